/*
 * Creates the late-arrival view over its view model. Back is routed to the view model's close, the
 * same call the screen's own back button makes.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import databinding.OrderLateArrivalBinding
import latearrival.LateArrivalComponent
import latearrival.LateArrivalViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter

/** Router of the late-arrival screen: the driver picks how many minutes late they will be. */
class OrderLateArrivalRouter(component: LateArrivalComponent) : BaseViewRouter(component) {

    override fun createView(containerGroup: ViewGroup): BaseViewGroup = OrderLateArrivalView(
        OrderLateArrivalBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as LateArrivalViewModel,
        containerGroup.context
    )

    /** Back closes the screen. */
    override fun shouldKeep(): Boolean {
        (viewModel as LateArrivalViewModel).close()
        // Closing is left to the view model, so the router reports that it is kept instead of
        // removing itself.
        return true
    }
}
