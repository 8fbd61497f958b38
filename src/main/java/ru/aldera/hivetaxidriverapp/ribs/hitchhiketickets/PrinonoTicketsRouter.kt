/*
 * Routes the hitchhike tickets screen and opens the screens reached from it. createView inflates
 * the layout into a PrinonoTicketsView. showAddresses and showHistory build child components from
 * this router's component, link each child screen to its new router and push it on Navigation.
 * showLocationError shows a long snackbar over the current view, using colours from the opposite
 * theme. Back requests always pop this router.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import lornera.LorneRaBuilderProvider
import lornera.LorneRaInteractor

import com.google.android.material.snackbar.Snackbar

import databinding.HitchhikeTicketsBinding

import history.HitchhikeHistoryBuilderProvider

import geo.Location2

import rib.RibView

import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.lornera.LorneRaRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.PrinonoHistoryRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

import tickets.HitchhikeTicketsComponent

import utils.UiHelper

@StabilityInferred(parameters = 0)
class PrinonoTicketsRouter(
    component: HitchhikeTicketsComponent
) : BaseViewRouter(
    component
) {

    override fun createView(parentViewGroup: ViewGroup): RibView {
        val context = parentViewGroup.context
        val binding = HitchhikeTicketsBinding.inflate(LayoutInflater.from(context), parentViewGroup, false)
        return PrinonoTicketsView(binding, viewModel as app.ribs.hitchhiketickets.PrinonoTicketsView, context)
    }

    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }

    /**
     * component must implement LorneRaBuilderProvider and screen must implement
     * AddressCallback. Otherwise the casts throw ClassCastException. The chosen address is
     * reported back to this screen.
     */
    fun showAddresses(addressType: Byte, location: Location2) {
        val addressesComponent = (component as LorneRaBuilderProvider)
            .createBuilder()
            .setAddressCallback(screen as LorneRaInteractor.AddressCallback)
            .setType(addressType)
            .setLocation(location)
            .build()

        // The child screen gets its router before the push.
        val addressesRouter = LorneRaRouter(addressesComponent)
        addressesRouter.screen.setRouter(addressesRouter)
        Navigation.push(addressesRouter)
    }

    /**
     * The component must implement HitchhikeHistoryBuilderProvider or the cast throws
     * ClassCastException; a null timestamp is passed to the builder as is.
     */
    fun showHistory(timestamp: Long?) {
        val historyComponent = (component as HitchhikeHistoryBuilderProvider)
            .createHistoryBuilder()
            .timestamp(timestamp)
            .build()

        val historyRouter = PrinonoHistoryRouter(historyComponent)
        historyRouter.screen.also {
            it.setRouter(historyRouter)
            // Unlike in showAddresses, the history screen's onCreateView is called here, after
            // setRouter and before the push.
            it.onCreateView()
        }
        Navigation.push(historyRouter)
    }

    fun showLocationError() {
        // Does nothing when no view is attached; a non-null view must be a PrinonoTicketsView or
        // the cast throws.
        val host = currentView as PrinonoTicketsView? ?: return
        val context = host.context
        val isLightTheme = UiHelper.isLightTheme(context)

        // The colours are inverted against the theme: a light theme gets the dark-theme text and
        // toolbar colours, and a dark theme gets the light ones.
        val textColor = if (isLightTheme)
            ContextCompat.getColor(context, R.color.color_text_primary_dark_theme)
        else
            ContextCompat.getColor(context, R.color.color_text_primary_light_theme)

        val backgroundTint = if (isLightTheme)
            ContextCompat.getColor(context, R.color.color_background_toolbar_dark_theme)
        else
            ContextCompat.getColor(context, R.color.color_background_toolbar_light_theme)

        Snackbar.make(host, R.string.prinono_location_error, Snackbar.LENGTH_LONG)
            .setTextColor(textColor)
            .setBackgroundTint(backgroundTint)
            .show()
    }
}
