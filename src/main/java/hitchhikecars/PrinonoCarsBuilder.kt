/*
 * Default method: every call returns a new HitchhikeCarsComponentImpl builder.
 */
package hitchhikecars

import cars.HitchhikeCarsComponent
import cars.HitchhikeCarsComponentImpl

/** A parent component that can open the ticket's car picker (prinonoCars() is its builder). */
interface PrinonoCarsBuilder {
    fun prinonoCars(): HitchhikeCarsComponent.Builder = HitchhikeCarsComponentImpl.Builder()
}
