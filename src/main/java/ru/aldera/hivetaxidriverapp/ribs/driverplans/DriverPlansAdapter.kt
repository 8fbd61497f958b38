/*
 * Shows a list of tariff plans in a RecyclerView. The adapter keeps its own list of plans, and
 * each row holder fills its text, colours and fonts from one TariffUiModel. A tap on a row goes to
 * the TariffClickListener passed to the constructor. setDriverPlans replaces the whole list and
 * redraws all rows, so callers must pass the full current list each time. TariffItemDecoration
 * adds spacing around the rows and is attached separately by the hosting view.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import model.TariffUiModel
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.ThemeColorResolver
import utils.UiHelper

class DriverPlansAdapter(
    private val listener: TariffClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list: setDriverPlans copies the elements into it, so later changes to
     * the caller's list do not change the rows shown.
     */
    private val plans = ArrayList<TariffUiModel>()

    fun setDriverPlans(plans: List<TariffUiModel>?) {
        this.plans.clear()
        // The !! means a null list is not accepted, while an empty list leaves no rows.
        this.plans.addAll(plans!!)
        // No item-level change events are sent, so every visible row is bound again.
        notifyDataSetChanged()
    }

    override fun getItemCount() = plans.size

    /**
     * The cast holds because onCreateViewHolder creates no other holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TariffViewHolder).bind(plans[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tariff, parent, false)
        return TariffViewHolder(view)
    }

    /**
     * The holder is inner so that bind can reach the adapter's listener.
     */
    inner class TariffViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.tv_item_tariff_tariff_title) @JvmField var name: TextView? = null
        @BindView(R.id.tv_item_tariff_tariff_cost) @JvmField var cost: TextView? = null
        @BindView(R.id.tv_item_tariff_tariff_description) @JvmField var descriptionInfo: TextView? = null
        @BindView(R.id.tv_item_tariff_tariff_comment) @JvmField var description: TextView? = null
        /**
         * ButterKnife.bind in init fills these fields, and the !! uses below rely on the row
         * layout having each of these ids.
         */
        @BindView(R.id.v_item_tariff_current_tariff_marker) @JvmField var currentTariffMarker: View? = null

        private val context: Context
        private val successColor: Int
        private val textColor: Int

        init {
            ButterKnife.bind(this, view)
            context = view.context
            // Text sizes are scaled once per holder, not on every bind.
            UiHelper.scaleTextSizes(name!!, cost!!, descriptionInfo!!, description!!)
            // Both colours are resolved once from theme attributes and reused by every bind of
            // this holder.
            successColor = ThemeColorResolver.resolveColor(view.context, R.attr.color_success)
            textColor = ThemeColorResolver.resolveColor(view.context, R.attr.color_text_primary)
        }

        fun bind(tariff: TariffUiModel) {

            var regularFont: Typeface? = null

            // Both branches set the colour and font, because holders are reused and a row that was
            // current must lose its highlight.
            if (tariff.isCurrent) {
                name!!.setTextColor(successColor)
                cost!!.setTextColor(successColor)
                regularFont = ResourcesCompat.getFont(context, R.font.roboto_bold)
            } else {
                name!!.setTextColor(textColor)
                cost!!.setTextColor(textColor)
                regularFont = ResourcesCompat.getFont(context, R.font.roboto_regular)
            }

            currentTariffMarker!!.visibility = if (tariff.isCurrent) View.VISIBLE else View.GONE

            name!!.text = tariff.name
            name!!.typeface = regularFont
            cost!!.text = tariff.cost
            cost!!.typeface = regularFont

            // -1 marks an unlimited order count
            val maxOrdersFormatted =
                if (tariff.orderCountBoundary == -1) context.getString(R.string.tariff_unrestricted)
                else tariff.orderCountBoundary.toString()

            // Whole multiples of 168 or 24 hours are shown in larger units
            var hoursCount = tariff.hours
            var periodName = context.getString(R.string.tariff_hours)
            // Worked example: 336 becomes 2 with the tariff_monts label, 48 becomes 2 with
            // tariff_day, and 30 stays 30 hours. The 168 check runs first, so 168 gives 1 rather
            // than 7 days. Zero also matches the first branch.
            if (hoursCount % 168 == 0) {
                periodName = context.getString(R.string.tariff_monts)
                hoursCount /= 168
            } else if (hoursCount % 24 == 0) {
                periodName = context.getString(R.string.tariff_day)
                hoursCount /= 24
            }

            // Negative values such as -1 match neither divisor, stay unchanged and are shown as
            // unrestricted.
            val hoursFormatted =
                if (hoursCount < 0) context.getString(R.string.tariff_unrestricted) else hoursCount.toString()
            // The resource string is a format pattern that takes the hours text and then the order
            // count, with the period label in front.
            val formatString = "$periodName: ${context.getString(R.string.tariff_format_period)}"
            val descrFormatted = String.format(formatString, hoursFormatted, maxOrdersFormatted)
            descriptionInfo!!.text = descrFormatted

            description!!.text = tariff.description

            // The click listener is set again on every bind, so a reused row reports the tariff it
            // shows now.
            itemView.setOnClickListener { listener.onTariffClick(tariff) }
        }
    }

    /**
     * Gives 13sdp on the sides of every row, 13sdp above the first row and below the last, and
     * 10sdp between rows.
     */
    class TariffItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {

            val position = parent.getChildAdapterPosition(view)
            // A view that is being removed has no adapter position, so its offsets are left
            // unchanged.
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            val largeOffset = view.context.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._13sdp)
            val smallOffset = view.context.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._10sdp)

            val adapter = parent.adapter
            // With a single row, that row gets the large offset both above and below.
            if (adapter != null && position == adapter.itemCount - 1) {
                outRect.bottom = largeOffset
            }

            // Example with three rows: row 0 gets 13sdp on top, and rows 1 and 2 get 10sdp on top.
            if (position == 0) {
                outRect.top = largeOffset
            } else {
                outRect.top = smallOffset
            }

            outRect.left = largeOffset
            outRect.right = largeOffset
        }
    }

    /**
     * DriverPlansView implements this interface and forwards each tapped tariff to its view model.
     */
    interface TariffClickListener {
        fun onTariffClick(tariff: TariffUiModel)
    }
}
