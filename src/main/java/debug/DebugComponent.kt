/*
 * Builds a component whose single DebugViewModel is created along with it; the Builder takes no
 * settings.
 */
package debug

import app.ui.ComponentHolder

/** The stored server errors screen's component. */
class DebugComponent private constructor() : ComponentHolder<DebugViewModel> {

    override val screen = DebugViewModel()

    class Builder {
        fun build() = DebugComponent()
    }
}
