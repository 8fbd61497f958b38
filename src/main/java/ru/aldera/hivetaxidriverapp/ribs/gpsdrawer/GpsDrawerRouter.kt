/*
 * Builds the GPS drawer view for a generic component holder, unlike the free-ride routers, which
 * take typed components.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import databinding.GpsDrawerBinding
import gpsstatus.GpsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import app.ui.BaseScreen
import app.ui.BaseViewGroup
import app.ui.ComponentHolder

@StabilityInferred(parameters = 0)
class GpsDrawerRouter(component: ComponentHolder<BaseScreen>) : BaseViewRouter(component) {
    /**
     * Returns false with no back handling, unlike the free-ride routers, which call onBack and
     * return true.
     */
    override fun shouldKeep(): Boolean {
        return false
    }

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val binding: GpsDrawerBinding = GpsDrawerBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        // viewModel must be a GpsPresenter or the cast throws.
        return GpsDrawerView(binding, viewModel as GpsPresenter, parentViewGroup.context)
    }
}
