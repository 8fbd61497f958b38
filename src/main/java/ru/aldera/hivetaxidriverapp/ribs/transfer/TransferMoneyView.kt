/*
 * Runs a two-step transfer form. Next sends the typed amount and callsign to the view model, and
 * the answers come back through flows. Validation errors become toasts, and a payment result
 * either resets the form, shows the recipient or opens the limit dialog. A confirmation opens the
 * success dialog. The driverFound flag records which step is shown and decides whether back
 * returns to the form.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Toast
import app.ui.BaseViewGroup
import databinding.TransferMoneyBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import transfer.money.TransferMoneyInteractorApi
import transfer.money.model.TransferConfirmation
import transfer.money.model.TransferValidationError

/**
 * The transfer form: callsign and amount, then the recipient the server found and the confirm
 * button. While the recipient is shown both fields are locked.
 */
@SuppressLint("ViewConstructor")
class TransferMoneyView(
    binding: TransferMoneyBinding,
    viewModel: TransferMoneyInteractorApi,
    context: Context
) : BaseFrameLayout<TransferMoneyBinding, TransferMoneyInteractorApi>(binding, viewModel, context) {

    /**
     * True only between showDriverInfo and the next resetForm.
     */
    private var driverFound = false

    override fun onCreate() {
        super.onCreate()
        binding.etAmount.hint = "0 ₽"
        binding.btnNext.setOnClickListener {
            // The amount comes first and the callsign second, both as raw text; any problem comes
            // back through validationErrorFlow.
            viewModel.onNextClick(binding.etAmount.text.toString(), binding.etDriver.text.toString())
        }
        binding.btnContinue.setOnClickListener { viewModel.confirmTransfer() }
        // The view starts on the form step before any flow can emit.
        resetForm()
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.validationErrorFlow) { showValidationError(this) }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.paymentResultFlow) { handleResult(this) }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.confirmationFlow) { viewModel.showSuccessDialog() }
    }

    /** Back from the recipient step returns to the form (true); from the form the screen closes (false). */
    fun backPressed(): Boolean {
        // On the form step this view does not handle back.
        if (!driverFound) return false
        // The pending check is cancelled before the fields are unlocked.
        viewModel.cancelValidation()
        resetForm()
        return true
    }

    private fun showValidationError(error: TransferValidationError) {
        // The when is an expression over the enum, so a new error value will not compile until it
        // is mapped here.
        val text = when (error) {
            TransferValidationError.EMPTY_AMOUNT -> R.string.summ_empty
            TransferValidationError.EMPTY_DRIVER -> R.string.callsign_empty
            TransferValidationError.INVALID_AMOUNT -> R.string.fragment_transfer_money_amount_greater_balance
        }
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    /** Nothing pending: the form; a recipient: the confirm step; an error code: the limit dialog. */
    private fun handleResult(result: TransferConfirmation?) {
        when {
            result == null -> resetForm()
            // A result with no error code carries the recipient to confirm.
            result.errorCode == null -> showDriverInfo(result)
            else -> viewModel.showLimitErrorDialog()
        }
    }

    private fun resetForm() {
        driverFound = false
        binding.cvDriverName.visibility = View.GONE
        binding.etDriver.isEnabled = true
        binding.etAmount.isEnabled = true
        binding.btnContinue.visibility = View.GONE
        binding.btnNext.visibility = View.VISIBLE
    }

    private fun showDriverInfo(result: TransferConfirmation) {
        driverFound = true
        // The amount is shown without trailing zeros: 150.50 becomes 150.5, and 200.00 becomes 200
        // rather than 2E+2 because of toPlainString.
        binding.tvDriverName.text = context.getString(
            R.string.transfer_money_recipient, result.recipientName, result.callSign, result.amount?.toBigDecimal()?.stripTrailingZeros()?.toPlainString()
        )
        binding.cvDriverName.visibility = View.VISIBLE
        // The fields stay locked while the recipient is shown; only resetForm unlocks them.
        binding.etDriver.isEnabled = false
        binding.etAmount.isEnabled = false
        binding.btnContinue.visibility = View.VISIBLE
        binding.btnNext.visibility = View.GONE
    }

    companion object {
        /** The screen's back: the recipient step returns to the form, the form closes. */
        @JvmStatic
        fun onToolbarNavigationClick(view: TransferMoneyView) = Navigation.goBack()
    }
}
