/*
 * Builds the order work view around an adapter that turns the screen's OrderWorkView2 contract
 * into OrderWorkViewModel. It gives the screen two exits: popping itself, and handing a route
 * point to an external map app. The view model must be an OrderWorkView2, or createView fails on
 * the cast.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import driverdata.RoutePart
import orderwork.OrderWorkComponent
import orderwork.OrderWorkView2
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.databinding.OrderWorkBinding

/**
 * Router of the order work screen (driving to the client, waiting, starting the ride) for one
 * order.
 */
class OrderWorkRouter(component: OrderWorkComponent) : BaseViewRouter(component) {

    override fun createView(containerGroup: ViewGroup): BaseViewGroup = OrderWorkView(
        OrderWorkBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        OrderWorkViewModelAdapter(viewModel as OrderWorkView2),
        containerGroup.context
    )

    /** Back leaves the screen for the one below it. */
    override fun shouldKeep(): Boolean = false

    /** Leaves the order work screen (the order was removed, changed status, or back). */
    fun returnToMain() {
        Navigation.pop(this)
    }

    /**
     * Opens the route point in the driver's navigator app (a geo: link); nothing happens when it has
     * no location or no app takes the link.
     */
    fun openRoutePart(point: RoutePart) {
        val location = point.location ?: return
        // String templates print the numbers with a dot whatever the locale, so 55.75 and 37.61
        // give "geo:55.75,37.61?q=55.75,37.61".
        val coordinates = "${location.latitude},${location.longitude}"
        // FLAG_ACTIVITY_NEW_TASK lets the start work when Navigation's context is not an Activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$coordinates?q=$coordinates"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The navigator picked in the settings takes the link; with none picked, any app that can.
        navigators.NavigatorApp.selected(Navigation.getContext())?.takeIf { it.isInstalled }?.let { intent.setPackage(it.packageName) }
        // A selected navigator that is not installed is ignored. If no app can take the link, or a
        // pinned package cannot take it, the exception is only logged.
        try {
            Navigation.getContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
