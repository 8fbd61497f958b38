/*
 * Built in two steps: the Builder takes params, and build creates the component, which makes its
 * view from those params at once.
 */
package singlechoicedialog

import app.ui.ComponentHolder
import singlechoice.SingleChoiceParams

/** Component of one single-choice dialog (SingleChoiceDialogRouter). */
class SingleChoiceDialogComponent private constructor(params: SingleChoiceParams) : ComponentHolder<SingleChoiceDialogView> {

    override val screen: SingleChoiceDialogView = SingleChoiceDialogView(params)

    class Builder {
        private var params: SingleChoiceParams? = null

        fun params(params: SingleChoiceParams) = apply { this.params = params }

        // checkNotNull throws IllegalStateException with this message when params was never set.
        fun build() = SingleChoiceDialogComponent(checkNotNull(params) { "params must be set before build" })
    }
}
