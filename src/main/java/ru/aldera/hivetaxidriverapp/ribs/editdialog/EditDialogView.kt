/*
 * Fills the dialog from the TextEntry on create, then sends OK, Done and cancel taps back to it.
 * OK shows whatever error text onOkClicked returns, and both cancel and destroy hide the keyboard.
 */
package ru.aldera.hivetaxidriverapp.ribs.editdialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import databinding.EditDialogBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import textentry.TextEntry

/**
 * The text-input dialog: title, one input field, the error of a refused value, cancel and OK.
 * A tap on the backdrop cancels.
 */
@SuppressLint("ViewConstructor")
class EditDialogView(
    binding: EditDialogBinding,
    viewModel: TextEntry,
    context: Context
) : BaseFrameLayout<EditDialogBinding, TextEntry>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()
        binding.apply {
            val title = viewModel.getTitle()
            tvEditDialogTitle.text = title
            tvEditDialogTitle.isVisible = !title.isNullOrEmpty()
            etEditDialogInput.inputType = viewModel.getInputType()
            viewModel.getFilters()?.let { etEditDialogInput.filters = it }
            etEditDialogInput.setText(viewModel.getText() ?: "")
            // Runs after the input type, filters and text are set, so it can adjust the finished
            // field.
            viewModel.setupInput(etEditDialogInput)
            // Places the cursor after the last character, for example at 5 for "Hello".
            etEditDialogInput.setSelection(etEditDialogInput.length())
            // Only the Done action submits and is consumed; other actions keep their default
            // handling.
            etEditDialogInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit()
                    true
                } else false
            }
            tvEditDialogError.isVisible = false
            tvEditDialogOk.setOnClickListener { submit() }
            tvEditDialogCancel.setOnClickListener { cancel() }
            // flEditDialog cancels on a tap, like the cancel button does.
            flEditDialog.setOnClickListener { cancel() }
            etEditDialogInput.requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(etEditDialogInput, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Hides the keyboard before the base teardown, while the input still has a window token.
     */
    override fun onDestroy() {
        hideKeyboard()
        super.onDestroy()
    }

    private fun submit() {
        // A null or empty return hides the error, and any other text, such as a refusal message,
        // is shown under the field. A null editor text is sent as an empty string.
        val error = viewModel.onOkClicked(binding.etEditDialogInput.text?.toString() ?: "")
        binding.tvEditDialogError.text = error
        binding.tvEditDialogError.isVisible = !error.isNullOrEmpty()
    }

    private fun cancel() {
        hideKeyboard()
        viewModel.onCancelClicked()
    }

    private fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(binding.etEditDialogInput.windowToken, 0)
    }
}
