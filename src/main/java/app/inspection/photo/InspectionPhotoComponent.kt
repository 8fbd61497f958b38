/*
 * Component contract for the photo screen; its builder takes a request code and a result callback
 * before build(), and the component also provides dialog builders.
 */
package app.inspection.photo

import app.ui.ComponentHolder
import defaultdialog.DefaultDialogBuilderProvider

interface InspectionPhotoComponent : ComponentHolder<InspectionPhotoInteractor>, DefaultDialogBuilderProvider {

    interface Builder {
        fun setRequestCode(code: Byte): Builder
        fun setCallback(callback: InspectionPhotoInteractor.InteractorCallback): Builder
        fun build(): InspectionPhotoComponent
    }
}
