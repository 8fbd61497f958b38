/*
 * Creates a new TinkoffPresenter eagerly with each component and exposes it as the screen.
 */
package viewmodel

import app.ui.ComponentHolder

/** The card top-up screen's component: holds its TinkoffPresenter. */
class TinkoffComponent private constructor() : ComponentHolder<TinkoffPresenter> {

    override val screen = TinkoffPresenter()

    class Builder {
        fun build() = TinkoffComponent()
    }
}
