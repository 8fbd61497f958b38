package helpers

import defaultdialog.DefaultDialogBuilderProvider
import defaultdialog.DefaultDialogComponent
import dialog.DefaultDialogModel

/** Builds a default dialog's component for a model from its parent's builder provider. */
object DialogModelBinder {
    @JvmStatic
    fun bind(provider: DefaultDialogBuilderProvider?, name: String, model: DefaultDialogModel): DefaultDialogComponent =
        DefaultDialogBuilderProvider.build(provider, name, model)
}
