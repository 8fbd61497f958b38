/*
 * Supplies a fresh builder from which a CarsComponent can be built.
 */
package carselection

interface CarsBuilderProvider {

    fun createBuilder(): CarsComponent.CarsBuilder
}
