/*
 * Creates the free-ride options view and handles back navigation for that screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import databinding.FreeRideOptionsBinding
import freerideoptions.FreeRideOptionsComponent
import freerideoptions.FreeRideOptionsInteractor
import freerideoptions.FreeRideOptionsViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import app.ui.BaseViewGroup

@StabilityInferred(parameters = 0)
class FreeRideOptionsRouter(component: FreeRideOptionsComponent) : BaseViewRouter(component) {
    /**
     * Forwards back to the interactor, then returns true; the cast throws ClassCastException if
     * screen is another type.
     */
    override fun shouldKeep(): Boolean {
        (screen as FreeRideOptionsInteractor).onBack()
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // attachToRoot is false, so the inflated layout is not added to parentViewGroup here.
        val binding = FreeRideOptionsBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return FreeRideOptionsView(binding, viewModel as FreeRideOptionsViewModel, parentViewGroup.context)
    }
}
