/*
 * Builds the text-input dialog view over the component's TextEntry view model and turns the back
 * key into a cancel.
 */
package ru.aldera.hivetaxidriverapp.ribs.editdialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import databinding.EditDialogBinding
import editdialog.EditDialogComponent
import editdialog.EditDialogInteractor
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import textentry.TextEntry

/**
 * Router of the text-input dialog. Openers name it with setName(tag) so they can remove it by
 * that name, and push it transparent over their screen.
 */
class EditDialogRouter(component: EditDialogComponent) : BaseViewRouter(component) {

    /**
     * Fails with ClassCastException if the view model is not a TextEntry.
     */
    override fun createView(containerGroup: ViewGroup): BaseViewGroup = EditDialogView(
        EditDialogBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as TextEntry,
        containerGroup.context
    )

    /** Back closes the dialog without a value. */
    override fun shouldKeep(): Boolean {
        (screen as EditDialogInteractor).onCancelClicked()
        // True keeps the router; closing is left to onCancelClicked.
        return true
    }
}
