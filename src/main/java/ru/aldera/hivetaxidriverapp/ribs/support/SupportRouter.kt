/*
 * Creates the support screen for its component by inflating the binding without attaching it and
 * pairing it with the view model cast to SupportViewModel.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import android.view.LayoutInflater
import android.view.ViewGroup

import databinding.SupportBinding

import help.SupportComponent
import help.SupportViewModel

import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

import app.ui.BaseViewGroup

class SupportRouter(component: SupportComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val binding = SupportBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return SupportView(binding, viewModel as SupportViewModel, parentViewGroup.context)
    }

    /**
     * Navigation.pop is called with this router before true is returned, so every call to
     * shouldKeep also has that side effect.
     */
    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }
}
