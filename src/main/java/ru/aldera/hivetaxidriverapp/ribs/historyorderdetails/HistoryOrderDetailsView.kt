/*
 * Shows one past order in a bottom sheet: a spaced list of its addresses, plus time, distance,
 * costs, payment icon and subsidy badge. onCreate wires the address list to a single adapter and
 * observes the view model's order flow; each non-null order schedules a layout and then fills the
 * views through bindDetails. Closing the sheet is reported back to the view model.
 */
package ru.aldera.hivetaxidriverapp.ribs.historyorderdetails

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import app.order.OrderModel
import app.order.address.OrderAddressAdapter
import app.orderdetails.HistoryOrderDetailsViewModel
import app.databinding.HistoryOrderDetailsBinding
import app.settings.SettingsStore
import app.decoration.SpacingItemDecoration
import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.ViewUtils
import com.intuit.sdp.R as SdpR

@SuppressLint("ViewConstructor")
class HistoryOrderDetailsView(binding: HistoryOrderDetailsBinding,
                              viewModel: HistoryOrderDetailsViewModel,
                              context: Context) : BaseBottomSheet<HistoryOrderDetailsBinding, HistoryOrderDetailsViewModel>(binding, viewModel, context) {

    private val orderAdapter: OrderAddressAdapter = OrderAddressAdapter()
    /**
     * A 44sdp square progress spinner centred in its frame.
     */
    override val anchorView: View = ProgressBar(context).apply {
        layoutParams = FrameLayout.LayoutParams(resources.getDimensionPixelSize(SdpR.dimen._44sdp), resources.getDimensionPixelSize(SdpR.dimen._44sdp)).apply { gravity = Gravity.CENTER }
    }

    /**
     * Recomputed on every read, so it follows rotation: 47sdp in portrait, 40sdp in landscape.
     */
    override val topMargin: Int
        get() = if (ViewUtils.isPortrait(this)) resources.getDimensionPixelSize(SdpR.dimen._47sdp) else resources.getDimensionPixelSize(SdpR.dimen._40sdp)

    override val shouldAnimate: Boolean = false

    override fun onDismissed() {
        viewModel.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()
        with(binding.addressesList) {
            layoutManager = LinearLayoutManager(context)
            adapter = orderAdapter
            addItemDecoration(SpacingItemDecoration(SdpR.dimen._10sdp, SdpR.dimen._10sdp, SdpR.dimen._9sdp, SdpR.dimen._11sdp, context, isLastDecorable = true))
        }
        // Null emissions are skipped, and nothing here changes the views for them.
        viewModel.orderFlow.observe {
            it?.apply {
                scheduleLayout()
                bindDetails(this)
            }
        }
    }

    private fun bindDetails(order: OrderModel) {
        orderAdapter.setItems(order.addressesList)
        // Only payment indexes 0, 1 and 2 have icons; any other index throws before the text
        // fields are bound, though the address list has already been updated.
        val icon = when (SettingsStore.paymentIndex(order.paymentMethod)) {
            0 -> R.drawable.ic_pay_by_cash
            1 -> R.drawable.ic_pay_by_card
            2 -> R.drawable.ic_pay_by_partner
            else -> throw NoWhenBranchMatchedException()
        }
        with(binding) {
            time.text = order.time
            // For example, a routeDistance of 12 yields "12 " followed by the distance_string
            // resource text.
            distance.text = "${order.routeDistance} ${context.getString(R.string.distance_string)}"
            clientCost.text = order.clientCost
            // A null cost hides its field, and its label where one exists; a non-null cost only
            // sets the text and does not change visibility.
            order.driverCost?.apply { driverCost.setText(this) } ?: run { driverCost.visibility = View.GONE }
            order.costByBonuses?.apply { costByBonuses.setText(this) } ?: run {
                costByBonuses.visibility = View.GONE
                costByBonusesLabel.visibility = View.GONE
            }
            order.costModifier?.apply { costModifier.setText(this) } ?: run {
                costModifier.visibility = View.GONE
                costModifierLabel.visibility = View.GONE
            }
            paymentIcon.setImageResource(icon)
            subsidisedBadge.visibility = if (order.isSubsidised) View.VISIBLE else View.GONE
        }
    }
}
