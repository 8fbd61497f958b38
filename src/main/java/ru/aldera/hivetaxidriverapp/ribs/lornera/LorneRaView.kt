/*
 * Binds the query field, back button and scroll container to the presenter and redraws the whole
 * result list each time the address flow emits. Rows are built from the presenter's addresses
 * list, not from the emitted value, so that list has to hold the new results by the time the flow
 * emits.
 */
package ru.aldera.hivetaxidriverapp.ribs.lornera

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import databinding.HitchhikeAddressesBinding
import lifecycle.FlowObserver
import lornera.LorneRaPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.ViewUtils

/**
 * The address search: a query field and the settlements found (name and region); a tap picks
 * one, scrolling to the end loads the next page.
 */
@SuppressLint("ViewConstructor")
class LorneRaView(
    binding: HitchhikeAddressesBinding,
    viewModel: LorneRaPresenter,
    context: Context
) : BaseFrameLayout<HitchhikeAddressesBinding, LorneRaPresenter>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()
        binding.tvAddressesBack.setOnClickListener { viewModel.onBackPressed() }
        // The saved query is set before the text watcher is added, so restoring it sends no new
        // search.
        binding.etAddressesQuery.setText(viewModel.query)
        binding.etAddressesQuery.doAfterTextChanged { viewModel.onQueryChanged(it?.toString() ?: "") }
        // canScrollVertically(1) is false at the bottom, so every scroll event there asks the
        // presenter for another page.
        binding.svAddresses.setOnScrollChangeListener { v, _, _, _, _ -> if (!v.canScrollVertically(1)) viewModel.onLoadMore() }
        FlowObserver.observe(this, viewModel.addressesFlow) { showAddresses() }
        // Draws the results held now, without waiting for the flow.
        showAddresses()
    }

    private fun showAddresses() {
        val list = binding.llAddressesList
        // Rows are rebuilt from scratch every time, not reused.
        list.removeAllViews()
        viewModel.addresses.forEach { address ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_hitchhike_address, list, false)
            row.findViewById<TextView>(R.id.tv_address_name).text = address.name
            row.findViewById<TextView>(R.id.tv_address_parent).apply {
                text = address.parentName
                isVisible = !address.parentName.isNullOrEmpty()
            }
            row.setOnClickListener { viewModel.onAddressClick(address.id, address.name) }
            list.addView(row)
        }
    }

    override fun onDestroy() {
        ViewUtils.hideKeyboard(this)
        super.onDestroy()
    }
}
