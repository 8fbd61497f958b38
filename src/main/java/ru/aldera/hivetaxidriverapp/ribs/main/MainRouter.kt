/*
 * Opens and closes the main activity's screens through Navigation. Each screen opened here follows
 * one order: build its component, create its router, set that router on the router's screen, call
 * onCreateView, then push, so the screen knows its router before its view is made.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import android.content.Intent
import app.ui.Router
import di.DaggerAppComponent
import inspectionrib.InspectionComponent
import plans.DriverPlansComponent
import ribs.main.MainInteractor
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansRouter
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService
import ru.aldera.hivetaxidriverapp.ribs.inspection.InspectionRouter
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter

/**
 * The main screen's router (viewless): opens the screens of the main activity. [builder] is its
 * component, which builds them.
 */
class MainRouter(component: MainComponent) : Router<MainInteractor, MainComponent>(component) {

    val builder: MainComponent
        get() = component

    override fun getMode(): Byte = 1

    /** The parent component of type [T] of a screen opened from the main screen. */
    inline fun <reified T> airRouter(): T =
        listOf(component, component.telteViaParent).filterIsInstance<T>().first()

    /** Back to the home screen: every screen above it closes. */
    fun showHome() {
        Navigation.popTo("HomeRouter")
    }

    /** The driver is no longer working: the screens above home close. */
    fun stop() {
        showHome()
    }

    fun closeApp() {
        // Does nothing when no activity is attached.
        Navigation.getActivity()?.finish()
    }

    /** Opens the screen of the current order, if there is one. */
    fun showOrderWork() {
        (App.instance.appComponent as DaggerAppComponent).dataComponent().orders.getCurrentOrder()
            ?.let { screen.showOrder(it.id) }
    }

    /**
     * The order list on [orderType] (1 free orders, 3 the driver's own). An open list switches to
     * it; otherwise the list opens only when it may take the screen ([take]).
     */
    fun showOrderList(orderType: Int, take: Boolean) {
        // An open list is reused and only switched to the type, so this call never stacks a second
        // list; take matters only when none is open.
        val list = Navigation.findRouter("OrdersRouter") as OrdersRouter?
        if (list != null) {
            list.selectOrderType(orderType)
        } else if (take) {
            val router = OrdersRouter(component.ordersBuilder().orderType(orderType).build())
            router.screen.router = router
            router.screen.onCreateView()
            Navigation.push(router)
        }
    }

    /** The order screen: the list of free orders. */
    fun showOrderScreen() {
        // Type 1 with take true: the free orders list opens even when no list is open.
        showOrderList(1, true)
    }

    /** The details of one order, over the current screen. */
    fun showOrderInfo(orderId: Long) {
        val router = OrderDetailsRouter(component.createBuilder().setOrderId(orderId).build())
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router, true)
    }

    /** The vehicle inspection of car [carId] in [status]; [isIdle] tells whether orders are in work. */
    fun showInspection(status: Byte, carId: Long, isIdle: Boolean) {
        val router = InspectionRouter(InspectionComponent.Builder().status(status).carId(carId).idle(isIdle).build())
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router)
    }

    fun showDriverPlans() {
        // Already open: another call does not stack a second plans screen.
        if (Navigation.hasRouter("DriverPlansRouter")) return
        val router = DriverPlansRouter(DriverPlansComponent.Builder().build())
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router)
    }

    /** Closes the floating taximeter window over other apps. */
    fun hideFloatingWindow() {
        val context = Navigation.getContext()
        val intent = Intent(context, DriverService::class.java)
        intent.putExtra("enabledWindowTaximetr", false)
        intent.putExtra("appIdParent", "home")
        // The intent is sent only while the app is started; otherwise the window is left as it is.
        if (App.started) context.startService(intent)
    }
}
