/*
 * Creates the navigator-app selection view and pops itself from navigation on back.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigators

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import navigators.NavigatorsComponent
import navigators.NavigatorsViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import binding.NavigatorsViewBinding

class NavigatorsRouter(component: NavigatorsComponent) : BaseViewRouter(component) {

    /**
     * The view model cast throws if it is not a NavigatorsViewModel; the binding is inflated
     * without attaching.
     */
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup =
            NavigatorsView(NavigatorsViewBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false), viewModel as NavigatorsViewModel, parentViewGroup.context)

    override fun shouldKeep(): Boolean {
        // Always removes this router and returns true.
        Navigation.pop(this)
        return true
    }

}
