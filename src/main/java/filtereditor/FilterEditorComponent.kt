/*
 * Declares the filter editor component, which holds a FilterEditorInteractor and parents
 * edit-dialog and payment-type components; its builder gathers the enabled flag, template and save
 * listener, then builds.
 */
package filtereditor

import app.ui.ComponentHolder
import editdialog.EditDialogParentComponent
import filters.FilterSettings.FilterTemplate
import paymenttype.PaymentTypeParentComponent

interface FilterEditorComponent: ComponentHolder<FilterEditorInteractor>, EditDialogParentComponent, PaymentTypeParentComponent {

    interface ComponentBuilder {
        fun setEnabled(enable: Boolean): ComponentBuilder
        fun setTemplate(template: FilterTemplate): ComponentBuilder
        fun setCallback(callback: FilterEditorInteractor.SaveListener): ComponentBuilder
        fun build(): FilterEditorComponent
    }
}
