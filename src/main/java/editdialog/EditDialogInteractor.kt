/*
 * Serves the TextEntry view from one EditDialogParams. The getters read it, and onOkClicked runs
 * the validator, then the OK listener, then the result callback.
 */
package editdialog

import android.text.InputFilter
import androidx.appcompat.widget.AppCompatEditText
import app.ui.BaseScreen
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import textentry.TextEntry

/**
 * The text-input dialog: shows [params], checks the entered text with the validator and hands it
 * to the opener. The dialog removes itself on cancel, after onResult, and after an OK listener
 * that returns true.
 */
class EditDialogInteractor(private val params: EditDialogParams) : BaseScreen(), TextEntry {

    override fun getTitle(): String? = params.title

    override fun getText(): String? = params.text

    override fun getInputType(): Int = params.inputType

    override fun getFilters(): Array<InputFilter>? = params.filters

    override fun setupInput(editText: AppCompatEditText) {
        params.setupInput?.invoke(editText)
    }

    override fun onOkClicked(text: String): String? {
        // A rejected text returns the error text, or an empty string when none was set, and
        // nothing else runs, so the dialog stays open.
        if (params.validator?.invoke(text) == false) return params.errorText ?: ""
        var close = true
        // Without an OK listener close stays true; onResult runs whatever the listener answered.
        params.onOk?.let { close = it.onCostEntered(text) }
        params.onResult?.invoke(text)
        if (close) Navigation.pop(router)
        return null
    }

    override fun onCancelClicked() {
        Navigation.pop(router)
    }
}
