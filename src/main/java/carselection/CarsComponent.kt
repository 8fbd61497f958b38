/*
 * Holds the car-selection interactor, and its nested builder produces the component itself.
 */
package carselection

import app.ui.ComponentHolder

interface CarsComponent : ComponentHolder<CarsInteractor> {

    interface CarsBuilder {
        fun build(): CarsComponent
    }
}
