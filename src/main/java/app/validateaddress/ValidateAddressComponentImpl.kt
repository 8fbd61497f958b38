/*
 * Collects the order id, the add-only flag and the listener through either opener's builder
 * interface, and checks them in build. It then hands them, with the app component's data, location
 * monitor and bus, to a new ValidateAddressInteractor.
 */
package app.validateaddress

import di.DaggerAppComponent
import validation.ValidateAddressBuilderProvider
import validation.ValidateAddressInteractor as HiveValidateAddress

/**
 * The address validation screen's component: its interactor is made from the app component's
 * order data, location monitor and bus. One builder serves both openers: the taximeter
 * (setCloseTaximeterAfter, Listener) and the hive taximeter (setRequired,
 * AddressValidateSuccessListener).
 */
class ValidateAddressComponentImpl private constructor(
    orderId: Long,
    addOnly: Boolean,
    listener: ValidateAddressInteractor.Listener,
    app: DaggerAppComponent
) : ValidateAddressComponent {

    /**
     * Built eagerly, so the interactor already exists when build returns.
     */
    override val screen: ValidateAddressInteractor = ValidateAddressInteractor(
        orderId,
        addOnly,
        listener,
        app.dataComponent(),
        app.locationMonitor(),
        app.hiveBus()
    )

    class Builder(private val app: DaggerAppComponent) :
        ValidateAddressComponent.Builder, ValidateAddressBuilderProvider.Builder {

        private var orderId: Long? = null
        // If neither flag setter is called, the screen is add-only.
        private var addOnly = true
        private var listener: ValidateAddressInteractor.Listener? = null

        override fun setOrderId(orderId: Long) = apply { this.orderId = orderId }

        override fun setCloseTaximeterAfter(closeTaximeterAfter: Boolean) = apply { addOnly = closeTaximeterAfter }

        // Both flag setters write the same field, so the last call wins.
        override fun setRequired(required: Boolean) = apply { addOnly = required }

        override fun setListener(listener: ValidateAddressInteractor.Listener) = apply { this.listener = listener }

        // Wraps the other listener so the interactor deals with Listener alone; refreshTrigger
        // forwards to onAddressValidateSuccess.
        override fun setListener(listener: HiveValidateAddress.AddressValidateSuccessListener) = apply {
            this.listener = object : ValidateAddressInteractor.Listener {
                override fun refreshTrigger() = listener.onAddressValidateSuccess()
            }
        }

        // Throws IllegalStateException naming the missing value when orderId or a listener was not
        // set.
        override fun build(): ValidateAddressComponent = ValidateAddressComponentImpl(
            checkNotNull(orderId) { "orderId is not set" },
            addOnly,
            checkNotNull(listener) { "listener is not set" },
            app
        )
    }
}
