/*
 * Creates the wallet success interactor when the component is built. The builder takes no
 * arguments, so each build gives a new screen.
 */
package paysuccess

import app.ui.ComponentHolder

/** The wallet success screen's component: holds its QiwiSuccessInteractor. */
class QiwiSuccessComponent private constructor() : ComponentHolder<QiwiSuccessInteractor> {

    override val screen = QiwiSuccessInteractor()

    class Builder {
        fun build() = QiwiSuccessComponent()
    }
}
