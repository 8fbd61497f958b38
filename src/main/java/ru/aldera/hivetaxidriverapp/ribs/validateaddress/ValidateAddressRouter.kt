/*
 * Builds the address check's view from its component and lets back remove the screen instead of
 * keeping it.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import app.validateaddress.ValidateAddressComponent
import app.validateaddress.ValidateAddressContract
import databinding.ValidateAddressBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter

/** Router of the address validation screen shown before an order is finished. */
class ValidateAddressRouter(component: ValidateAddressComponent) : BaseViewRouter(component) {

    /**
     * The binding is inflated without being attached, and the view model must implement
     * ValidateAddressContract or the cast fails.
     */
    override fun createView(containerGroup: ViewGroup): BaseViewGroup = ValidateAddressView(
        ValidateAddressBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as ValidateAddressContract,
        containerGroup.context
    )

    /** Back leaves the check; the taximeter shows again and the order stays unfinished. */
    override fun shouldKeep(): Boolean = false
}
