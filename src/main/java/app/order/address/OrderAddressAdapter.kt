/*
 * RecyclerView adapter for an order's route points. setItems replaces the whole list and redraws;
 * each row shows the point title and an icon chosen from the enabled flag and position, and only
 * the first row also shows the address comment, order comment and tag chips. Because holders are
 * recycled, every bind sets the visibility of those blocks and clears the tag container before
 * adding chips, so no row keeps state from an earlier item.
 */
package app.order.address

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.order.Address
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import ru.aldera.hivetaxidriverapp.yaltaveterok.databinding.ItemOrderAddressBinding
import utils.ThemeColorResolver
import utils.UiHelper

class OrderAddressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned copy; the caller's list is not kept, so later changes to it do not reach the adapter
     * until setItems is called again.
     */
    private val items = mutableListOf<Address>()

    /**
     * Clears and refills rather than diffing, so every visible row rebinds.
     */
    fun setItems(items: List<Address>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The last-point flag needs at least two items: with three items position 2 is last; with one
     * item position 0 is start but not last, so it never gets the finish icon.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AddressViewHolder).bind(items[position], position == 0, items.size > 1 && position == items.lastIndex)
    }

    /**
     * All rows share one layout regardless of viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_order_address, parent, false)
        return AddressViewHolder(v)
    }

    class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemOrderAddressBinding.bind(view)

        fun bind(item: Address, isStartAddress: Boolean, isLastAddress: Boolean) {
            val context = itemView.context
            // Runs each time a row binds, including recycled rows.
            UiHelper.scaleTextSizes(arrayOf(binding.tvItemOrderAddressName, binding.tvItemOrderAddressComment, binding.tvItemOrderComment))

            // A null title falls back to the default point label; an empty title is shown as is.
            binding.tvItemOrderAddressName.text = item.title ?: context.getString(R.string.WS_o_a_adress_point_default)
            // enabled is checked before position, so an enabled last point shows the pickup icon
            // rather than the finish icon.
            binding.ivItemOrderAddressIcon.setImageResource(
                when {
                    item.enabled -> R.drawable.ic_pickup_point
                    isLastAddress -> R.drawable.ic_finish
                    else -> R.drawable.ic_address_point
                }
            )

            // Rows after the first hide the comment and tag blocks and stop here.
            if (!isStartAddress) {
                binding.llAddressComment.visibility = View.GONE
                binding.llOrderComment.visibility = View.GONE
                binding.llTagsContainer.visibility = View.GONE
                return
            }

            // address comment
            item.subtitle.run {
                // Only null hides the block; an empty subtitle still shows it with no text.
                if (this == null) binding.llAddressComment.visibility = View.GONE
                else {
                    binding.llAddressComment.visibility = View.VISIBLE
                    binding.tvItemOrderAddressComment.text = this
                }
            }

            // order comment
            item.comment.run {
                // Same rule as the address comment: only null hides it.
                if (this == null) binding.llOrderComment.visibility = View.GONE
                else {
                    binding.llOrderComment.visibility = View.VISIBLE
                    binding.tvItemOrderComment.text = this
                }
            }

            // order tags
            item.tags.run {
                // Cleared in both branches so a recycled row never keeps chips from an earlier
                // item.
                if (this == null) {
                    binding.llTags.removeAllViews()
                    binding.llTagsContainer.visibility = View.GONE
                }
                else {
                    binding.llTagsContainer.visibility = View.VISIBLE
                    val container = binding.llTags
                    container.removeAllViews()
                    // One chip per tag, in list order, each with a left margin of 6sdp and no font
                    // padding.
                    for (tag in this) {
                        val newTag = TextView(itemView.context).apply {
                            setTextColor(ThemeColorResolver.resolve(itemView.context, R.attr.color_car_options))
                            // getDimension already returns pixels, so the unit is PX to avoid
                            // scaling the size a second time.
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                itemView.context.resources.getDimension(
                                    com.intuit.sdp.R.dimen._16sdp
                                )
                            )
                            includeFontPadding = false
                            val layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.setMargins(
                                itemView.context.resources.getDimensionPixelSize(
                                    com.intuit.sdp.R.dimen._6sdp
                                ), 0, 0, 0
                            )
                            setLayoutParams(layoutParams)
                            setText(tag)
                        }
                        container.addView(newTag)
                    }
                }
            }
        }
    }
}
