/*
 * Drives a list of addresses held in a state flow that the view observes. When it starts with no
 * addresses, it asks the socket for the address nearest the last known location. The answer
 * arrives on the bus, and if nothing usable came back, it geocodes the location instead. Edits
 * copy the current list, change the copy and publish it, and saving hands the list to the
 * callback. Bus registration starts in onCreateView and ends in cancelScope, so the two must be
 * paired.
 */
package app.briberen

import app.address.AddressGeocoder
import app.chooseaddress.ChooseAddressComponent
import app.chooseaddress.ChooseAddressParent
import app.chooseaddress.ChooseAddressScreen
import app.location.LocationMonitor
import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.chooseaddress.ChooseAddressRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

class BribeRenInteractor(
    private val editable: Boolean,
    list: ArrayList<WS_Address>,
    private val callback: Callback,
    private val locationMonitor: LocationMonitor,
    private val bus:HiveBus,
) : BaseScreen(), BribeRenView, ChooseAddressScreen.Listener {

    /**
     * Copied from the constructor argument, so the caller's list is not shared with this flow.
     */
    private val addresses = MutableStateFlow<List<WS_Address>>(ArrayList(list))

    override fun isEditable() = editable

    fun getAddresses() = addresses

    override fun onClose() {
        callback.onClose()
    }

    override fun onSaveClicked() {
        // Saving is refused with a toast while the list is empty.
        if (addresses.value?.isNotEmpty() == true) {
            callback.onAddressesSaved(addresses.value ?: emptyList())
        } else Navigation.showToast(R.string.error_gecode_adress, 0)
    }

    override fun removeAddress(index: Int) {
        // Works on a copy so the flow receives a new list and emits it; the index must be in range
        // or removeAt throws.
        val list:MutableList<WS_Address?> = addresses.value.toMutableList()
        list.removeAt(index)
        scope.launch {
            addresses.value = list as MutableList<WS_Address>
        }
    }

    override fun addAddress(wsAddress: WS_Address) {
        val list:MutableList<WS_Address?> = addresses.value.toMutableList()
        list.add(wsAddress)
        scope.launch {addresses.value=list as MutableList<WS_Address>}

    }

    override fun showChooseAddress() {
        val editedAddressesList = addresses.value
        // The router's component must implement ChooseAddressParent, or this cast throws.
        val builder = router.component as ChooseAddressParent
        val chooseAddressRouter = ChooseAddressRouter(
            builder.chooseAddressBuilder()
                .setAddresses(editedAddressesList)
                .setEditMode(true)
                .setListener(this)
                .setAddress(null)
                .build()
        )
        val chooseAddressScreen = chooseAddressRouter.screen
        chooseAddressScreen.setRouter(chooseAddressRouter)
        chooseAddressScreen.onCreateView()
        Navigation.push(chooseAddressRouter)
    }

    @Subscribe
    fun onBusAddressFindNearest(event: BusAddressFindNearest) {
        // Only an empty list is filled, so a late bus reply never replaces addresses that are
        // already present.
        val list: MutableList<WS_Address?> = addresses.value.toMutableList()
        if (list.isNotEmpty()) {
            return
        }
        val adr = event.result
        // Only the first result is kept; for example, a reply with three addresses yields a
        // one-item list.
        if (adr != null && adr.isNotEmpty() && adr[0] != null) {
            if (list.size == 0) {
                adr[0]?.let {
                    list.add(it)
                    scope.launch {
                        addresses.value = list as MutableList<WS_Address>
                    }
                }
            }
        } else {
            // No nearest address was found: resolve one from the current location instead
            locationMonitor.getLastLocation()?.let { point ->
                AddressGeocoder.create(AddressAddedListener(list as MutableList<WS_Address>, this))
                    .findAddress(point.latitude, point.longitude)
            }
        }
    }

    override fun observeAddresses(): StateFlow<List<WS_Address>> {
        return addresses
    }

    override fun onCreateView() {
        bus.register(this)
        // Only an empty starting list triggers the nearest-address request; a preset list is kept
        // as it is.
        if(addresses.value.isEmpty()){
        locationMonitor.getLastLocation()?.also {
            location ->
            WSAddressFindNearest.request(location.latitude,location.longitude)
        }}


    }

    override fun cancelScope() {
        // Unregisters first, so no bus event reaches this screen after its scope is cancelled.
        bus.unregister(this)
        super.cancelScope()
    }

    interface Callback {
        fun onAddressesSaved(addresses: List<WS_Address>)
        fun onClose()
    }
}
