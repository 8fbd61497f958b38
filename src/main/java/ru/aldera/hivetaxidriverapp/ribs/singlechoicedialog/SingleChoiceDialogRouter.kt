/*
 * Builds the single-choice layout around the component's view model and turns back presses into a
 * cancel.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import databinding.SingleChoiceDialogBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import singlechoicedialog.SingleChoiceDialogComponent
import singlechoicedialog.SingleChoiceDialogView

/** Router of the single-choice dialog; openers name it with setName(tag) and push it transparent. */
class SingleChoiceDialogRouter(component: SingleChoiceDialogComponent) : BaseViewRouter(component) {

    /**
     * The view model must implement SingleChoiceDialogView, or the cast fails.
     */
    override fun createView(containerGroup: ViewGroup): BaseViewGroup = SingleChoiceLayout(
        SingleChoiceDialogBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as SingleChoiceDialogView,
        containerGroup.context
    )

    /** Back closes the dialog without a choice. */
    override fun shouldKeep(): Boolean {
        (screen as SingleChoiceDialogView).onCancel()
        // Returned after onCancel(); the screen must also be a SingleChoiceDialogView for the cast
        // to succeed.
        return true
    }
}
