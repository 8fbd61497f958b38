/*
 * Sets the labels and the replace row once from the add-only flag, then follows the view model's
 * address and progress streams. Both rows show the same found address and stay disabled until an
 * address arrives. Taps call addAddress or replaceAddress, and the toolbar's left click calls
 * close.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.view.isVisible
import app.ui.BaseViewGroup
import app.validateaddress.ValidateAddressContract
import databinding.ValidateAddressBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The address check before finishing: the address found at the driver's position, with a button
 * that adds it to the route and (unless only adding is allowed) one that puts it in place of the
 * order's last address.
 */
@SuppressLint("ViewConstructor")
class ValidateAddressView(
    binding: ValidateAddressBinding,
    viewModel: ValidateAddressContract,
    context: Context
) : BaseFrameLayout<ValidateAddressBinding, ValidateAddressContract>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()
        binding.apply {
            toolbarValidateAddress.setTitleRes(R.string.order_finish_title)
            toolbarValidateAddress.setLeftClickListener { viewModel.close() }
            // Read only once: when true, the info and add labels use their add-only texts and the
            // replace row is hidden.
            val addOnly = viewModel.isAddOnly()
            tvValidateAddressInfo.setText(if (addOnly) R.string.validate_address_info_add else R.string.validate_address_info_replace)
            tvValidateAddressAddLabel.setText(if (addOnly) R.string.validate_address_add else R.string.validate_address_add_to_route)
            llValidateAddressReplace.isVisible = !addOnly
            llValidateAddressAdd.setOnClickListener { viewModel.addAddress() }
            llValidateAddressReplace.setOnClickListener { viewModel.replaceAddress() }
        }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeAddress()) {
            // A null address clears both texts and disables both rows, so neither action can run
            // without an address.
            val text = this?.formatted ?: ""
            binding.tvValidateAddressAdd.text = text
            binding.tvValidateAddressReplace.text = text
            binding.llValidateAddressAdd.isEnabled = this != null
            binding.llValidateAddressReplace.isEnabled = this != null
        }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeProgress()) {
            // The progress bar shows while the value is true; it does not change whether the rows
            // are enabled.
            binding.pbValidateAddress.isVisible = this
        }
    }
}
