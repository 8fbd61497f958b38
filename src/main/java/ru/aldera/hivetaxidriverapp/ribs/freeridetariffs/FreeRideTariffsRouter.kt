/*
 * Creates the free-ride tariffs view and routes its back handling to the tariffs interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import databinding.FreeRideTariffsBinding
import freeridetariffs.FreeRideTariffsComponent
import freeridetariffs.FreeRideTariffsInteractor
import freeridetariffs.FreeRideTariffsViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import app.ui.BaseViewGroup

@StabilityInferred(parameters = 0)
class FreeRideTariffsRouter(component: FreeRideTariffsComponent) : BaseViewRouter(component) {
    /**
     * Calls onBack on the screen cast to FreeRideTariffsInteractor and returns true; a screen of
     * another type makes the cast throw.
     */
    override fun shouldKeep(): Boolean {
        (screen as FreeRideTariffsInteractor).onBack()
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // The layout is inflated with attachToRoot false, and only the context is taken from
        // parentViewGroup.
        val binding = FreeRideTariffsBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return FreeRideTariffsView(binding, viewModel as FreeRideTariffsViewModel, parentViewGroup.context)
    }
}
