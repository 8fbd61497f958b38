/*
 * Declares how the taximeter menu's component is configured and built.
 */
package app.taximetermenu

import app.ui.ComponentHolder

/** Component of the taximeter menu (TaximeterMenuRouter) for one order. */
interface TaximeterMenuComponent : ComponentHolder<TaximeterMenuInteractor> {
    interface Builder {
        /**
         * Must be called before build.
         */
        fun setOrderId(orderId: Long): Builder
        fun build(): TaximeterMenuComponent
    }
}
