/*
 * Builds the taximeter menu's view from its component and does not keep the screen when back is
 * pressed, so back removes it.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import android.view.LayoutInflater
import android.view.ViewGroup
import app.taximetermenu.TaximeterMenuComponent
import app.taximetermenu.TaximeterMenuContract
import app.ui.BaseViewGroup
import databinding.TaximeterMenuBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter

/** Router of the taximeter menu of one order. */
class TaximeterMenuRouter(component: TaximeterMenuComponent) : BaseViewRouter(component) {

    /**
     * The binding is inflated without being attached to the container. The router's view model is
     * cast to the menu contract, so a view model of any other type fails here with a cast
     * exception.
     */
    override fun createView(containerGroup: ViewGroup): BaseViewGroup = TaximeterMenuView(
        TaximeterMenuBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as TaximeterMenuContract,
        containerGroup.context
    )

    /** Back closes the menu; the taximeter shows again. */
    override fun shouldKeep(): Boolean = false
}
