/*
 * Creates the certificate presenter with the app component's user session; each build makes a new
 * one.
 */
package certificate

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The health certificate's component. */
class CertificateComponent private constructor() : ComponentHolder<CertificatePresenter> {

    /**
     * Throws if the app instance is unset.
     */
    override val screen: CertificatePresenter =
        CertificatePresenter((App.instance!!.getComponent() as DaggerAppComponent).userSession())

    class Builder {
        fun build() = CertificateComponent()
    }
}
