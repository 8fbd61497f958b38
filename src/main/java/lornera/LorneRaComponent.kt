/*
 * A component that holds the LorneRa interactor, and a builder that takes a type byte, a location
 * and an address callback.
 */
package lornera

import app.ui.ComponentHolder
import geo.Location2

interface LorneRaComponent : ComponentHolder<LorneRaInteractor> {

    interface LorneRaBuilder {
        fun setType(type: Byte): LorneRaBuilder
        fun setLocation(from: Location2): LorneRaBuilder
        fun setAddressCallback(addressCallback: LorneRaInteractor.AddressCallback): LorneRaBuilder
        fun build(): LorneRaComponent
    }
}
