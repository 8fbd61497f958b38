package ru.aldera.hivetaxidriverapp.ribs.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import databinding.HomeBinding
import homerib.HomeComponent
import homerib.HomeViewModel
import calls.CallsBuilderProvider
import freeride.FreeRideComponent
import plans.DriverPlansComponent
import returntrip.ReturnTripComponentImpl
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsRouter
import rib.RibView
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansRouter
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideRouter
import ru.aldera.hivetaxidriverapp.ribs.returntrip.ReturnTripRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import aboutrib.AboutComponent
import certificate.CertificateComponent
import debug.DebugComponent
import help.SupportComponent
import newsrib.NewsComponent
import ru.aldera.hivetaxidriverapp.ribs.about.AboutRouter
import ru.aldera.hivetaxidriverapp.ribs.certificate.CertificateRouter
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugRouter
import ru.aldera.hivetaxidriverapp.ribs.news.NewsRouter
import ru.aldera.hivetaxidriverapp.ribs.support.SupportRouter

class HomeRouter(component: HomeComponent) : BaseViewRouter(component) {
    override fun createView(parentViewGroup: ViewGroup): RibView {
        val binding =
            HomeBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return HomeView(binding, viewModel as HomeViewModel, parentViewGroup.context)
    }

    /**
     * With a view open, back closes the drawer if it is open and otherwise finishes the activity.
     * With no view, nothing happens. The result is true either way.
     */
    override fun shouldKeep(): Boolean {
        val homeView = currentView as HomeView?
        if (homeView != null && !homeView.closeDrawerIfOpen()) {
            Navigation.getActivity()?.finish()
        }

        return true
    }

    /**
     * Null shows the need-to-end-shift message. Otherwise the value is put into the format string,
     * so "30" becomes that message with 30 in its placeholder.
     */
    fun showExitDelayMessage(exitDelaySeconds: String?) {
        val message =
            if (exitDelaySeconds == null) Navigation.getAppContext().getString(R.string.home_message_need_shift_end) else String.format(
                Navigation.getAppContext().getString(R.string.message_exit_not_available),
                exitDelaySeconds
            )
        Toast.makeText(Navigation.getAppContext(), message, Toast.LENGTH_LONG).show()
    }

    fun showNetworkError() {
        Toast.makeText(Navigation.getAppContext(), R.string.message_network_not_available, Toast.LENGTH_LONG).show()
    }

    /** Tariff card: the driver plans. */
    fun openDriverPlans() {
        if (Navigation.hasRouter("DriverPlansRouter")) return
        val router = DriverPlansRouter(DriverPlansComponent.Builder().build())
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router)
    }

    /** Shift switch with no car chosen: the car list, a sheet over home. */
    fun openCars() {
        if (Navigation.hasRouter("CarsRouter")) return
        val router = CarsRouter((component as HomeComponent).createBuilder().build())
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router, true)
    }

    /** Drawer: notifications (NewsRouter). */
    fun openNews() = open("NewsRouter") { NewsRouter(NewsComponent.Builder().build()) }

    /** Drawer: hitchhike tickets (PrinonoTicketsRouter). */
    fun openHitchhike() {
        if (Navigation.hasRouter("PrinonoTicketsRouter")) return
        val router = ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.PrinonoTicketsRouter(tickets.HitchhikeTicketsComponent.Builder().build())
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router)
    }

    /** Drawer: health certificate (CertificateRouter). */
    fun openCertificate() = open("CertificateRouter") { CertificateRouter(CertificateComponent.Builder().build()) }

    /** Drawer: support (SupportRouter). */
    fun openSupport() = open("SupportRouter") { SupportRouter(SupportComponent.Builder().build()) }

    /** Drawer: about (AboutRouter). */
    fun openAbout() = open("AboutRouter") { AboutRouter(AboutComponent.Builder().build()) }

    /** Drawer: settings. */
    fun openSettings() {
        if (Navigation.hasRouter("SettingsRouter")) return
        val router = ru.aldera.hivetaxidriverapp.ribs.settings.SettingsRouter(app.component.DriverComponentImpl.Builder().build())
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router)
    }

    /** Drawer: stored server errors (DebugRouter). */
    fun openDebug() = open("DebugRouter") { DebugRouter(DebugComponent.Builder().build()) }

    /** Pushes the screen [make] builds over home, unless one named [name] is open already. */
    private fun open(name: String, make: () -> BaseViewRouter) {
        if (Navigation.hasRouter(name)) return
        val router = make()
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router)
    }

    /** Free ride card: the driver's own order (tariff, route, options). */
    fun openFreeRide() {
        // The card is shown only when no free-ride screen is: a free ride still on the stack is one
        // whose tariffs never came (a refused Orders.getTariffs), so it goes and a new one starts.
        Navigation.removeRouter("FreeRideRouter")
        val router = FreeRideRouter(FreeRideComponent.Builder().build())
        router.screen.router = router
        router.openFreeRide()
        router.screen.onCreateView()
    }

    /** Money card: the balance and the ways to operations, transfer and top-ups. */
    fun openMoney() {
        if (Navigation.hasRouter("MoneyRouter")) return
        val router = ru.aldera.hivetaxidriverapp.ribs.money.MoneyRouter(money.MoneyComponent.Builder().build())
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router)
    }

    /** Options card (OptionsRouter). */
    fun openOptions() {
        if (Navigation.hasRouter("OptionsRouter")) return
        val router = ru.aldera.hivetaxidriverapp.ribs.options.OptionsRouter(app.options.OptionsComponentImpl.Builder().build())
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router)
    }

    /** Orders card: the order list on [tab] (MainRouter.showOrderList). */
    fun openOrders(tab: Int) {
        (Navigation.findRouter("MainRouter") as? MainRouter)?.showOrderList(tab, true)
    }

    /** Return-trip card in [mode] 1 set up / 2 reset. */
    fun openReturnTrip(mode: Int) {
        // The card is shown only when no return-trip screen is: a return trip still on the stack is
        // one whose dialog was declined, so it goes and a new one starts.
        Navigation.removeRouter("ReturnTripRouter")
        val router = ReturnTripRouter(ReturnTripComponentImpl.Builder().setTripType(mode.toByte()).build())
        router.screen.router = router
        Navigation.push(router, true)
        router.screen.onCreateView()
    }

    /** Stand card (StandsRouter). */
    fun openStands() {
        if (Navigation.hasRouter("StandsRouter")) return
        val router = ru.aldera.hivetaxidriverapp.ribs.stands.StandsRouter(standsmodule.StandsComponent.Builder().build())
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router)
    }

    /** Toolbar phone button: the calls sheet with no order (the dispatcher). */
    fun openCalls() {
        if (Navigation.hasRouter("CallsRouter")) return
        val router = CallsRouter(object : CallsBuilderProvider {}.callsBuilder().setOrderId(null).build())
        router.screen.setRouter(router)
        router.screen.onCreateView()
        Navigation.push(router, true)
    }
}
