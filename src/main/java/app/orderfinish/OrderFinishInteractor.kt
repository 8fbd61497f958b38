/*
 * Runs the order-finish screen for one order id, talking to the server only through reestimate and
 * complete socket requests. onCreateView registers on the bus and sends a first reestimate. Each
 * reply arrives as a BusOrderReestimate event, which fixes totalCost on the first reply, refreshes
 * toPay and used bonuses, and publishes through reestimates and resultFlow. The cost and bonus
 * edit dialogs pass their OK text to onTotalCostEdited and onBonusEdited, which store a delta or
 * bonus amount and request another reestimate, so every visible change waits for the server's
 * reply. completeOrder sends the final request, and cancelScope undoes the bus registration.
 */
package app.orderfinish

import androidx.compose.runtime.internal.StabilityInferred
import appconfig.AppPreferences
import appconfig.CostEditMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Subscribe
import driverdata.DataComponent
import driverdata.OrderInfo
import editdialog.EditDialogParams
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import orderfinishstate.BonusesInfo
import app.ui.BaseScreen
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderComplete
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderReestimate
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderReestimate
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.domain.taximeter.Taximeter
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import timber.log.Timber

@StabilityInferred(parameters = 0) class OrderFinishInteractor(
    val orderId: Long,
    private val driverData: DataComponent,
    private val config: AppPreferences,
    private val bus: HiveBus
) : BaseScreen(), OrderFinishContract {

    /**
     * Taken from toPay of the first reestimate reply and then kept. It is the baseline for the
     * cost delta and for INCREASE/DECREASE validation.
     */
    private var totalCost: BigDecimal? = null
    /**
     * Overwritten by every reply. Its only role is as a second non-null check before a delta is
     * computed.
     */
    private var toPay: BigDecimal? = null
    private var inputCost: BigDecimal? = null
    /**
     * Sent with every reestimate and complete request. It stays null until a cost edit happens
     * while both totalCost and toPay are known.
     */
    private var reestimateDelta: BigDecimal? = null
    /**
     * Used bonuses from the latest reply. completeOrder copies it as a Float onto the taximeter,
     * and the bonus dialog starts from its integer part.
     */
    private var usedBonuses: BigDecimal? = null
    /**
     * Latched once, from the first reply whose used bonuses truncate to more than zero. While it
     * is null, resultFlow is set to null on every reply and the bonus dialog will not open.
     */
    private var bonuses: Int? = null
    /**
     * With no replay, a collector that subscribes late misses earlier replies. The unbounded extra
     * buffer keeps emit from suspending on slow collectors.
     */
    val reestimates: MutableSharedFlow<WS_OrderReestimate> = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    val resultFlow: MutableStateFlow<BonusesInfo?> = MutableStateFlow(null)
    /**
     * Read once at construction, so isEditable ignores later preference changes.
     */
    private val cashAllowed: Boolean = config.cashAllowed

    // Uses the first taximeter while the tariff is unchanged, otherwise the one for the actual tariff
    private fun selectRateCounter(order: OrderInfo): Taximeter? {
        val tariffId = order.tariff?.id
        return if (tariffId == order.actualTariff?.id) order.taximeter.get() else order.actualTaximeter.get()
    }

    /**
     * Every router call in this class goes through this cast, so the screen must be attached to an
     * OrderFinishRouter or a ClassCastException follows.
     */
    private fun finishRouter(): OrderFinishRouter {
        return router as OrderFinishRouter
    }

    /**
     * Does nothing if the order or its first taximeter is missing. Otherwise it sends the first
     * taximeter, the tariff-selected one and the current delta.
     */
    override fun completeOrder() {
        val order = driverData.orders.find(orderId)
        if (order == null) return
        val rate = order.taximeter.get()
        if (rate == null) return
        rate.usedBonuses = usedBonuses?.toFloat()
        WSOrderComplete.request(orderId, rate, selectRateCounter(order), reestimateDelta)
    }

    /**
     * Opens a cost edit dialog prefilled with totalCost. The validator and the error text both
     * follow costEditMode, and the OK text goes to onTotalCostEdited on the router's screen.
     */
    override fun editTotalCost() {
        val router = finishRouter()
        val currentCost = totalCost.toString()
        val mode = config.costEditMode
        val context = Navigation.getContext()
        val titleText = context.getString(R.string.view_order_finish_total_cost_editing)
        val costOnOk = EditDialogParams.OnOkListener { text ->
            (router.screen as OrderFinishInteractor).onTotalCostEdited(text)
            false
        }
        val costOnValid = (router.screen as OrderFinishInteractor)::isValidCostInput
        // The error message matches the rule isValidCostInput applies: too large in DECREASE, too
        // small in INCREASE, plain invalid otherwise.
        val errorRes = when (mode) {
            CostEditMode.DECREASE -> R.string.view_order_finish_cost_input_error_greater
            CostEditMode.INCREASE -> R.string.view_order_finish_cost_input_error_less
            else -> R.string.view_order_finish_cost_input_error_invalid
        }
        val costOnValidError = context.getString(errorRes)
        val editCostDialogParameters = EditDialogParams.create(
            title = titleText,
            inputType = 8194,
            text = currentCost,
            setupInput = SuccessTextStyler(context),
            validator = costOnValid,
            errorText = costOnValidError,
            onOk = costOnOk
        )
        // The component is cast to InteractorComponent, whose EditDialogBuilderProvider side
        // supplies editDialogBuilder().
        val editCostDialogComponent = (router.component as InteractorComponent).editDialogBuilder().params(editCostDialogParameters).build()
        val dialogRouter = EditDialogRouter(editCostDialogComponent)
        dialogRouter.setName("EditTotalCostDialog")
        // The dialog's screen gets its router before the push, as the finish screen's does.
        dialogRouter.screen.setRouter(dialogRouter)
        Navigation.push(dialogRouter, true)
    }

    override fun getPaymentType(): String {
        // Falls back to "cash" when the order is not found or its paymentType is null.
        return driverData.orders.find(orderId)?.paymentType ?: "cash"
    }

    override fun observeCostState(): Flow<BonusesInfo?> {
        return resultFlow
    }

    override fun isCostValid(): Boolean {
        // True for every mode except DISABLED.
        return config.costEditMode != CostEditMode.DISABLED
    }

    override fun onCreateView() {
        // Registering before the request lets the reply's BusOrderReestimate reach
        // onBusWSOrderReestimate. cancelScope undoes this.
        bus.register(this)
        val order = driverData.orders.find(orderId)
        if (order != null) {
            val rate = order.taximeter.get()
            if (rate != null) {
                val rateCounter = selectRateCounter(order)
                // On a fresh interactor reestimateDelta is still null, so this first request
                // carries no cost change.
                WSOrderReestimate.request(order.id, rate, rateCounter, reestimateDelta)
            }
        }
    }

    override fun cancelScope() {
        // Unregistering before the scope is cancelled stops bus events from launching into a dead
        // scope.
        bus.unregister(this)
        super.cancelScope()
    }

    override fun hideKeyboard() {
        Navigation.pop(finishRouter())
    }

    override fun getOrder(): OrderInfo? {
        return driverData.orders.find(orderId)
    }

    override fun observeReestimates(): Flow<WS_OrderReestimate> {
        return reestimates
    }

    override fun isEditable(): Boolean {
        return cashAllowed
    }

    fun onBonusEdited(bonusText: String) {
        // Text that does not parse becomes 0f, so a bad entry asks the server to apply no bonuses.
        // For example, "12.5" gives 12.5f.
        val bonusValue: Float = try {
            java.lang.Float.parseFloat(bonusText)
        } catch (exception: NumberFormatException) {
            exception.printStackTrace()
            0.0f
        }
        val order = driverData.orders.find(orderId)
        if (order == null) return
        val rate = order.taximeter.get()
        if (rate == null) return
        // The value is written straight onto the first taximeter. No field here changes until the
        // reply comes back through onBusWSOrderReestimate.
        rate.usedBonuses = bonusValue
        val rateCounter = selectRateCounter(order)
        WSOrderReestimate.request(orderId, rate, rateCounter, reestimateDelta)
    }

    /**
     * Parses the entered cost, turns it into a signed difference from totalCost and requests a
     * reestimate with it. Text that does not parse leaves all state as it was.
     */
    fun onTotalCostEdited(costText: String) {
        val cost: BigDecimal
        try {
            cost = BigDecimal(costText)
        } catch (exception: NumberFormatException) {
            exception.printStackTrace()
            return
        }
        val order = driverData.orders.find(orderId)
        if (order == null) return
        val rate = order.taximeter.get()
        if (rate == null) return
        inputCost = cost
        val initialCost = totalCost
        // A delta is made only when both totalCost and toPay are known. Both branches give input
        // minus totalCost: with totalCost 300, input 350 gives 50, and input 250 gives -(300 -
        // 250) = -50.
        reestimateDelta = if (initialCost != null && toPay != null) {
            // The branch choice compares truncated integers, so 300.4 against 300.9 takes the else
            // branch. The result is still 0.5.
            if (initialCost.toInt() < inputCost!!.toInt()) {
                inputCost!!.subtract(totalCost)
            } else {
                totalCost!!.subtract(inputCost).negate()
            }
        } else {
            null
        }
        WSOrderReestimate.request(orderId, rate, selectRateCounter(order), reestimateDelta)
    }

    fun isValidBonusInput(bonusText: String): Boolean {
        return true
    }

    /**
     * Text that does not parse is logged and rejected before the mode rule is applied.
     */
    fun isValidCostInput(costText: String): Boolean {
        val cost: BigDecimal
        try {
            cost = BigDecimal(costText)
        } catch (exception: NumberFormatException) {
            Timber.e(exception)
            return false
        }
        // INCREASE and DECREASE compare against totalCost and reject input until a reply sets it.
        // compareTo ignores scale, so 300.00 equals 300. DISABLED and unknown modes reject all
        // input.
        return when (config.costEditMode) {
            CostEditMode.ANY -> true
            CostEditMode.INCREASE -> totalCost?.let { cost.compareTo(it) >= 0 } ?: false
            CostEditMode.DECREASE -> totalCost?.let { cost.compareTo(it) <= 0 } ?: false
            else -> false
        }
    }

    /**
     * Ignores updates for other orders. Both edit dialogs are closed first, because any value
     * being edited may now be outdated.
     */
    @Subscribe fun onBusOrderUpdated(busOrderUpdated: BusOrderUpdated) {
        if (busOrderUpdated.order.id == orderId) {
            finishRouter().dismissCostDialog()
            finishRouter().dismissBonusesDialog()
            val order = driverData.orders.find(orderId)
            if (order != null) {
                // Any state other than 4 closes the screen. Otherwise the cost is reestimated
                // again with the delta already entered.
                if (order.state != 4) {
                    finishRouter().close()
                    return
                }
                val rateCounter = selectRateCounter(order)
                WSOrderReestimate.request(order.id, order.taximeter.get(), rateCounter, reestimateDelta)
            }
        }
    }

    @Subscribe fun onBusOrderRemoved(event: BusOrderRemoved) {
        // The order left the driver (completed, or taken away): the screen closes.
        if (event.orderId == orderId) finishRouter().close()
    }

    /**
     * The dialogs close on the calling thread, while the reply is applied inside the screen's
     * scope.
     */
    @Subscribe fun onBusWSOrderReestimate(busOrderReestimate: BusOrderReestimate) {
        finishRouter().dismissCostDialog()
        finishRouter().dismissBonusesDialog()
        scope.launch {
            val wsOrderReestimate = busOrderReestimate.wsOrderReestimate
            if (wsOrderReestimate == null) {
                // A null payload is recorded to Crashlytics with the order id, and nothing is
                // emitted.
                FirebaseCrashlytics.getInstance().recordException(RuntimeException("пришёл пустой реестимэйт: заказ $orderId"))
                return@launch
            }
            // Only the first reply sets the baseline, so later replies, including those following
            // a cost edit, move toPay but not totalCost.
            if (totalCost == null) {
                totalCost = wsOrderReestimate.toPay
            }
            toPay = wsOrderReestimate.toPay
            usedBonuses = wsOrderReestimate.usedBonuses
            if (bonuses == null) {
                val usedBonusesValue = wsOrderReestimate.usedBonuses.toInt()
                if (usedBonusesValue > 0) {
                    bonuses = usedBonusesValue
                }
            }
            val bonusesInfo = bonuses?.let {
                val usedBonusesBD = wsOrderReestimate.usedBonuses
                val bonusesTextBuilder = StringBuilder("")
                // Rounds to two places, then formats with the default locale, which drops trailing
                // zeros. For example, 12.50 becomes "12.5" (or "12,5"), 12.00 becomes "12", and
                // 12.25 stays "12.25".
                val formattedBonuses = NumberFormat.getInstance(Locale.getDefault()).format(usedBonusesBD.setScale(2, RoundingMode.HALF_UP))
                bonusesTextBuilder.append(formattedBonuses)
                // The length check keeps the size - 2 index in range. A one-character result such
                // as "7" is left as it is.
                if (formattedBonuses.length > 1) {
                    val bonusesTextArray = formattedBonuses.toCharArray()
                    // Pads a single fractional digit to two
                    if (bonusesTextArray[bonusesTextArray.size - 2] == ',' || bonusesTextArray[bonusesTextArray.size - 2] == '.') {
                        bonusesTextBuilder.append("0")
                    }
                }
                BonusesInfo(bonusesTextBuilder.toString(), false)
            }
            // Subscribers of reestimates get the raw reply before resultFlow is updated.
            reestimates.emit(wsOrderReestimate)
            // Set on every reply, even when the value is null because no bonuses were ever
            // latched.
            resultFlow.value = bonusesInfo
        }
    }

    override fun showReestimateError() {
        // Returns without opening anything unless both the latest used bonuses and the latched
        // bonuses are known. Otherwise it opens a bonus edit dialog prefilled with the integer
        // part of the used bonuses.
        val bonusDelta = usedBonuses?.toInt() ?: return
        val updatedBonuses = bonuses ?: return
        val router = finishRouter()
        val bonusDeltaText = bonusDelta.toString()
        val titleText = Navigation.getContext().getString(R.string.view_order_finish_bonuses_editing)
        val bonusOnOk = EditDialogParams.OnOkListener { text ->
            (router.screen as OrderFinishInteractor).onBonusEdited(text)
            false
        }
        val bonusOnValidCost = (router.screen as OrderFinishInteractor)::isValidBonusInput
        // The latched bonuses value is formatted into the error message.
        val bonusOnValidError = Navigation.getContext().getString(R.string.view_order_finish_bonus_input_error_greater, updatedBonuses)
        val editBonusDialogParameters = EditDialogParams.create(
            title = titleText,
            inputType = 4098,
            text = bonusDeltaText,
            setupInput = DigitsKeyAction,
            validator = bonusOnValidCost,
            errorText = bonusOnValidError,
            onOk = bonusOnOk
        )
        val editBonusDialogComponent = (router.component as InteractorComponent).editDialogBuilder().params(editBonusDialogParameters).build()
        val dialogRouter = EditDialogRouter(editBonusDialogComponent)
        dialogRouter.setName("EditBonusesDialog")
        dialogRouter.screen.setRouter(dialogRouter)
        Navigation.push(dialogRouter, true)
    }
}
