/*
 * Places the free-ride screen on the Navigation stack and opens its child screens above it. Each
 * child is built from this router's component with this router's screen as its callback or
 * listener, so choices made there come back to the free-ride screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeride

import androidx.compose.runtime.internal.StabilityInferred
import freeride.FreeRideComponent
import freeride.FreeRideInteractor
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption
import ru.aldera.hivetaxidriverapp.ribs.briberen.BribeRenRouter
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsRouter
import app.ui.Router

@StabilityInferred(parameters = 0)
class FreeRideRouter(component: FreeRideComponent) : Router<FreeRideInteractor, FreeRideComponent>(component) {
    override fun getMode(): Byte {
        return 1
    }

    fun openFreeRide() {
        // Removes any child screens still registered under these names before pushing, so this
        // router is shown without them above it.
        Navigation.removeRouter("FreeRideTariffsRouter")
        Navigation.removeRouter("FreeRideOptionsRouter")
        Navigation.removeRouter("BribeRenRouter")
        Navigation.push(this, true)
    }

    fun showBribeRen(addresses: ArrayList<WS_Address>) {
        // Returns early while a bribe screen is registered, so repeated calls open at most one.
        if (Navigation.hasRouter("BribeRenRouter")) return
        val component = this.component.bribeRenBuilder()
                .setEditable(false)
                .setAddresses(addresses)
                .setCallback(screen)
                .build()
        val router = BribeRenRouter(component)
        router.screen.setRouter(router)
        // The view is created here before the push; showFreeRideOptions does not make this call.
        router.screen.onCreateView()
        Navigation.push(router, false)
    }

    fun showFreeRideOptions(options: List<WS_ClientTariffOption>) {
        if (Navigation.hasRouter("FreeRideOptionsRouter")) return
        val component = this.component.freeRideOptionsBuilder()
                .listener(screen)
                .options(options)
                .build()
        val router = FreeRideOptionsRouter(component)
        router.screen.setRouter(router)
        Navigation.push(router, false)
    }
}
