/*
 * This is the contract between the transfer view and its interactor: the view collects three flows
 * for validation errors, the pending transfer preview and confirmations, and calls the methods for
 * user actions and dialogs.
 */
package transfer.money

import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow
import transfer.money.model.TransferConfirmation
import transfer.money.model.TransferValidationError

interface TransferMoneyInteractorApi : SettingsStore {

    val validationErrorFlow: Flow<TransferValidationError>

    val paymentResultFlow: Flow<TransferConfirmation?>

    /**
     * Emits once per confirm reply, and the value carries no data.
     */
    val confirmationFlow: Flow<Any>

    fun onNextClick(
      transferAmount: String?,
      driverCallsign: String?
    )

    fun cancelValidation()

    fun confirmTransfer()

    fun showSuccessDialog()

    fun showLimitErrorDialog()

    fun closeScreen()
}
