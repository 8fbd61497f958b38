/*
 * Builds the Tinkoff card screen for navigation. createView inflates TinkoffViewBinding and wraps
 * it in a TinkoffView with this router's presenter, and shouldKeep handles back by popping this
 * router.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.TinkoffViewBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import app.ui.BaseViewGroup
import viewmodel.TinkoffComponent
import viewmodel.TinkoffPresenter

class TinkoffRouter(component: TinkoffComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // The layout is inflated with attachToRoot false, so it is not added to parentViewGroup
        // here, and viewModel must be a TinkoffPresenter for the cast below.
        val b = TinkoffViewBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return TinkoffView(b, viewModel as TinkoffPresenter, parentViewGroup.context)
    }

    /**
     * Always answers true, but only after Navigation.pop(this) has run, so back leaves the screen.
     */
    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }

}
