/*
 * Gives access to a builder that constructs a DriverComponent.
 */
package app.component

interface BuilderProvider {

    fun builder(): DriverComponent.Builder
}
