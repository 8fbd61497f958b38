/*
 * Builder collects the search type, the start location and the result callback. The constructor
 * wraps each of them in a Provider and asks LorneRaPresenterProvider for the interactor once.
 */
package lornera

import geo.Location2
import javax.inject.Provider
import tickets.PrinonoApiSource

/** The address search's component: the interactor built through LorneRaPresenterProvider. */
class LorneRaComponentImpl private constructor(
    type: Byte, location: Location2, callback: LorneRaInteractor.AddressCallback
) : LorneRaComponent {

    /**
     * The api Provider calls the source each time it is asked, while the other Providers always
     * return the builder's captured values.
     */
    override val screen: LorneRaInteractor = LorneRaPresenterProvider.create(
        LorneRaModule(), Provider { PrinonoApiSource.api() }, Provider { callback }, Provider { type }, Provider { location }
    ).get()

    class Builder : LorneRaComponent.LorneRaBuilder {
        private var type: Byte = 0
        private var location: Location2? = null
        private var callback: LorneRaInteractor.AddressCallback? = null

        override fun setType(type: Byte) = apply { this.type = type }
        override fun setLocation(from: Location2) = apply { location = from }
        override fun setAddressCallback(addressCallback: LorneRaInteractor.AddressCallback) = apply { callback = addressCallback }
        // Throws IllegalStateException when setLocation or setAddressCallback was not called; type
        // falls back to 0 when it was never set.
        override fun build(): LorneRaComponent = LorneRaComponentImpl(type, checkNotNull(location), checkNotNull(callback))
    }
}
