/*
 * Shows a search field over a result list. Each edit is normalised and passed both to the adapter
 * and to the screen's search. The screen's address stream refills the adapter, and a tapped
 * address goes back to the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.chooseaddress

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import app.chooseaddress.ChooseAddressScreen
import app.ui.BaseViewGroup
import databinding.ChooseAddressBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * Lint is silenced because this view is only built in code, with its binding and screen.
 */
@SuppressLint("ViewConstructor")
class ChooseAddressView(
    binding: ChooseAddressBinding,
    viewModel: ChooseAddressScreen,
    context: Context
) : BaseFrameLayout<ChooseAddressBinding, ChooseAddressScreen>(binding, viewModel, context),
    AddressListGeocodingAdapter.OnAddressClickListener {

    private val adapter = AddressListGeocodingAdapter(this)

    override fun onCreate() {
        super.onCreate()
        binding.toolbar.setTitleRes(R.string.choose_address_title)
        binding.toolbar.setOnBackClickListener { viewModel.onBack() }
        binding.rvAddresses.layoutManager = LinearLayoutManager(context)
        binding.rvAddresses.adapter = adapter
        // The text is set before the watcher is added, so the initial text fills the field without
        // starting a search.
        viewModel.initialText()?.let { binding.etSearch.setText(it) }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) {
                // Commas become single spaces: "Lenina, 5" and "Lenina,5" both give "Lenina 5".
                val text = s.toString().replace(", ", ",").replace(",", " ")
                // The adapter gets the query first, then the screen searches with the same
                // normalised text.
                adapter.setSearchQuery(text)
                viewModel.search(text)
            }
        })
        // Inside the block, this is the latest address list, which replaces the adapter's
        // contents.
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeAddresses()) { adapter.setAddresses(this) }
    }

    override fun onAddressClick(address: WS_Address) {
        viewModel.onAddressClick(address)
    }
}
