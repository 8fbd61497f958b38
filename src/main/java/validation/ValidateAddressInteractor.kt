/*
 * Holds only the success callback type. Callers implement it and pass it to the builder's
 * setListener.
 */
package validation

/**
 * The address validation screen (app.validateaddress.ValidateAddressInteractor) as the hive
 * taximeter sees it: the listener it is told through.
 */
interface ValidateAddressInteractor {

    /** Told when the addresses were confirmed. */
    interface AddressValidateSuccessListener {
        fun onAddressValidateSuccess()
    }
}
