/*
 * Shows the finish of an order in two phases. Until the first re-estimate arrives, the body is
 * hidden and a progress spins. After that, bindReestimate fills the amounts, bill lines, payment
 * and route, and enables completion. Re-estimates and the bonus cost state come from two separate
 * view model streams, and every re-estimate rebuilds the bill and totals from scratch. Payment
 * type, route and editability are read from the view model at bind time.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.orderfinish.OrderFinishContract
import app.ui.BaseViewGroup
import databinding.OrderFinishBinding
import di.DaggerAppComponent
import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.PriceFormatter

/**
 * The order finish screen: a progress until the server's re-estimate arrives, then the amount to
 * pay (editable when the session allows), the used bonuses (editable), the payment type, the bill
 * lines, the route, and the button that completes the order.
 */
@SuppressLint("ViewConstructor")
class OrderFinishView(
    binding: OrderFinishBinding,
    viewModel: OrderFinishContract,
    context: Context
) : BaseFrameLayout<OrderFinishBinding, OrderFinishContract>(binding, viewModel, context) {

    /**
     * Read from the app preferences on each access, so a changed symbol shows at the next bind. It
     * throws if App.instance is not set.
     */
    private val currency: String?
        get() = (App.instance!!.getComponent() as DaggerAppComponent).appPreferences().currencySymbol

    override fun onCreate() {
        super.onCreate()
        binding.apply {
            toolbarOrderFinish.setTitleRes(R.string.order_finish_title)
            toolbarOrderFinish.setLeftClickListener { viewModel.hideKeyboard() }
            tvOrderFinishEdit.setOnClickListener { viewModel.editTotalCost() }
            llOrderFinishBonuses.setOnClickListener { viewModel.showReestimateError() }
            btnOrderFinishComplete.setOnClickListener {
                // One completion per tap: the button comes back after a pause in case the server
                // refused it.
                btnOrderFinishComplete.isEnabled = false
                pbOrderFinish.isVisible = true
                viewModel.completeOrder()
                // The reset runs 3000 ms later whatever happens in between. A re-estimate bound
                // sooner also re-enables the button and hides the progress.
                postDelayed({
                    btnOrderFinishComplete.isEnabled = true
                    pbOrderFinish.isVisible = false
                }, COMPLETE_RETRY_MILLIS)
            }
            // This is the start state until bindReestimate runs: there is nothing to read and
            // nothing to complete.
            llOrderFinishBody.isVisible = false
            pbOrderFinish.isVisible = true
            btnOrderFinishComplete.isEnabled = false
        }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeReestimates()) { bindReestimate(this) }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeCostState()) {
            val info = this
            // A null cost state hides the bonuses row. While the state is loading, the amount is
            // dimmed to half opacity.
            binding.llOrderFinishBonuses.isVisible = info != null
            binding.tvOrderFinishBonuses.text = info?.usedBonuses ?: ""
            binding.tvOrderFinishBonuses.alpha = if (info?.isLoading == true) 0.5f else 1f
        }
    }

    /**
     * A missing amount shows the not-available text instead of a formatted zero.
     */
    private fun money(value: BigDecimal?): String =
        value?.let { PriceFormatter.formatPrice(it, currency) } ?: resources.getString(R.string.not_available)

    private fun bindReestimate(reestimate: WS_OrderReestimate) {
        binding.apply {
            tvOrderFinishTotal.text = money(reestimate.toPay)
            // The edit link appears only when the view model reports both a valid cost and an
            // editable session. It is checked again on every re-estimate.
            tvOrderFinishEdit.isVisible = viewModel.isCostValid() && viewModel.isEditable()

            llOrderFinishCheck.removeAllViews()
            // Each bill item becomes a title and amount row. A null title shows empty, and a null
            // check list leaves the bill empty.
            reestimate.check?.forEach { item -> llOrderFinishCheck.addView(line(item.title ?: "", money(item.cost))) }

            // With bonuses used, the full amount is shown beside the amount to pay.
            llOrderFinishTotals.removeAllViews()
            val bonuses = reestimate.usedBonuses
            // signum ignores scale, unlike BigDecimal equals, so 0 and 0.00 both count as no
            // bonuses. For example, 50 used bonuses add the total line.
            if (bonuses != null && bonuses.signum() != 0) {
                llOrderFinishTotals.addView(line(resources.getString(R.string.order_finish_total), money(reestimate.total)))
            }

            bindPayment()
            bindRoute()
            pbOrderFinish.isVisible = false
            llOrderFinishBody.isVisible = true
            btnOrderFinishComplete.isEnabled = true
        }
    }

    private fun bindPayment() {
        binding.tvOrderFinishPayment.apply {
            // Any payment code other than cash and cashless, null included, is shown as card.
            when (viewModel.getPaymentType()) {
                "cash" -> isVisible = false
                "cashless" -> {
                    setText(R.string.order_finish_payment_cashless)
                    isVisible = true
                }
                else -> {
                    setText(R.string.order_finish_payment_card)
                    isVisible = true
                }
            }
        }
    }

    private fun bindRoute() {
        val route = binding.llOrderFinishRoute
        route.removeAllViews()
        // Without an order or route parts, the route stays empty.
        val parts = viewModel.getOrder()?.routeParts ?: return
        parts.forEachIndexed { index, part ->
            route.addView(TextView(context).apply {
                // Numbering starts at 1. Each point shows its title, else its formatted address,
                // else the not-available text.
                text = String.format("%d. %s", index + 1, part.title ?: part.address?.formatted ?: resources.getString(R.string.navi_null_adress_value))
                setTextColor(ContextCompat.getColor(context, R.color.ride_text))
                textSize = 15f
                // PADDING is passed to setPadding as raw pixels, not scaled by density.
                setPadding(0, PADDING, 0, PADDING)
            })
        }
    }

    /** One bill line: the title on the left, the amount on the right. */
    private fun line(title: String, amount: String): View = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        setPadding(0, PADDING, 0, PADDING)
        addView(TextView(context).apply {
            text = title
            setTextColor(ContextCompat.getColor(context, R.color.ride_text))
            textSize = 15f
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(TextView(context).apply {
            text = amount
            setTextColor(ContextCompat.getColor(context, R.color.ride_text))
            textSize = 15f
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    companion object {
        private const val COMPLETE_RETRY_MILLIS = 3000L
        private const val PADDING = 8
    }
}
