/*
 * Builds the car-choice bottom sheet and decides what back does while it is shown. createView
 * inflates the layout and gives it to CarsView together with the component's view model, cast to
 * CarsPresenter. Both shouldKeep and onCarSelected can leave the screen through Navigation.pop.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import carselection.CarsComponent
import carselection.CarsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.yaltaveterok.databinding.PrinonoCarsBinding

class CarsRouter(component: CarsComponent) : BaseViewRouter(component) {
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        return CarsView(
            PrinonoCarsBinding.inflate(
                LayoutInflater.from(parentViewGroup.context),
                parentViewGroup,
                false
            ),
            viewModel as CarsPresenter, parentViewGroup.context
        )
    }

    override fun shouldKeep(): Boolean {
        // If no view has been created yet, back pops this router. If a view exists, back only
        // toggles the sheet and the screen stays.
        val view = currentView as CarsView? ?: run {
            Navigation.pop(this)
            return true
        }
        view.toggle()
        return true
    }

    /** A car was chosen: the sheet closes, whether or not the car was found. */
    fun onCarSelected() {
        Navigation.pop(this)
    }
}
