/*
 * Maps each form field's click to a TicketAction for the presenter, and redraws every field from
 * each non-null TicketState the presenter emits. The view holds no form state of its own, and
 * dismissing the sheet is treated as back.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.view.isVisible
import createticket.TicketAction
import createticket.TicketState
import databinding.HitchhikeCreateTicketBinding
import lifecycle.FlowObserver
import ribs.hitchhikecreateticket.PrinonoCreateTicketPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.tagsText
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The create-ticket sheet: from, to, date, time, tags, car, cost and comment (each opens its
 * picker or dialog), the price of publishing and the publish button. Nothing reacts until the
 * form has loaded its cars and price.
 */
@SuppressLint("ViewConstructor")
class PrinonoCreateTicketView(
    binding: HitchhikeCreateTicketBinding,
    viewModel: PrinonoCreateTicketPresenter,
    context: Context
) : BaseBottomSheet<HitchhikeCreateTicketBinding, PrinonoCreateTicketPresenter>(binding, viewModel, context) {

    override fun onDismissed() {
        viewModel.onBackPressed()
    }

    override fun onCreate() {
        super.onCreate()
        with(binding) {
            // Each view sends its fixed action; what opens and how the state changes is up to the
            // presenter.
            mapOf(
                tvCreateTicketFrom to TicketAction.PickFromAddress, tvCreateTicketTo to TicketAction.PickToAddress,
                tvCreateTicketDate to TicketAction.PickDate, tvCreateTicketTime to TicketAction.PickTime,
                tvCreateTicketTags to TicketAction.PickTags, tvCreateTicketTagsClear to TicketAction.ClearTags,
                tvCreateTicketCar to TicketAction.PickCar, tvCreateTicketCost to TicketAction.PickCost,
                tvCreateTicketComment to TicketAction.PickComment, tvCreateTicketCommentClear to TicketAction.ClearComment,
                tvCreateTicketCreate to TicketAction.CreateTicket,
            ).forEach { (view, action) -> view.setOnClickListener { viewModel.onActionClicked(action) } }
        }
        // A null state is skipped, so the fields keep their layout text until the first state
        // arrives.
        FlowObserver.observe(this, viewModel.observeState()) { state -> if (state != null) bind(state) }
    }

    private fun bind(state: TicketState) = with(binding) {
        tvCreateTicketFrom.text = state.fromName
        tvCreateTicketTo.text = state.toName
        tvCreateTicketDate.text = state.date
        tvCreateTicketTime.text = state.time
        // Null types give no text and hide the clear button below; a set holding only cargo and
        // package reads as those two names joined by a comma.
        tvCreateTicketTags.text = state.types?.let { tagsText(resources, it) }
        tvCreateTicketTagsClear.isVisible = state.types != null
        tvCreateTicketCar.text = state.carName
        tvCreateTicketCost.text = state.cost
        tvCreateTicketComment.text = state.comment
        // The clear button shows whenever the comment is non-null, an empty string included.
        tvCreateTicketCommentClear.isVisible = state.comment != null
        // The price is put into the tickets_price string; a null price empties the line.
        tvCreateTicketPrice.text = state.price?.let { resources.getString(R.string.tickets_price, it) }
        // Called once, after every field holds the new state.
        scheduleLayout()
    }
}
