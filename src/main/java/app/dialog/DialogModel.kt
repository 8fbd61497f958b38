package app.dialog

import dialog.DefaultDialogModel

/** The default dialog's model as the taximeter spells it: a message with one OK button. */
fun DialogModel(
    title: String? = null,
    message: String? = null,
    okText: String? = null
): DefaultDialogModel = DefaultDialogModel(title, message, okText)
