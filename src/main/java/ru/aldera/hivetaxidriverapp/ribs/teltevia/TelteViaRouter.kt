/*
 * Creates the hive taximeter view for one order's component and lets back remove the screen.
 * clearRouter lets code holding the router take the screen off the navigation stack.
 */
package ru.aldera.hivetaxidriverapp.ribs.teltevia

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import databinding.TelteViaBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import teltevia.TelteViaComponent
import teltevia.TelteViaContract

/**
 * Router of the hive taximeter for one order.
 */
class TelteViaRouter(component: TelteViaComponent) : BaseViewRouter(component) {

    /**
     * The view model must implement TelteViaContract, or this cast fails.
     */
    override fun createView(containerGroup: ViewGroup): BaseViewGroup = TelteViaView(
        TelteViaBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as TelteViaContract,
        containerGroup.context
    )

    /** Back leaves the taximeter; the order list or home below it shows again. */
    override fun shouldKeep(): Boolean = false

    /** Takes this screen off the navigation stack. */
    fun clearRouter() {
        Navigation.pop(this)
    }
}
