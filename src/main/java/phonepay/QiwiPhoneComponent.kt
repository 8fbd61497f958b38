/*
 * Creates the wallet phone interactor once at build time; the builder takes no arguments and
 * yields a new screen per build.
 */
package phonepay

import app.ui.ComponentHolder

/** The wallet phone screen's component: holds its QiwiPhoneInteractor. */
class QiwiPhoneComponent private constructor() : ComponentHolder<QiwiPhoneInteractor> {

    override val screen = QiwiPhoneInteractor()

    class Builder {
        fun build() = QiwiPhoneComponent()
    }
}
