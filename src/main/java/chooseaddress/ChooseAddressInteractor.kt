/*
 * Runs the address search screen. search sends the trimmed text to the server, the bus reply fills
 * found, and the view observes it. Searches are anchored near the route's last point or the
 * driver's position. Bus registration lasts from onCreateView to cancelScope, and a click or back
 * passes the result to whichever listener or callback was given.
 */
package chooseaddress

import app.chooseaddress.ChooseAddressScreen
import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import locationmonitor.LocationMonitor
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindAddress
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindAddress
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * The address choice: the typed text is searched with the server's Address.findAddress (near the
 * route's last address, else the driver's position) and a found address is picked from the list.
 * In edit mode the pick goes to the route list's listener and the choice closes; otherwise to the
 * success callback, which closes it when it is done.
 */
class ChooseAddressInteractor(
    private val addresses: List<WS_Address>,
    private val listener: ChooseAddressScreen.Listener?,
    private val address: WS_Address?,
    private val successCallback: SuccessCallback?,
    private val cancelCallback: CancelCallback?,
    private val bus: HiveBus,
    private val locationMonitor: LocationMonitor
) : BaseScreen(), ChooseAddressScreen {

    /**
     * Emptied when the text gets too short, and replaced by each server reply.
     */
    private val found = MutableStateFlow<List<WS_Address>>(emptyList())
    /**
     * The last text sent, used to skip repeats; null while no search is active.
     */
    private var query: String? = null

    override fun onCreateView() {
        bus.register(this)
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    /**
     * Prefills the field with the edited address: its formatted text when present, else its search
     * string.
     */
    override fun initialText(): String? = address?.let { it.formatted ?: it.getStringAddressSearch() }

    override fun observeAddresses(): StateFlow<List<WS_Address>> = found

    override fun search(text: String) {
        // For example, "  ab " trims to two characters and clears the list, while "abc" is sent
        // once and typing it again sends nothing.
        val q = text.trim()
        // Too short a text is not searched: the list empties instead.
        if (q.length < MIN_QUERY_LENGTH) {
            query = null
            found.value = emptyList()
            return
        }
        if (q == query) return
        query = q
        WSAddressFindAddress.request(q, near())
    }

    /** Where the search looks: the route's last address, else the driver's last position. */
    private fun near(): GpsPosition? {
        addresses.lastOrNull()?.point?.point?.coordinates?.takeIf { it.size >= 2 }?.let {
            // Coordinates hold longitude first, so [34.1, 44.9] becomes latitude 44.9 and
            // longitude 34.1; fewer than two values fall through to the location.
            return GpsPosition(it[1].toDouble(), it[0].toDouble())
        }
        // With no route point and no known location, the anchor is null.
        return locationMonitor.getLastLocation()?.let { GpsPosition(it.latitude, it.longitude) }
    }

    @Subscribe
    fun onBusAddressFindAddress(event: BusAddressFindAddress) {
        // A reply to a text since cleared is dropped.
        if (query == null) return
        // Any reply that comes while a search is active replaces the list, and a null result
        // empties it.
        found.value = event.result.orEmpty()
    }

    override fun onAddressClick(address: WS_Address) {
        // The listener path closes the screen itself; the success callback, if one was given, is
        // still called afterwards.
        listener?.let {
            it.addAddress(address)
            Navigation.pop(router)
        }
        successCallback?.onAddressChosen(address)
    }

    override fun onBack() {
        // The cancel callback runs before the screen is popped.
        cancelCallback?.onChooseAddressCancelled()
        Navigation.pop(router)
    }

    interface SuccessCallback {
        fun onAddressChosen(address: WS_Address)
    }

    interface CancelCallback {
        fun onChooseAddressCancelled()
    }

    companion object {
        /** The fewest characters a search is sent for. */
        const val MIN_QUERY_LENGTH = 3
    }
}
