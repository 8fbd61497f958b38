/*
 * Creates the font dialog view bound to the router's viewModel and closes the dialog on back.
 */
package ru.aldera.hivetaxidriverapp.ribs.fontdialog

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.FontDialogBinding
import fontdialog.FontDialogComponent
import fontdialog.FontDialogInteractor
import app.ui.BaseViewGroup
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

class FontDialogRouter(component: FontDialogComponent) :
    BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val binding = FontDialogBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        // The 'as' cast throws if the viewModel is not a FontDialogInteractor.
        val interactor = viewModel as FontDialogInteractor
        val context = parentViewGroup.context
        return FontDialogView(binding, interactor, context)
    }

    /**
     * Back always pops this router and returns true, so the dialog closes rather than handling
     * back itself.
     */
    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }
}
