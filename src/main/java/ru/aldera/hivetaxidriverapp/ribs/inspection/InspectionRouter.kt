/*
 * Routes the inspection screen: it creates the screen's view, pops itself on back, and shows a
 * dialog that cannot be cancelled once the photo has been sent. The dialog's single button unwinds
 * navigation to the home screen through NavigateHomeListener.
 */
package ru.aldera.hivetaxidriverapp.ribs.inspection

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.InspectionBinding
import dialog.DialogBuilder
import defaultdialog.DefaultDialogInteractor
import dialog.DialogParentComponent
import dialogmodel.DialogParams
import inspectionrib.InspectionComponent
import inspectionrib.InspectionViewModel
import rib.RibView
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

class InspectionRouter(component: InspectionComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): RibView {
        val binding =
            InspectionBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return InspectionView(binding, viewModel as InspectionViewModel, parentViewGroup.context)
    }

    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }

    /**
     * A stateless singleton, so one instance serves every photo-sent dialog. Its run asks
     * Navigation to pop back to HomeRouter.
     */
    private object NavigateHomeListener : DefaultDialogInteractor.ConfirmCallback {
        override fun run() {
            Navigation.popTo("HomeRouter")
        }
    }

    fun showPhotoSentDialog() {
        val context = Navigation.getAppContext()
        val params = DialogParams(
            message = context.getString(R.string.dialog_send_photo_complete),
            firstButton = context.getString(R.string.ok),
            firstButtonClickCallback = NavigateHomeListener,
            cancelable = false
        )
        // The cast requires this router's component to also implement DialogParentComponent; if it
        // does not, a ClassCastException is thrown here.
        val router = DialogBuilder(component as DialogParentComponent).build(params, "DialogSendPhotoComplete")
        (router.screen as DefaultDialogInteractor).router = router
        Navigation.push(router, true)
    }
}
