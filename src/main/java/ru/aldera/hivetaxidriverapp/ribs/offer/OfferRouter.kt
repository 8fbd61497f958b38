/*
 * Builds the offer screen's view from an inflated OfferBinding and the router's view model, cast
 * to OfferViewModel.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import databinding.OfferBinding
import offerrib.OfferComponent
import offerrib.OfferViewModel

class OfferRouter(component: OfferComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val binding = OfferBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return OfferView(binding, viewModel as OfferViewModel, parentViewGroup.context)
    }

    /**
     * Unlike NewsRouter, this returns true without popping itself from the navigation stack.
     */
    override fun shouldKeep(): Boolean = true
}
