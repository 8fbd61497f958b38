/*
 * Builds the address-choice view from the component's view model and routes the back key to that
 * screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.chooseaddress

import android.view.LayoutInflater
import android.view.ViewGroup
import app.chooseaddress.ChooseAddressComponent
import app.chooseaddress.ChooseAddressScreen
import app.ui.BaseViewGroup
import databinding.ChooseAddressBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter

/** The address choice's screen: a search field over the list of found addresses. */
class ChooseAddressRouter(component: ChooseAddressComponent) : BaseViewRouter(component) {

    /**
     * viewModel must be a ChooseAddressScreen; any other type fails the cast with
     * ClassCastException.
     */
    override fun createView(containerGroup: ViewGroup): BaseViewGroup = ChooseAddressView(
        ChooseAddressBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as ChooseAddressScreen,
        containerGroup.context
    )

    /** Back leaves the choice through the screen (it cancels or returns to the route list). */
    override fun shouldKeep(): Boolean {
        (viewModel as ChooseAddressScreen).onBack()
        // Returning true leaves the removal to the screen's own onBack handling.
        return true
    }
}
