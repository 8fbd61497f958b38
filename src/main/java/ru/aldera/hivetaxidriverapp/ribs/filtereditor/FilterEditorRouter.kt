/*
 * Builds the filter editor screen and handles navigation away from it. createView inflates the
 * layout and wraps it in a FilterEditorView bound to the router's viewModel. shouldKeep handles
 * back presses: it toggles the view if one exists and otherwise pops the router.
 * showPaymentTypeDialog builds a single-choice dialog from this router's component, sends the
 * picked index to the screen's setPaymentType, and pushes the dialog onto the Navigation stack.
 */
package ru.aldera.hivetaxidriverapp.ribs.filtereditor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.FilterEditorBinding
import filtereditor.FilterEditorComponent
import filtereditor.FilterEditorInteractor
import filtereditor.FilterEditorInteractorContract
import app.ui.BaseViewGroup
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.SingleChoiceDialogRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import singlechoice.SingleChoiceParams
import singlechoicedialog.SingleChoiceDialogBuilder
import singlechoicedialog.SingleChoiceDialogView

class FilterEditorRouter(component: FilterEditorComponent) :
    BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val binding = FilterEditorBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        // The 'as' cast throws ClassCastException if the viewModel does not implement the editor
        // contract.
        val interactor = viewModel as FilterEditorInteractorContract
        val context = parentViewGroup.context
        return FilterEditorView(binding, interactor, context)
    }

    /**
     * With a view present the sheet is toggled and the router stays on the stack. Without one the
     * router pops itself. The result is true either way.
     */
    override fun shouldKeep(): Boolean {
        val view = currentView as FilterEditorView?
        if (view == null) {
            goBack()
        } else {
            view.toggle()
        }
        return true
    }

    fun goBack() {
        Navigation.pop(this)
    }

    /** The template was handed to its caller: the editor closes. */
    fun closeAfterSave() {
        Navigation.pop(this)
    }

    fun showPaymentTypeDialog(position: Int) {
        // If no view has been created yet, the method returns without opening a dialog.
        val context: Context = (currentView as FilterEditorView?)?.context ?: return
        val title = context.getString(R.string.view_filters_edit_template_payment_type)
        val items = context.resources.getStringArray(R.array.paymentType)
        // position is the index preselected in the dialog, and items come from the paymentType
        // string array. The listener passes the newly chosen index straight to the editor's
        // interactor.
        val params = SingleChoiceParams(title, items, position,
            listener = object : SingleChoiceParams.Listener {
                override fun onItemSelected(position: Int): Boolean {
                    (screen as FilterEditorInteractor).setPaymentType(position)
                    return true
                }
            })
        // The editor's component must also implement SingleChoiceDialogBuilder, otherwise this
        // cast throws.
        val builder = component as SingleChoiceDialogBuilder
        val paymentComponent = builder.dialogBuilder()
            .params(params)
            .build()
        val dialogRouter = SingleChoiceDialogRouter(paymentComponent)
        dialogRouter.setName("edit_paument_type_dialog")
        // The dialog's screen is given its router and has its view created before the dialog
        // router is pushed.
        val dialogScreen = dialogRouter.screen as SingleChoiceDialogView
        dialogScreen.setRouter(dialogRouter)
        dialogScreen.onCreateView()
        Navigation.push(dialogRouter, true)
    }
}
