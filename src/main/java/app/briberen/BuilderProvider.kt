/*
 * Gives callers a builder for the address-editing component.
 */
package app.briberen

interface BuilderProvider {
    fun createBuilder(): BribeRenComponent.Builder
}
