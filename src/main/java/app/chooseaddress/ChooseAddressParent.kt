/*
 * As a default method, every implementing parent gets a new builder on each call.
 */
package app.chooseaddress

/** A parent component that opens the address choice: it hands out the choice's builder. */
interface ChooseAddressParent {
    fun chooseAddressBuilder(): ChooseAddressComponent.Builder = ChooseAddressComponent.Builder()
}
