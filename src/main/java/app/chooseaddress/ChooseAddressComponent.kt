/*
 * Collects the address choice's settings in a Builder and, on build, creates one
 * ChooseAddressInteractor from them plus the app component's bus and location monitor. Every
 * setting is optional: addresses default to empty, the address and both callbacks to null, and
 * edit mode to off.
 */
package app.chooseaddress

import app.ui.ComponentHolder
import chooseaddress.ChooseAddressInteractor
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

/**
 * The address choice's component: holds its interactor. The route list opens it in edit mode with a
 * Listener; the return trip with success and cancel callbacks.
 */
class ChooseAddressComponent private constructor(override val screen: ChooseAddressInteractor) :
    ComponentHolder<ChooseAddressInteractor> {

    class Builder {
        private var addresses: List<WS_Address> = emptyList()
        private var editMode = false
        private var listener: ChooseAddressScreen.Listener? = null
        private var address: WS_Address? = null
        private var successCallback: ChooseAddressInteractor.SuccessCallback? = null
        private var cancelCallback: ChooseAddressInteractor.CancelCallback? = null

        /** The route's addresses: the search looks near the last of them. */
        fun setAddresses(addresses: List<WS_Address>) = apply { this.addresses = addresses }

        /**
         * Without edit mode, the listener set below is never handed to the interactor.
         */
        fun setEditMode(editMode: Boolean) = apply { this.editMode = editMode }

        fun setListener(listener: ChooseAddressScreen.Listener) = apply { this.listener = listener }

        /** The address being changed: the search field starts with its text. */
        fun setAddress(address: WS_Address?) = apply { this.address = address }

        /** The choice always ends in a picked address or a cancel, so a required address needs nothing more. */
        fun setAddressRequired(required: Boolean) = this

        fun setSuccessCallback(callback: ChooseAddressInteractor.SuccessCallback) = apply { successCallback = callback }

        fun setCancelCallback(callback: ChooseAddressInteractor.CancelCallback) = apply { cancelCallback = callback }

        /**
         * Reads the app's Dagger component at build time; App.instance must already be set, or the
         * !! throws.
         */
        fun build(): ChooseAddressComponent {
            val app = App.instance!!.getComponent() as DaggerAppComponent
            // The listener passes only when editMode is true, so setListener without
            // setEditMode(true) yields a null listener; the two callbacks pass as given, possibly
            // null.
            return ChooseAddressComponent(ChooseAddressInteractor(
                addresses, listener.takeIf { editMode }, address, successCallback, cancelCallback,
                app.hiveBus(), app.locationMonitor()
            ))
        }
    }
}
