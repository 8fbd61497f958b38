/*
 * Each component creates one StartScreen, and the Builder takes no arguments.
 */
package startmodule

import app.ui.ComponentHolder

class StartComponent private constructor() : ComponentHolder<StartScreen> {

    override val screen = StartScreen()

    class Builder {
        fun build() = StartComponent()
    }
}
