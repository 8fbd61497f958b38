package ru.aldera.hivetaxidriverapp.ribs.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import databinding.HomeBinding
import homerib.HomeComponent
import homerib.HomeViewModel
import rib.RibView
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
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
            Navigation.getCurrentActivity()?.finish()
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
}
