/*
 * Routes the ticket-info screen. It inflates the bottom-sheet layout into a PrinonoTicketInfoView
 * bound to the component's view model. It also handles back requests itself: it pops the router
 * when no view is attached and otherwise toggles the sheet that is shown.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import databinding.HitchhikeTicketInfoBinding

import rib.RibView

import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

import prinono.ticketinfo.TicketInfoActions
import prinono.ticketinfo.TicketInfoComponent

@StabilityInferred(parameters = 0)
class PrinonoTicketInfoRouter(
    component: TicketInfoComponent
) : BaseViewRouter(
    component
) {

    override fun createView(parentViewGroup: ViewGroup): RibView {
        val context = parentViewGroup.context
        val binding = HitchhikeTicketInfoBinding.inflate(LayoutInflater.from(context), parentViewGroup, false)
        // The view model must implement TicketInfoActions, otherwise this cast throws
        // ClassCastException.
        return PrinonoTicketInfoView(binding, viewModel as TicketInfoActions, context)
    }

    override fun shouldKeep(): Boolean {
        val view = currentView
        // This always returns true: with no view attached the router pops itself, otherwise only
        // the sheet is toggled and the router stays.
        if (view == null) Navigation.pop(this) else (view as PrinonoTicketInfoView).toggle()
        return true
    }
}
