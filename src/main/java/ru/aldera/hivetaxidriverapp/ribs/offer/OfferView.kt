/*
 * Renders the current order offer and sends the driver's answer back to the view model. onCreate
 * wires the accept and decline buttons and subscribes to the view model's offer flow. Every
 * emitted OfferState redraws the whole card through show, so the view keeps no state of its own
 * between emissions.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import databinding.OfferBinding
import lifecycle.FlowObserver
import offerrib.OfferState
import offerrib.OfferViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** The offered order with its countdown and the two answers. */
@SuppressLint("ViewConstructor")
class OfferView(
    binding: OfferBinding,
    viewModel: OfferViewModel,
    context: Context
) : BaseFrameLayout<OfferBinding, OfferViewModel>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()
        binding.btnOfferAccept.setOnClickListener { viewModel.accept() }
        binding.btnOfferDecline.setOnClickListener { viewModel.decline() }
        FlowObserver.observe(this, viewModel.offer()) { show(it) }
    }

    private fun show(state: OfferState) {
        binding.tvOfferTitle.setText(if (state.isConfirmation) R.string.offer_title_confirm else R.string.offer_title_new)
        binding.btnOfferAccept.setText(if (state.isConfirmation) R.string.offer_take else R.string.offer_accept)
        // Accept stays locked while the state says an answer is pending, so it cannot be tapped
        // again until a later state clears waiting.
        binding.btnOfferAccept.isEnabled = !state.waiting

        // Address rows are rebuilt from scratch on every state, so rows from an earlier offer
        // never remain.
        binding.llOfferRoute.removeAllViews()
        state.route.forEach { line ->
            val row = inflate(context, R.layout.item_offer_address, null) as TextView
            row.text = line
            binding.llOfferRoute.addView(row)
        }

        showLine(binding.tvOfferDistance, state.distance?.let { resources.getString(R.string.offer_distance, it) })
        showLine(binding.tvOfferCost, state.cost?.let { resources.getString(R.string.offer_cost, it) })
        showLine(binding.tvOfferPayment, state.paymentType?.let { paymentName(it) })
        showLine(binding.tvOfferTariff, state.tariff)

        val left = state.secondsLeft
        // The seconds are split into minutes and seconds, so 125 gives 2 and 5. A null countdown
        // hides the line.
        showLine(binding.tvOfferTime, left?.let { resources.getString(R.string.offer_time_left, it / 60, it % 60) })
        binding.pbOfferTime.visibility = if (state.progress != null) View.VISIBLE else View.GONE
        // Without a progress value the bar is hidden and reset to 0.
        binding.pbOfferTime.progress = state.progress ?: 0
    }

    /**
     * A payment code other than cash or cashless is shown as the raw code.
     */
    private fun paymentName(type: String): String = when (type) {
        "cash" -> resources.getString(R.string.offer_payment_cash)
        "cashless" -> resources.getString(R.string.offer_payment_cashless)
        else -> type
    }

    /**
     * A null or empty text hides the row instead of leaving a blank gap.
     */
    private fun showLine(view: TextView, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
