package ru.aldera.hivetaxidriverapp.ribs.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import databinding.HomeBinding
import homerib.HomeComponent
import homerib.HomeViewModel
import plans.DriverPlansComponent
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsRouter
import rib.RibView
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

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

    // The screens below are not in the build yet; each entry says so until its screen is joined
    // here.

    /** Drawer: notifications (NewsRouter). */
    fun openNews() = notJoined()

    /** Drawer: hitchhike tickets (PrinonoTicketsRouter). */
    fun openHitchhike() = notJoined()

    /** Drawer: health certificate (CertificateRouter). */
    fun openCertificate() = notJoined()

    /** Drawer: support. */
    fun openSupport() = notJoined()

    /** Drawer: help (SupportRouter). */
    fun openHelp() = notJoined()

    /** Drawer: about (AboutRouter). */
    fun openAbout() = notJoined()

    /** Drawer: settings. */
    fun openSettings() = notJoined()

    /** Drawer: stored server errors (DebugRouter). */
    fun openDebug() = notJoined()

    /** Free ride card (FreeRideRouter). */
    fun openFreeRide() = notJoined()

    /** Money card (MoneyRouter). */
    fun openMoney() = notJoined()

    /** Options card (OptionsRouter). */
    fun openOptions() = notJoined()

    /** Orders card: the order list on [tab] (MainRouter.showOrderList). */
    fun openOrders(tab: Int) {
        (Navigation.findRouter("MainRouter") as? MainRouter)?.showOrderList(tab, true)
    }

    /** Return-trip card in [mode] 1 set up / 2 reset (ReturnTripRouter). */
    fun openReturnTrip(mode: Int) = notJoined()

    /** Stand card (StandsRouter). */
    fun openStands() = notJoined()

    /** Toolbar phone button (CallsRouter). */
    fun openCalls() = notJoined()

    private fun notJoined() {
        Toast.makeText(Navigation.getAppContext(), R.string.home_screen_not_available, Toast.LENGTH_SHORT).show()
    }
}
