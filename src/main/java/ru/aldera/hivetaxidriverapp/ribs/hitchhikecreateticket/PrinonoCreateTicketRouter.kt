/*
 * Shows the ticket-creation bottom sheet and the screens and messages that come from it.
 * createView and shouldKeep work the same way as in the cars router. openAddresses builds a
 * LorneRa child from the component's builder, with the current screen as its address callback, and
 * pushes its router. The two error methods show theme-coloured snackbars on the sheet, but only
 * while a sheet is attached.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import app.ui.BaseViewGroup

import lornera.LorneRaBuilderProvider
import lornera.LorneRaInteractor

import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.lornera.LorneRaRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

import databinding.HitchhikeCreateTicketBinding

import ribs.hitchhikecreateticket.PrinonoCreateTicketComponent
import ribs.hitchhikecreateticket.PrinonoCreateTicketPresenter

import utils.UiHelper

import android.location.Location

class PrinonoCreateTicketRouter(component: PrinonoCreateTicketComponent) : BaseViewRouter(component) {
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        return PrinonoCreateTicketView(HitchhikeCreateTicketBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false), viewModel as PrinonoCreateTicketPresenter, parentViewGroup.context)
    }

    // Toggles the shown sheet; without one, this router is detached.
    override fun shouldKeep(): Boolean {
        val currentView = currentView as PrinonoCreateTicketView?
        if (currentView == null) {
            Navigation.pop(this)
        } else {
            currentView.toggle()
        }
        return true
    }

    /**
     * The component must implement LorneRaBuilderProvider and currentScreen must
     * implement AddressCallback, or the casts throw ClassCastException.
     */
    fun openAddresses(addressType: Byte, location: Location) {
        val builder = component as LorneRaBuilderProvider
        val callback = screen as LorneRaInteractor.AddressCallback
        // addressType and location are passed to the builder unchanged. The current screen becomes
        // the built component's AddressCallback.
        val component = builder.createBuilder().setAddressCallback(callback).setType(addressType).setLocation(location).build()
        // The new router is stored in screen.router before Navigation.push runs.
        val router = LorneRaRouter(component).apply { screen.router = this }
        Navigation.push(router)
    }

    /**
     * If no sheet is shown, nothing happens. Otherwise the colours are chosen opposite to the
     * current theme. For example, a light theme gets color_text_primary_dark_theme text on a
     * color_background_toolbar_dark_theme background.
     */
    fun showTicketError() {
        (currentView as PrinonoCreateTicketView?)?.run {
            val isLightTheme = UiHelper.isLightTheme(context)
            val textColor = if (isLightTheme) {
                ContextCompat.getColor(context, R.color.color_text_primary_dark_theme)
            } else {
                ContextCompat.getColor(context, R.color.color_text_primary_light_theme)
            }
            val backgroundColor = if (isLightTheme) {
                ContextCompat.getColor(context, R.color.color_background_toolbar_dark_theme)
            } else {
                ContextCompat.getColor(context, R.color.color_background_toolbar_light_theme)
            }
            // The sheet itself is the view passed to make, and Snackbar looks up a suitable parent
            // to show in from there.
            Snackbar.make(this, R.string.prinono_create_ticket_message_error, Snackbar.LENGTH_LONG)
                .setTextColor(textColor)
                .setBackgroundTint(backgroundColor)
                .show()
        }
    }

    /**
     * Works the same way as showTicketError, using the prinono_location_error message instead. A
     * call made while no sheet is shown is dropped without any message.
     */
    fun showLocationError() {
        (currentView as PrinonoCreateTicketView?)?.run {
            val isLightTheme = UiHelper.isLightTheme(context)
            val textColor = if (isLightTheme) {
                ContextCompat.getColor(context, R.color.color_text_primary_dark_theme)
            } else {
                ContextCompat.getColor(context, R.color.color_text_primary_light_theme)
            }
            val backgroundColor = if (isLightTheme) {
                ContextCompat.getColor(context, R.color.color_background_toolbar_dark_theme)
            } else {
                ContextCompat.getColor(context, R.color.color_background_toolbar_light_theme)
            }
            Snackbar.make(this, R.string.prinono_location_error, Snackbar.LENGTH_LONG)
                .setTextColor(textColor)
                .setBackgroundTint(backgroundColor)
                .show()
        }
    }
}
