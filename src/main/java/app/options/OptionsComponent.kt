/*
 * Component that holds an OptionsInteractor and is created through its nested Builder.
 */
package app.options

import app.ui.ComponentHolder

interface OptionsComponent : ComponentHolder<OptionsInteractor> {

    interface Builder {
        fun build(): OptionsComponent
    }
}
