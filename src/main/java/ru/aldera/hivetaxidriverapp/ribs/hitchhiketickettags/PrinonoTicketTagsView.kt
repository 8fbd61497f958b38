/*
 * Shows a bottom sheet with one checkbox row for each ClickType, each row mirroring a flag in the
 * view-model's tagFlags. onCreate builds the rows from the current flags and stores them in
 * tagViews. After that, taps on a row go to onTagClick, and the checkboxes follow tagFlags through
 * the observer, so the view never sets a flag itself. Dismissing the sheet and pressing the cancel
 * button both end in view-model calls.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickettags

import android.annotation.SuppressLint
import android.content.Context
import android.util.ArrayMap
import android.view.LayoutInflater
import databinding.HitchhikeTicketTagsBinding
import databinding.TagItemBinding
import hitchhiketagsrib.PrinonoTicketTagsViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import renvivo.ClickType
import renvivo.Tags
import lifecycle.FlowObserver
import utils.ViewUtils

@SuppressLint("ViewConstructor")
class PrinonoTicketTagsView(
    binding: HitchhikeTicketTagsBinding,
    viewModelTicket: PrinonoTicketTagsViewModel,
    context: Context
) : BaseBottomSheet<HitchhikeTicketTagsBinding, PrinonoTicketTagsViewModel>(binding, viewModelTicket, context) {
    /**
     * Filled only in onCreate, with one entry for each ClickType, and read by updateCheckboxes.
     */
    private val tagViews = ArrayMap<ClickType, TagItemBinding>()

    private fun updateCheckboxes(flags: Tags) {
        // Returns with no change if any of the three rows is missing, as it is before onCreate has
        // filled the map.
        val passengerItem = tagViews[ClickType.PASSENGER_CLICK] ?: return
        val cargoItem = tagViews[ClickType.CARGO_CLICK] ?: return
        val parcelItem = tagViews[ClickType.PACKAGE_CLICK] ?: return
        passengerItem.checkbox.setCheckedNoEvent(flags.isPassenger)
        cargoItem.checkbox.setCheckedNoEvent(flags.isCargo)
        parcelItem.checkbox.setCheckedNoEvent(flags.isPackage)
    }

    override fun onDismissed() {
        viewModel.close()
    }

    override fun onCreate() {
        super.onCreate()
        // A snapshot read once to set the starting check states; later changes arrive through the
        // observer at the end of onCreate.
        val flags = viewModel.tagFlags.value
        ClickType.values().forEach { action ->
            val item = TagItemBinding.inflate(LayoutInflater.from(context), binding.container, true)
            var title: String
            var toChecked = false
            // Each of the three branches assigns title, so adding a new ClickType value stops
            // compilation here until it gets its own branch.
            when (action) {
                ClickType.PASSENGER_CLICK -> {
                    title = resources.getString(R.string.prinono_tag_passenger)
                    toChecked = flags.isPassenger
                }
                ClickType.CARGO_CLICK -> {
                    title = resources.getString(R.string.prinono_tag_cargo)
                    toChecked = flags.isCargo
                }
                ClickType.PACKAGE_CLICK -> {
                    title = resources.getString(R.string.prinono_tag_package)
                    toChecked = flags.isPackage
                }
            }
            item.title.text = title
            item.checkbox.setCheckedImmediatelyNoEvent(toChecked)
            // The whole row takes the tap. The view-model works out the new flags, and they come
            // back to the checkbox through tagFlags.
            item.root.setOnClickListener { viewModel.onTagClick(action) }
            tagViews[action] = item
        }
        binding.cancel.setOnClickListener { viewModel.cancel() }

        FlowObserver.observe(this, viewModel.tagFlags) { updateCheckboxes(it) }
    }


    override fun getTopMargin(): Int {
        // Portrait gives a 47sdp top margin, landscape 40sdp.
        return if (ViewUtils.isPortrait(this)) {
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp)
        } else {
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)
        }
    }
}
