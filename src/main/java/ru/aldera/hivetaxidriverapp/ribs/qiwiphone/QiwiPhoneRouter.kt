/*
 * Builds the QIWI phone-selection screen. It inflates the binding and passes it to QiwiPhoneView
 * along with the phone list, the operation id and the interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.QiwiPhoneBinding
import phonepay.QiwiPhoneComponent
import phonepay.QiwiPhoneInteractor
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import app.ui.BaseViewGroup

/** The wallet phones (Payment.getCredentials values) and the organisation id come with the router. */
class QiwiPhoneRouter(
    component: QiwiPhoneComponent,
    private val phoneNumbers: List<String>,
    private val operationId: Long
) : BaseViewRouter(component) {

    /**
     * The binding is inflated with attachToParent false, so the returned view is not yet in
     * parentViewGroup. The `as` cast throws ClassCastException unless the router's viewModel is a
     * QiwiPhoneInteractor.
     */
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {

        val qiwiPhoneBinding = QiwiPhoneBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)

        val qiwiPhoneView = QiwiPhoneView(phoneNumbers, operationId, qiwiPhoneBinding, viewModel as QiwiPhoneInteractor, parentViewGroup.context)
        return qiwiPhoneView
    }

    /**
     * Besides answering true, every call pops this router from Navigation, so calling it is not
     * free of side effects.
     */
    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }

}
