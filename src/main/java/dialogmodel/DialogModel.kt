package dialogmodel

/** The default dialog's model (same class as dialog.DefaultDialogModel). */
typealias DialogModel = dialog.DefaultDialogModel
