package editdialog

/** Same interface as EditDialogBuilderProvider. */
typealias EditDialogParentComponent = EditDialogBuilderProvider
