/*
 * Drives the money transfer screen by checking the amount and callsign, sending a new-transfer
 * request over the socket and turning bus replies into flow updates for the view. onNextClick
 * either emits a validation error or sends WSPaymentTransferNew, and the BusPaymentTransferNewCome
 * reply fills paymentResult. confirmTransfer then sends WSPaymentTransferConfirm with that
 * result's transferId, and the confirm reply emits into confirmation. Bus subscriptions last from
 * onCreateView to cancelScope, so replies are handled only in between. The dialog methods push
 * default dialogs whose callbacks either pop to MoneyRouter or clear paymentResult.
 */
package transfer.money

import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import data.DataComponent
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentTransferNew
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentTransferConfirm
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferNewCome
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferConfirmCome
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyRouter
import defaultdialog.DefaultDialogBuilderProvider
import defaultdialog.DefaultDialogInteractor
import defaultdialog.DialogRouterFactory
import dialog.DialogModel
import transfer.money.model.TransferConfirmation
import transfer.money.model.TransferValidationError
import java.math.BigDecimal

class TransferMoneyInteractor(
  private val driverData: DataComponent,
  private val bus: HiveBus
) : BaseScreen(), TransferMoneyInteractorApi {

    /**
     * One extra buffer slot lets a launched emit go through without suspending when the collector
     * is busy; with no subscriber, a shared flow without replay drops the value.
     */
    val validationError = MutableSharedFlow<TransferValidationError>(extraBufferCapacity = 1)
    /**
     * Holds the current transfer preview; null means nothing is pending, and then confirmTransfer
     * sends nothing.
     */
    val paymentResult = MutableStateFlow<TransferConfirmation?>(null)
    /**
     * Receives true for each confirm reply; two buffer slots keep emits from suspending while the
     * collector lags.
     */
    val confirmation = MutableSharedFlow<Any>(extraBufferCapacity = 2)

    override fun onCreateView() {
        bus.register(this)
    }

    /**
     * Unregisters before the scope is cancelled, so bus handlers stop firing for a screen whose
     * coroutines are gone.
     */
    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    override val validationErrorFlow: Flow<TransferValidationError>
        get() = validationError

    override val paymentResultFlow: Flow<TransferConfirmation?>
        get() = paymentResult

    override val confirmationFlow: Flow<Any> get() = confirmation

    override fun onNextClick(
      transferAmount: String?,
      driverCallsign: String?
    ) {
        scope.launch {
            // The callsign is checked first, so if both fields are empty only EMPTY_DRIVER is
            // reported.
            if (driverCallsign.isNullOrEmpty()) {
                validationError.emit(TransferValidationError.EMPTY_DRIVER)
                return@launch
            }

            // Every non-digit is stripped, so "1 500" becomes "1500"; input with no digits at all
            // becomes empty and reports EMPTY_AMOUNT.
            val parsedNumber = transferAmount?.replace("\\D".toRegex(), "")
            if (parsedNumber.isNullOrBlank()) {
                validationError.emit(TransferValidationError.EMPTY_AMOUNT)
                return@launch
            }

            // parsedNumber holds only digits here, so this constructor accepts it.
            val amount = BigDecimal(parsedNumber)
            val balance = driverData.driverBalance
            // The request is sent only when the balance covers the amount; its reply arrives as
            // BusPaymentTransferNewCome.
            if (balance >= amount) {
                // The callsign is not digit-filtered, so "A12" or a number too large for Long
                // gives null and is reported as EMPTY_DRIVER.
                val callsign = driverCallsign.toLongOrNull()
                if (callsign == null) {
                    validationError.emit(TransferValidationError.EMPTY_DRIVER)
                } else {
                    WSPaymentTransferNew.request(callsign, amount)
                }
            } else {
                validationError.emit(TransferValidationError.INVALID_AMOUNT)
            }
        }
    }

    /**
     * Setting null drops the pending preview, and collectors of paymentResultFlow see null.
     */
    override fun cancelValidation() {
        scope.launch {
            paymentResult.value = null
        }
    }

    override fun confirmTransfer() {
        // Nothing is sent when no preview is pending or when its transferId is null.
        val transferId = paymentResult.value?.transferId ?: return
        WSPaymentTransferConfirm.request(transferId)
    }

    override fun showSuccessDialog() {
        val router = getRouter()
        // Any earlier success dialog is removed first, so only one router named confirmed_dialog
        // exists.
        if (Navigation.findRouter("confirmed_dialog") != null) {
            Navigation.removeRouter("confirmed_dialog")
        }
        val dialogModel = DialogModel(
          message = Navigation.getContext().getString(R.string.fragment_transfer_money_success),
          positiveText = Navigation.getContext().getString(R.string.ok_text),
          positiveCallback = ConfirmDialogCloseListener(),
          dismissCallback = ConfirmDialogDismissListener()
        )
        // The dialog builder comes from this screen's component, which must implement
        // DefaultDialogBuilderProvider, and the dialog interactor is then handed the router it
        // lives in.
        val screen = DialogRouterFactory.create(
          DefaultDialogBuilderProvider.build(
            router.component as DefaultDialogBuilderProvider,
            "builder",
            dialogModel
          ),
          "confirmed_dialog"
        )
        (screen.screen as DefaultDialogInteractor).setRouter(screen)
        Navigation.push(screen, true)
    }

    override fun showLimitErrorDialog() {
        val router = getRouter()
        // This follows the same replace-then-push pattern as the success dialog under the name
        // limit_error_dialog, and both its buttons clear paymentResult.
        if (Navigation.findRouter("limit_error_dialog") != null) {
            Navigation.removeRouter("limit_error_dialog")
        }
        val dialogModel = DialogModel(
          Navigation.getContext().getString(R.string.fragment_transfer_money_error),
          Navigation.getContext().getString(R.string.fragment_transfer_money_error_subject),
          Navigation.getContext().getString(R.string.ok_text),
          positiveCallback = LimitErrorRetryListener(router),
          dismissCallback = LimitErrorDismissListener(router)
        )
        val screen = DialogRouterFactory.create(
          DefaultDialogBuilderProvider.build(
            router.component as DefaultDialogBuilderProvider,
            "builder",
            dialogModel
          ),
          "limit_error_dialog"
        )
        (screen.screen as DefaultDialogInteractor).setRouter(screen)
        Navigation.push(screen, true)
    }

    override fun closeScreen() {
        val router = getRouter()
        Navigation.pop(router)
    }

    @Subscribe
    fun onBusPaymentTransferConfirmCome(event: BusPaymentTransferConfirmCome?) {
        // The event contents are ignored, since only its arrival matters, and the emit runs on the
        // main dispatcher.
        scope.launch(Dispatchers.Main) {
            confirmation.emit(true)
        }
    }

    @Subscribe
    fun onBusPaymentTransferNewCome(event: BusPaymentTransferNewCome) {
        scope.launch(Dispatchers.Main) {
            when {
                // For this error code only the code itself is passed on
                event.errorCode == -100504 -> {
                    paymentResult.value = TransferConfirmation(
                      errorCode = event.errorCode
                    )
                }
                // A success reply without a result changes nothing, and because the when has no
                // else, any other non-null error code also leaves paymentResult as it was.
                event.errorCode == null -> {
                    val result = event.result ?: return@launch
                    paymentResult.value = TransferConfirmation(
                      recipientName = result.recipient.name,
                      callSign = result.recipient.callsign,
                      amount = result.amount,
                      transferId = result.transferId
                    )
                }
            }
        }
    }

    /**
     * The dialog and close methods rely on this cast, so they require the screen's router to be a
     * TransferMoneyRouter.
     */
    private fun getRouter(): TransferMoneyRouter {
        return router as TransferMoneyRouter
    }
}
