/*
 * Builds the address search view over the ticket screen and pops itself when closed; Back is
 * handed to the presenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.lornera

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import databinding.HitchhikeAddressesBinding
import lornera.LorneRaComponent
import lornera.LorneRaPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/** Router of the tickets' address search (a full screen over the ticket screen that opened it). */
class LorneRaRouter(component: LorneRaComponent) : BaseViewRouter(component) {

    override fun createView(containerGroup: ViewGroup): BaseViewGroup = LorneRaView(
        HitchhikeAddressesBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as LorneRaPresenter,
        containerGroup.context
    )

    /** Back leaves the search without an address. */
    override fun shouldKeep(): Boolean {
        (viewModel as LorneRaPresenter).onBackPressed()
        // Returning true keeps the screen on the stack after Back, leaving what follows to the
        // presenter's handling.
        return true
    }

    fun close() {
        Navigation.pop(this)
    }
}
