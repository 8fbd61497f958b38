/*
 * Builds the options screen's view and answers the keep check by popping the screen's router
 * through Navigation. createView inflates OptionsBinding and hands it to OptionsView together with
 * the view model, cast to OptionsPresenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.OptionsBinding
import app.options.OptionsComponent
import app.options.OptionsInteractor
import app.options.OptionsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import app.ui.BaseViewGroup

class OptionsRouter(
    component: OptionsComponent
) : BaseViewRouter(component) {

    /**
     * Calls Navigation.pop with the screen's router on every call, then returns true.
     */
    override fun shouldKeep(): Boolean {
        // The cast throws ClassCastException if the screen's router is of another type.
        val router = screen.router as OptionsRouter
        Navigation.pop(router)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // Inflation passes false, so the parent only supplies layout params and is not attached
        // to. The viewModel cast throws if the view model is not an OptionsPresenter.
        return OptionsView(
            OptionsBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false),
            viewModel as OptionsPresenter,
            parentViewGroup.context
        )
    }
}
