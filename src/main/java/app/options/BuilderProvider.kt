/*
 * Supplies the builder used to create an OptionsComponent.
 */
package app.options

interface BuilderProvider {
    fun getBuilder(): OptionsComponent.Builder
}
