package dialog

/** A component that can build the default dialog (same type as DefaultDialogBuilderProvider). */
typealias DialogParentComponent = defaultdialog.DefaultDialogBuilderProvider
