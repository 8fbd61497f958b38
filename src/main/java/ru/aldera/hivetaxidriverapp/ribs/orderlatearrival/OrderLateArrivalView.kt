/*
 * Builds one full-width button per delay from the view model's list; each button reports its
 * minutes through selectDelay. The buttons are kept in a list so the progress stream can lock them
 * all. While the view model reports progress, the bar shows and every button is disabled; when
 * progress ends they are enabled again.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.BaseViewGroup
import databinding.OrderLateArrivalBinding
import latearrival.LateArrivalViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** One button per delay; a tap reports it, and the buttons are locked while it is sent. */
@SuppressLint("ViewConstructor")
class OrderLateArrivalView(
    binding: OrderLateArrivalBinding,
    viewModel: LateArrivalViewModel,
    context: Context
) : BaseFrameLayout<OrderLateArrivalBinding, LateArrivalViewModel>(binding, viewModel, context) {

    /**
     * Filled in onCreate in the order of the delays, and used only to toggle isEnabled.
     */
    private val buttons = ArrayList<TextView>()

    override fun onCreate() {
        super.onCreate()
        binding.toolbarLateArrival
            .setTitleRes(R.string.title_late_arrival)
            .setOnBackClickListener { viewModel.close() }

        // 8 and 16 are dp converted to pixels, so at density 2 they give 16 and 32 px. toInt drops
        // any fraction.
        val margin = (8 * resources.displayMetrics.density).toInt()
        val padding = (16 * resources.displayMetrics.density).toInt()
        binding.llLateArrivalDelays.removeAllViews()
        viewModel.delays().forEach { minutes ->
            val button = TextView(context).apply {
                text = resources.getString(R.string.late_arrival_minutes, minutes)
                // The delay is kept in the tag, as the buttons of the earlier screen did.
                tag = minutes.toString()
                gravity = Gravity.CENTER
                textSize = 18f
                setPadding(padding, padding, padding, padding)
                setTextColor(ContextCompat.getColor(context, R.color.screens_button_text))
                setBackgroundColor(ContextCompat.getColor(context, R.color.screens_button_background))
                // The tag is read back and parsed here, so it must stay the decimal string set
                // above.
                setOnClickListener { viewModel.selectDelay((it.tag as String).toInt()) }
            }
            buttons.add(button)
            // Every button gets the top margin, the first one included.
            binding.llLateArrivalDelays.addView(
                button,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply { setMargins(0, margin, 0, 0) }
            )
        }

        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.progressVisible()) {
            binding.pbLateArrival.isVisible = this
            buttons.forEach { button -> button.isEnabled = !this }
        }
    }
}
