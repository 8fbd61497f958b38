/*
 * Adapts a one-method InputCallback to EditDialogParams, so callers pass a single lambda whose
 * Boolean decides closing; nothing else is set.
 */
package editdialog

import android.text.InputFilter
import android.text.InputType

/**
 * The text-input dialog set up with a callback that decides itself whether the value is taken:
 * a true result closes the dialog, false keeps it open for another try.
 */
object EditDialogConfig {

    fun interface InputCallback {
        fun onInput(inputText: String): Boolean
    }

    /**
     * Forwards value as the starting text and leaves validator, setupInput and onResult null; Java
     * callers must pass every argument.
     */
    @JvmStatic
    fun create(
        title: String? = null,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        value: String? = null,
        filters: Array<InputFilter>? = null,
        callback: InputCallback
    ): EditDialogParams = EditDialogParams.create(
        title = title,
        inputType = inputType,
        text = value,
        filters = filters,
        onOk = EditDialogParams.OnOkListener { callback.onInput(it) }
    )
}
