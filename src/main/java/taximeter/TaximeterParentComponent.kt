/*
 * Lets a parent component open the taximeter: its default method hands out a new
 * TaximeterComponentImpl builder on every call, so no builder state is shared between openings.
 */
package taximeter

import ride.taximeter.TaximeterComponent
import ride.taximeter.TaximeterComponentImpl

/**
 * A component that can open the taximeter (the main screen's): each call gives a new builder.
 */
interface TaximeterParentComponent {
    fun taximeterBuilder(): TaximeterComponent.ComponentBuilder = TaximeterComponentImpl.Builder()
}
