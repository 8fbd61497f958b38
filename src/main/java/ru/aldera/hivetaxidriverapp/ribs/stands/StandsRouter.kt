/*
 * Builds the stands screen's view from a freshly inflated StandsBinding and the router's view
 * model, which must be a StandsViewModel. Its shouldKeep hands the router to Navigation.pop before
 * answering.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import bindings.StandsBinding
import app.ui.BaseViewGroup
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import standsmodule.StandsComponent
import standsmodule.StandsViewModel

@StabilityInferred(parameters = 0)
class StandsRouter(component: StandsComponent) : BaseViewRouter(component) {

    /**
     * The binding is inflated with attachToRoot false, so the caller attaches the returned view;
     * the cast throws ClassCastException if viewModel is not a StandsViewModel.
     */
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        return StandsView(
            StandsBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false),
            viewModel as StandsViewModel,
            parentViewGroup.context
        )
    }

    /**
     * Every call also passes this router to Navigation.pop, so asking the question has a side
     * effect.
     */
    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }
}
