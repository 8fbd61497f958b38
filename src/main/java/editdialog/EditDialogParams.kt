/*
 * Plain holder with no logic of its own. Every property is a val that EditDialogInteractor reads,
 * and it skips the nullable ones left null.
 */
package editdialog

import android.text.InputFilter
import android.text.InputType
import androidx.appcompat.widget.AppCompatEditText
import textentry.TextEntry

/**
 * What one text-input dialog shows and whom it tells: title, input type, starting text, input
 * filters, an extra setup of the field, a validator with its error text, and the OK listener
 * (onOk: its result says whether the dialog closes) or a plain result callback (onResult: the
 * dialog closes).
 */
class EditDialogParams(
    val title: String?,
    val inputType: Int,
    val text: String?,
    val filters: Array<InputFilter>?,
    val setupInput: ((AppCompatEditText) -> Unit)?,
    val validator: ((String) -> Boolean)?,
    val errorText: String?,
    val onOk: TextEntry.TextEntryListener?,
    val onResult: ((String) -> Unit)?
) {

    /** OK listener; true closes the dialog. */
    fun interface OnOkListener : TextEntry.TextEntryListener

    companion object {
        @JvmStatic
        fun create(
            title: String? = null,
            inputType: Int = InputType.TYPE_CLASS_TEXT,
            text: String? = null,
            filters: Array<InputFilter>? = null,
            setupInput: ((AppCompatEditText) -> Unit)? = null,
            validator: ((String) -> Boolean)? = null,
            errorText: String? = null,
            onOk: TextEntry.TextEntryListener? = null,
            onResult: ((String) -> Unit)? = null
        ): EditDialogParams =
            EditDialogParams(title, inputType, text, filters, setupInput, validator, errorText, onOk, onResult)
    }
}
