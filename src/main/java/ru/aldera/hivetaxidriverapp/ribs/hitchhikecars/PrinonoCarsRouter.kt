/*
 * Creates the view for the cars bottom sheet and handles the keep check for this router.
 * createView gives PrinonoCarsView a binding and the router's viewModel. shouldKeep reads
 * currentView back as that same view type.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars

import android.view.LayoutInflater
import android.view.ViewGroup

import app.ui.BaseViewGroup

import cars.HitchhikeCarsComponent
import cars.HitchhikeCarsPresenter

import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

import databinding.HitchhikeCarsBinding

class PrinonoCarsRouter(component: HitchhikeCarsComponent) : BaseViewRouter(component) {
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // The binding is inflated with attachToRoot false, so it is not added to parentViewGroup
        // here. The cast throws if viewModel is not a HitchhikeCarsPresenter.
        return PrinonoCarsView(HitchhikeCarsBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false), viewModel as HitchhikeCarsPresenter, parentViewGroup.context)
    }

    // Toggles the shown sheet; without one, this router is detached.
    override fun shouldKeep(): Boolean {
        val currentView = currentView as PrinonoCarsView?
        if (currentView == null) {
            Navigation.pop(this)
        } else {
            currentView.toggle()
        }
        return true
    }
}
