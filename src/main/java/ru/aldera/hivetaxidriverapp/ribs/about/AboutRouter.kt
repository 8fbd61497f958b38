/*
 * Builds the About screen's view from an inflated AboutBinding and the component's presenter, and
 * opens a URL through an app chooser started from the current activity, with a toast when that
 * fails.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import aboutrib.AboutComponent
import aboutrib.AboutPresenter
import databinding.AboutBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import app.ui.BaseViewGroup

class AboutRouter(component: AboutComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val binding = AboutBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        // The cast fails with ClassCastException if the component's view model is anything other
        // than an AboutPresenter.
        return AboutView(binding, viewModel as AboutPresenter, parentViewGroup.context)
    }

    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }

    fun openMarket(url: String) {
        // Without a current activity the request is dropped silently; any exception while parsing
        // the URI or starting the intent becomes a long toast instead.
        val activity: Activity = Navigation.getActivity() ?: return
        try {
            val rateIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(Intent.createChooser(rateIntent, activity.resources.getString(R.string.make_choice)))
        } catch (e: Exception) {
            Toast.makeText(activity.applicationContext, R.string.error_load_market, Toast.LENGTH_LONG).show()
        }
    }
}
