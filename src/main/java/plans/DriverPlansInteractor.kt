/*
 * Drives the driver plan picker over the socket. onCreateView registers on the bus and requests
 * the list, and the replies arrive as bus events that rebuild the plans flow. A tap sends an
 * activate or deactivate request and sets a pending flag, which the activated, deactivated or
 * hide-progress event clears, so only one request runs at a time. The activation info in
 * driverData is read on each rebuild to mark and order the active plan.
 */
package plans

import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import driverdata.DataComponent
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import model.TariffUiModel
import org.joda.time.Period
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverPlanInfo
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansActivate
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansDeactivate
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansList
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansActivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateDriverPlansList
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import utils.PriceFormatter

/**
 * The driver plan picker: asks the server for the plans, lists them with the active one first,
 * and activates (or, for the active one, deactivates) the plan the driver taps. An activated plan
 * closes the screen.
 */
class DriverPlansInteractor(
    private val driverData: DataComponent,
    private val bus: HiveBus
) : BaseScreen(), DriverPlansViewModel {

    /**
     * The list the view shows; it stays empty until the first list reply.
     */
    private val plans = MutableStateFlow<List<TariffUiModel>>(emptyList())
    /**
     * Starts from whether driverData already holds an activation, before any reply arrives.
     */
    private val chosen = MutableStateFlow(driverData.activationInfo != null)
    /**
     * tryEmit never suspends. With no collector the event is lost, and a press that comes while
     * one is still buffered is dropped.
     */
    private val back = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The plans of the last list reply, to rebuild the list when the active plan changes. */
    private var lastPlans: List<WS_DriverPlanInfo> = emptyList()

    /** Set while an activation or deactivation waits for the server. */
    private var requestPending = false

    override fun onCreateView() {
        bus.register(this)
        // The request goes out after registering, so the list reply cannot come back before this
        // screen listens.
        WSDriverPlansList.request()
    }

    override fun cancelScope() {
        // Unregisters before cancelling the scope, so no late reply reaches a screen being torn
        // down.
        bus.unregister(this)
        super.cancelScope()
    }

    override fun driverPlans(): Flow<List<TariffUiModel>> = plans

    override fun tariffChosen(): Flow<Boolean> = chosen

    override fun backEvents(): Flow<Unit> = back

    /** Back pressed: handed to the view, which answers with onBackClick. */
    fun onBack() {
        back.tryEmit(Unit)
    }

    override fun onBackClick() {
        Navigation.pop(router)
    }

    override fun selectTariff(tariff: TariffUiModel) {
        // Drops taps while a request is outstanding, so a double tap sends one request.
        if (requestPending) return
        if (tariff.isCurrent) {
            // With no activation id to send, the deactivation is skipped and no pending flag is
            // set.
            val activationId = driverData.activationInfo?.activationId ?: return
            requestPending = true
            WSDriverPlansDeactivate.request(activationId)
        } else {
            requestPending = true
            WSDriverPlansActivate.request(tariff.id)
        }
    }

    @Subscribe
    fun onBusUpdateDriverPlansList(event: BusUpdateDriverPlansList) {
        // A null result counts as an empty list. The reply is kept so that a deactivation can
        // rebuild the list without a new request.
        lastPlans = event.result ?: emptyList()
        showPlans()
    }

    @Subscribe
    fun onBusDriverPlansActivated(event: BusDriverPlansActivated) {
        requestPending = false
        // chosen turns true before the pop, so collectors see the activation while the screen
        // closes.
        chosen.value = true
        Navigation.pop(router)
    }

    /** The server refused the request; the error is shown by the socket layer and the driver may tap again. */
    @Subscribe
    fun onBusHideProgress(event: BusHideProgress) {
        requestPending = false
    }

    @Subscribe
    fun onBusDriverPlansDeactivated(event: BusDriverPlansDeactivated) {
        requestPending = false
        // chosen follows driverData instead of simply turning false. The list is rebuilt from the
        // last reply with the new active mark.
        chosen.value = driverData.activationInfo != null
        showPlans()
    }

    private fun showPlans() {
        val activation = driverData.activationInfo
        val activeId = activation?.driverPlanId
        // Sorts by lowercased name with null names first, then marks the plan whose id equals the
        // activation's plan id.
        val list = lastPlans.sortedBy { it.name?.lowercase() }.map { toUiModel(it, it.id == activeId) }.toMutableList()
        val current = list.indexOfFirst { it.isCurrent }
        // Example: plans B (active), A and C sort to A, B, C, and B at index 1 moves to the front,
        // giving B, A, C. When the active plan is missing from the reply, it is added in front
        // only if isEnabledAddList() allows; otherwise no entry is current.
        if (current > 0) {
            list.add(0, list.removeAt(current))
        } else if (current < 0 && activation != null && activation.isEnabledAddList()) {
            // The active plan is not offered any more; it is still shown, first.
            list.add(0, activeUiModel(activation))
        }
        plans.value = list
    }

    /**
     * A missing cost stays null, a missing order boundary becomes -1, and the hours come from the
     * plan's ISO period.
     */
    private fun toUiModel(plan: WS_DriverPlanInfo, isCurrent: Boolean) = TariffUiModel(
        id = plan.id,
        name = plan.name,
        cost = plan.cost?.let { formatCost(it) },
        hours = hoursOf(plan.timeBoundary),
        orderCountBoundary = plan.orderCountBoundary ?: -1,
        description = plan.description,
        isCurrent = isCurrent
    )

    /**
     * Fills gaps with placeholders: an empty id, a dash for name and description, zero cost, and
     * -1 for missing boundaries.
     */
    private fun activeUiModel(activation: WS_ActivationInfo) = TariffUiModel(
        id = activation.driverPlanId ?: "",
        name = activation.driverPlanName ?: "-",
        cost = formatCost(activation.driverPlanCost ?: BigDecimal.ZERO),
        hours = hoursOf(activation.driverPlanTimeBoundary),
        orderCountBoundary = activation.driverPlanOrderCountBoundary ?: -1,
        description = activation.driverPlanDescription ?: "-",
        isCurrent = true
    )

    private fun formatCost(cost: BigDecimal) = PriceFormatter.formatPrice(cost, null)

    /** Hours of an ISO period such as "PT12H" or "P7D"; -1 when there is none. */
    private fun hoursOf(period: String?): Int = try {
        // Converts through standard hours, so "P7D" gives 168 and "PT90M" gives 1. A period with
        // months or years cannot be converted and, like an unparsable string, yields -1.
        if (period.isNullOrBlank()) -1 else Period.parse(period).toStandardHours().hours
    } catch (e: RuntimeException) {
        -1
    }
}
