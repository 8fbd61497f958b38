/*
 * Builds the certificate screen by inflating CertificateBinding and putting it in a
 * CertificateView together with the component's view model, cast to CertificatePresenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.certificate

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import certificate.CertificateComponent
import certificate.CertificatePresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.yaltaveterok.databinding.CertificateBinding

class CertificateRouter(
    component: CertificateComponent
) : BaseViewRouter(component) {
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // The cast throws ClassCastException if the component supplies any other view model type.
        // With attachToRoot set to false, the returned view is not yet added to the parent.
        return CertificateView(
            CertificateBinding.inflate(
                LayoutInflater.from(parentViewGroup.context),
                parentViewGroup,
                false
            ),
            viewModel as CertificatePresenter, parentViewGroup.context
        )
    }

    /**
     * Back always leaves this screen, unlike the cars sheet, which toggles first.
     */
    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }
}
