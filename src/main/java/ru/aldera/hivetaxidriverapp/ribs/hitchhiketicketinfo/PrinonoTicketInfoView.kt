/*
 * Shows one ticket as a bottom sheet. After onCreate, each non-null state from the view model's
 * state flow goes to bindState, which fills route, price, option rows and comment and chooses the
 * title, phone and button from the view model's numeric type. The button click goes back to the
 * view model as onTicketAction, and dismissing the sheet calls goBack. A centred progress bar is
 * the sheet's anchor view, the top margin depends on orientation, and animation is turned off.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import databinding.HitchhikeTicketInfoBinding

import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

import prinono.ticketinfo.TicketInfoActions
import lifecycle.FlowObserver
import ru.aldera.hivetaxidriverapp.prinono.ticketinfo.model.TicketInfoUiModel

import utils.ThemeColorResolver
import utils.ViewUtils

@SuppressLint("ViewConstructor")
@StabilityInferred(parameters = 0)
class PrinonoTicketInfoView(
    binding: HitchhikeTicketInfoBinding,
    viewModel: TicketInfoActions,
    context: Context
) : BaseBottomSheet<HitchhikeTicketInfoBinding, TicketInfoActions>(binding, viewModel, context) {

    companion object {

        /**
         * The clicked View argument is not used; every click, whatever the type, is forwarded as
         * onTicketAction.
         */
        fun onButtonClick(view: PrinonoTicketInfoView, v: View) {
            view.viewModel.onTicketAction()
        }

        /**
         * The type is read from the view model, not from the state, so the same state renders
         * differently per type; option rows and comment are shown or hidden again on every call.
         */
        fun bindState(view: PrinonoTicketInfoView, state: TicketInfoUiModel) {
            with(view.binding) {
                // Types 1 and 2 only change the title text; any other type, 0 included, hides both
                // title and subtitle.
                when (view.viewModel.type.toInt()) {
                    1 -> title.setText(R.string.prinono_ticket_info_title_open)
                    2 -> title.setText(R.string.prinono_ticket_info_title_close)
                    else -> {
                        title.visibility = View.GONE
                        subtitle.visibility = View.GONE
                    }
                }

                // Only type 2 shows the status in the primary text colour; all other types use the
                // preorder-time colour attribute.
                val statusColor = if (view.viewModel.type.toInt() == 2)
                    ThemeColorResolver.resolve(view.context, R.attr.color_text_primary)
                else
                    ThemeColorResolver.resolve(view.context, R.attr.color_preorder_time)
                status.setText(state.status)
                status.setTextColor(statusColor)

                departure.text = state.departure
                destination.text = state.destination
                price.text = state.price

                // Each flag maps to exactly one row, and false uses GONE so the hidden row takes
                // no space.
                if (state.flags.firstOption) firstOptionRow.visibility = View.VISIBLE else firstOptionRow.visibility = View.GONE
                if (state.flags.secondOption) secondOptionRow.visibility = View.VISIBLE else secondOptionRow.visibility = View.GONE
                if (state.flags.thirdOption) thirdOptionRow.visibility = View.VISIBLE else thirdOptionRow.visibility = View.GONE

                // A null comment hides the field, but an empty non-null string still shows it.
                state.comment?.let {
                    comment.visibility = View.VISIBLE
                    comment.text = it
                } ?: run { comment.visibility = View.GONE }

                // Телефон
                if (view.viewModel.type.toInt() == 0) {
                    // Only type 0 shows the phone line; other types hide it and leave the button's
                    // visibility untouched in this block.
                    phone.visibility = View.VISIBLE
                    // With a number, the button is shown and the number is set at 19sdp; with
                    // null, the placeholder text is shown at 16sdp and the button is hidden.
                    state.phone?.let {
                        button.visibility = View.VISIBLE
                        phone.text = it
                        phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.resources.getDimension(com.intuit.sdp.R.dimen._19sdp))
                    } ?: run {
                        button.visibility = View.GONE
                        phone.setText(R.string.prinono_ticket_info_phone_text)
                        phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.resources.getDimension(com.intuit.sdp.R.dimen._16sdp))
                    }
                } else {
                    phone.visibility = View.GONE
                }

                // Кнопка
                val background: Drawable?
                val textRes: Int
                // Type 1 gets the decline background and close text; every other type gets the
                // success background, with repeat text for type 2 and call text otherwise, e.g.
                // type 0 and type 3 both read call.
                if (view.viewModel.type.toInt() == 1) {
                    background = ContextCompat.getDrawable(view.context, R.drawable.bg_cornered_button_decline)
                    textRes = R.string.prinono_ticket_info_button_close
                } else {
                    background = ContextCompat.getDrawable(view.context, R.drawable.bg_cornered_button_success)
                    textRes = if (view.viewModel.type.toInt() == 2) R.string.prinono_ticket_info_button_repeat
                    else R.string.prinono_ticket_info_button_call
                }
                button.let {
                    it.background = background
                    it.setText(textRes)
                    // Setting the listener replaces the previous one, so repeated binds leave a
                    // single click handler.
                    it.setOnClickListener { v -> onButtonClick(view, v) }
                }

                // This is called last, after every text and visibility change of this bind.
                view.scheduleLayout()
            }
        }
    }

    /**
     * The bar is built in code, sized 44sdp square and centred in a FrameLayout, and is returned
     * as the anchor view.
     */
    private val progressBar: ProgressBar = ProgressBar(context).also {
        val layoutParams = FrameLayout.LayoutParams(
            it.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._44sdp),
            it.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._44sdp)
        )
        layoutParams.gravity = Gravity.CENTER
        it.layoutParams = layoutParams
    }

    override fun onDismissed() {
        // Any dismissal of the sheet is reported to the view model as goBack.
        viewModel.goBack()
    }

    override fun onCreate() {
        super.onCreate()
        // Null states are skipped, so the sheet keeps its last bound content until a non-null
        // state arrives.
        FlowObserver.observe(this, viewModel.state) { state -> if (state != null) bindState(this, state) }
    }

    override fun getAnchorView(): View = progressBar

    override fun getTopMargin(): Int {
        // Portrait uses the 47sdp margin, landscape the smaller 40sdp one.
        return if (ViewUtils.isPortrait(this)) resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp)
        else resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)
    }

    override fun shouldAnimate(): Boolean = false
}
