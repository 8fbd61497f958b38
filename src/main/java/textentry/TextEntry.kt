/*
 * The contract between the text-input dialog and whoever opens it. The dialog reads the title,
 * starting text, input type and filters to set up its field, and then lets the opener adjust that
 * field further. It reports OK or cancel back to the opener and shows any error text that
 * onOkClicked returns.
 */
package textentry

import android.text.InputFilter
import androidx.appcompat.widget.AppCompatEditText
import app.ui.SettingsStore

/**
 * What the text-input dialog (EditDialogView) asks of its screen (EditDialogInteractor): the
 * title, the starting text and the input setup, and what to do with the text on OK or cancel.
 */
interface TextEntry : SettingsStore {

    /** Told the entered text when OK is pressed and the text is valid. */
    fun interface TextEntryListener {
        /** True: the dialog closes now; false: it stays until its opener removes it. */
        fun onCostEntered(s: String): Boolean
    }

    fun getTitle(): String?

    fun getText(): String?

    fun getInputType(): Int

    fun getFilters(): Array<InputFilter>?

    /** Applies the opener's extra setup to the input field (key listener, style ...). */
    fun setupInput(editText: AppCompatEditText)

    /**
     * OK with [text]: returns the error text to show when the text is refused, else null (the
     * text went to the opener).
     */
    fun onOkClicked(text: String): String?

    fun onCancelClicked()
}
