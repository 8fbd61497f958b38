/*
 * Builds the address list interactor from BribeRenModule, passing the builder's values plus the
 * app component's location monitor and bus, each wrapped in a Provider. The Builder defaults to an
 * empty, non-editable list and refuses to build without a callback.
 */
package app.briberen

import di.DaggerAppComponent
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

/** The address list's component: holds the interactor built through BribeRenModule. */
class BribeRenComponentImpl private constructor(
    editable: Boolean,
    addresses: ArrayList<WS_Address>,
    callback: BribeRenInteractor.Callback
) : BribeRenComponent {

    /**
     * Built once when the component is constructed; the module's result is cast to
     * BribeRenInteractor.
     */
    override val screen: BribeRenInteractor = (App.instance!!.getComponent() as DaggerAppComponent).let { app ->
        BribeRenModule.create(
            StabilityMarker(),
            Provider { editable },
            Provider { addresses },
            Provider { callback },
            Provider { app.locationMonitor() },
            Provider { app.hiveBus() }
        ).get() as BribeRenInteractor
    }

    class Builder : BribeRenComponent.Builder {
        private var addresses = ArrayList<WS_Address>()
        private var editable = false
        private var callback: BribeRenInteractor.Callback? = null

        /**
         * Stores the caller's list itself, so the interactor receives that same ArrayList object.
         */
        override fun setAddresses(addresses: ArrayList<WS_Address>) = apply { this.addresses = addresses }

        override fun setEditable(editable: Boolean) = apply { this.editable = editable }

        override fun setCallback(callback: BribeRenInteractor.Callback) = apply { this.callback = callback }

        override fun build(): BribeRenComponent =
            BribeRenComponentImpl(editable, addresses, checkNotNull(callback) { "setCallback must be called before build" })
    }
}
