/*
 * Supplies a new builder for the return trip component.
 */
package returntrip

interface ReturnTripBuilderProvider {
    fun createBuilder(): ReturnTripComponent.ReturnTripBuilder
}
