/*
 * Creates the own-tickets view from the component's HistoryPresenter and hands the back key to
 * that presenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import databinding.HitchhikeHistoryBinding
import history.HitchhikeHistoryComponent
import history.HistoryPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter

/** Router of the driver's own tickets (a full screen over the tickets list). */
class PrinonoHistoryRouter(component: HitchhikeHistoryComponent) : BaseViewRouter(component) {

    /**
     * Fails with ClassCastException if the view model is not a HistoryPresenter.
     */
    override fun createView(containerGroup: ViewGroup): BaseViewGroup = PrinonoHistoryView(
        HitchhikeHistoryBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as HistoryPresenter,
        containerGroup.context
    )

    /** Back returns to the tickets list. */
    override fun shouldKeep(): Boolean {
        (viewModel as HistoryPresenter).onBackPressed()
        // True keeps the router; leaving is up to onBackPressed, the same call the back button
        // makes.
        return true
    }
}
