package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickettags

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.HitchhikeTicketTagsBinding
import hitchhiketagsrib.PrinonoTicketTagsComponent
import hitchhiketagsrib.PrinonoTicketTagsViewModel
import rib.RibView
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter

class PrinonoTicketTagsRouter(component: PrinonoTicketTagsComponent) : BaseViewRouter(component) {
    override fun createView(parentViewGroup: ViewGroup): RibView {
        val binding =
            HitchhikeTicketTagsBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        // The cast assumes the component supplies a PrinonoTicketTagsViewModel; any other type
        // throws ClassCastException here.
        return PrinonoTicketTagsView(
            binding,
            viewModel as PrinonoTicketTagsViewModel,
            parentViewGroup.context
        )
    }

    override fun shouldKeep(): Boolean {
        // Without a shown sheet the router is detached directly
        (currentView as PrinonoTicketTagsView?)?.let {
            it.toggle()
        } ?: Navigation.pop(this)
        // Returns true in both branches, whether the sheet was toggled or the router was detached.
        return true
    }
}
