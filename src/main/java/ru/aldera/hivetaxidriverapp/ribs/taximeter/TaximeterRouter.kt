/*
 * Builds the taximeter view around the component's view model, which must implement
 * TaximeterListener, and lets back presses leave the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import databinding.TaximeterBinding
import ride.taximeter.TaximeterComponent
import ride.taximeter.TaximeterListener
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/**
 * Router of the taximeter (ride in progress, standard mode) for one order.
 */
class TaximeterRouter(component: TaximeterComponent) : BaseViewRouter(component) {

    override fun createView(containerGroup: ViewGroup): BaseViewGroup = TaximeterView(
        TaximeterBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as TaximeterListener,
        containerGroup.context
    )

    /** Back leaves the taximeter; the order list or home below it shows again. */
    override fun shouldKeep(): Boolean = false

    /** Closes the taximeter screen. */
    fun finish() {
        // Removes this router through Navigation.pop, for callers that end the taximeter screen in
        // code.
        Navigation.pop(this)
    }
}
