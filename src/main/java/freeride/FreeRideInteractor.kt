/*
 * Drives one bus round trip. onCreateView registers and requests the tariffs, the reply picks the
 * first step, and each step's listener callback moves on to the next. State lives in tariff and
 * route, which are filled in step order and read by submit. Every ending (no tariffs, back, or the
 * submit reply) goes through close().
 */
package freeride

import android.widget.Toast
import app.briberen.BribeRenInteractor
import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import freerideoptions.FreeRideOptionsInteractor
import freeridetariffs.FreeRideTariffsInteractor
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRidePoint
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRideRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersGetTariffs
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersSubmit
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersGetTariffs
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersSubmit
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideRouter
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The free ride: the driver makes an order of their own. The tariffs are asked for first; then the
 * tariff step, the route step (the address list) and, when the tariff has options, the options
 * step; the order goes to the server with Orders.submit.
 */
class FreeRideInteractor(
    private val bus: HiveBus
) : BaseScreen(), FreeRideTariffsInteractor.Listener, BribeRenInteractor.Callback, FreeRideOptionsInteractor.Listener {

    private val freeRideRouter: FreeRideRouter get() = getRouter()

    /**
     * Null until a tariff is chosen; submit sends nothing while it is null.
     */
    private var tariff: WS_ClientTariff? = null
    private var route: List<WS_Address> = emptyList()

    override fun onCreateView() {
        // Registered before the request goes out, so the reply event has a receiver.
        bus.register(this)
        WSOrdersGetTariffs.request()
    }

    override fun cancelScope() {
        // Unregistered first, so no bus event reaches this screen once its scope is gone.
        bus.unregister(this)
        super.cancelScope()
    }

    @Subscribe
    fun onBusOrdersGetTariffs(event: BusOrdersGetTariffs) {
        // A reply that arrives while the tariff step is already shown is ignored, so that step is
        // never pushed twice.
        if (Navigation.hasRouter("FreeRideTariffsRouter")) return
        // A null result counts as empty. Names compare lowercased with null names first, so "b",
        // null, "A" becomes null, "A", "b".
        val tariffs = event.result.orEmpty().sortedBy { it.name?.lowercase() }
        if (tariffs.isEmpty()) {
            Navigation.showToast(R.string.error_list_client_tariff, Toast.LENGTH_LONG)
            close()
            return
        }
        // With a single tariff there is nothing to choose: the route comes first.
        if (tariffs.size == 1) {
            onTariffSelected(tariffs[0])
            return
        }
        // The tariff step gets the sorted list and this screen as its listener; its router is set
        // on the screen before the push.
        val router = FreeRideTariffsRouter(freeRideRouter.component.freeRideTariffsBuilder()
            .tariffs(tariffs).listener(this).build())
        router.screen.setRouter(router)
        Navigation.push(router)
    }

    override fun onTariffSelected(tariff: WS_ClientTariff) {
        this.tariff = tariff
        // Choosing again replaces the earlier tariff; the route step opens with an empty address
        // list.
        freeRideRouter.showBribeRen(ArrayList())
    }

    override fun onAddressesSaved(addresses: List<WS_Address>) {
        // Copied so later changes to the caller's list do not alter what submit sends.
        route = ArrayList(addresses)
        val options = tariff?.options.orEmpty()
        // A tariff with no options is sent straight away.
        if (options.isEmpty()) submit(emptyList()) else freeRideRouter.showFreeRideOptions(options)
    }

    override fun onOptionsSelected(optionIds: List<Long>) {
        submit(optionIds)
    }

    private fun submit(optionIds: List<Long>) {
        val tariff = tariff ?: return
        // Addresses without coordinates are dropped: of three where the middle one has none, two
        // points are sent. The label is formatted, else getStringAddressSearch().
        val points = route.filter { it.point?.point != null }.map { address ->
            WS_FreeRideRoute(WS_FreeRidePoint(address.formatted ?: address.getStringAddressSearch(), address.point.point))
        }
        WSOrdersSubmit.request(tariff.id, optionIds, points)
    }

    @Subscribe
    fun onBusOrdersSubmit(event: BusOrdersSubmit) {
        // Any submit reply ends the flow; the event's content is not looked at.
        close()
    }

    /** Back on the tariffs or the route step, or the flow is over: every free-ride screen goes. */
    override fun onClose() = close()

    private fun close() {
        // Routers are removed by name whether or not that step is open; this screen's own router
        // is popped last.
        Navigation.removeRouter("FreeRideOptionsRouter")
        Navigation.removeRouter("ChooseAddressRouter")
        Navigation.removeRouter("BribeRenRouter")
        Navigation.removeRouter("FreeRideTariffsRouter")
        Navigation.pop(freeRideRouter)
    }
}
