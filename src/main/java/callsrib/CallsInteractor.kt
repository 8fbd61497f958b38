/*
 * Drives the calls sheet. It builds the dispatcher and client rows from the driver's data,
 * rebuilds them whenever the bus reports an order or shift change, and handles taps. A tap either
 * dials a known number through the router and closes, or sends a connect request and waits; the
 * matching bus confirmation then closes the sheet. Bus registration lasts from onCreateView to
 * cancelScope, and requestPending ties a tap to its confirmation.
 */
package callsrib

import android.widget.Toast
import app.ui.BaseScreen
import callsinfo.CallModel
import callsinfo.CallModel.ClientCallModel
import callsinfo.CallModel.DispatcherCallModel
import com.squareup.otto.Subscribe
import driverdata.DataComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSConnectWithClient
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSConnectWithDispatcher
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithClientSuccess
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithDispatcherSuccess
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The calls sheet for the order [orderId] (null when calls to the client are not allowed). A row
 * with a known number opens the dialer with it; without a number the server is asked to connect
 * the driver by phone (ConnectWith.dispatcher / ConnectWith.client with the driver's first
 * contact) and the sheet closes once it confirms.
 */
class CallsInteractor(
    private val orderId: Long?,
    private val driverData: DataComponent,
    private val bus: HiveBus
) : BaseScreen(), CallsPresenter {

    /**
     * Null until the first refresh in onCreateView; the call methods return early while it is
     * null.
     */
    private val models = MutableStateFlow<List<CallModel>?>(null)

    /** Set while a connect request waits for the server, so a second tap sends nothing. */
    private var requestPending = false

    override fun onCreateView() {
        bus.register(this)
        refresh()
    }

    override fun cancelScope() {
        // Unregistering before the scope ends stops the bus handlers from acting on a closed
        // sheet.
        bus.unregister(this)
        super.cancelScope()
    }

    override fun items(): Flow<List<CallModel>?> = models

    override fun callDispatcher() {
        val model = models.value?.filterIsInstance<DispatcherCallModel>()?.firstOrNull() ?: return
        // A row that is disabled outside a shift does nothing and shows no message.
        if (!model.isEnabled) return
        val phone = model.phone
        if (!phone.isNullOrBlank()) {
            callsRouter().callNumber(phone)
            dismiss()
            return
        }
        if (requestPending) return
        // Without an order the dispatcher is asked for a call with order id 0.
        if (WSConnectWithDispatcher.request(orderId ?: 0L)) {
            requestPending = true
        } else {
            Navigation.showToast(R.string.no_contact_data, Toast.LENGTH_LONG)
        }
    }

    override fun callClient() {
        val model = models.value?.filterIsInstance<ClientCallModel>()?.firstOrNull() ?: return
        val id = orderId
        // The client row needs an order id; refresh already disables it without one, and this
        // check also guards the request below.
        if (!model.isEnabled || id == null) return
        val phone = model.phone
        if (!phone.isNullOrBlank()) {
            callsRouter().callNumber(phone)
            dismiss()
            return
        }
        if (requestPending) return
        if (WSConnectWithClient.request(id)) {
            requestPending = true
        } else {
            Navigation.showToast(R.string.no_contact_data, Toast.LENGTH_LONG)
        }
    }

    override fun dismiss() {
        Navigation.pop(router)
    }

    @Subscribe
    fun onBusConnectWithDispatcherSuccess(event: BusConnectWithDispatcherSuccess) {
        // A confirmation that arrives while no request from this sheet is pending leaves the sheet
        // open.
        if (!requestPending) return
        requestPending = false
        Navigation.showToast(R.string.disp_connection_request_sent, Toast.LENGTH_LONG)
        dismiss()
    }

    @Subscribe
    fun onBusConnectWithClientSuccess(event: BusConnectWithClientSuccess) {
        if (!requestPending) return
        requestPending = false
        Navigation.showToast(R.string.client_connection_request_sent, Toast.LENGTH_LONG)
        dismiss()
    }

    /**
     * Each order or shift event rebuilds both rows, so the enabled states and the client's number
     * stay current.
     */
    @Subscribe
    fun onBusOrderUpdated(event: BusOrderUpdated) = refresh()

    @Subscribe
    fun onBusOrdersListChanged(event: BusOrdersListChanged) = refresh()

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) = refresh()

    @Subscribe
    fun onBusShiftStarted(event: BusShiftStarted) = refresh()

    @Subscribe
    fun onBusShiftEnded(event: BusShiftEnded) = refresh()

    /**
     * The dispatcher can be called during a shift; the client while the order is assigned to the
     * driver and not finished (status 2, 3 or 4). No dispatcher number is known to the app, so
     * that row always asks the server to connect.
     */
    private fun refresh() {
        val order = orderId?.let { driverData.orders.getOrder(it) }
        // For example, an order with status 3 and a phone gives an enabled row that dials; status
        // 5, or an order no longer in the list, gives a disabled row.
        val clientEnabled = order != null && order.status in 2..4
        models.value = listOf(
            DispatcherCallModel(null, driverData.isActive()),
            ClientCallModel(order?.clientPhone, clientEnabled)
        )
    }

    /**
     * The router is read as a CallsRouter so that callNumber is available.
     */
    private fun callsRouter(): CallsRouter = getRouter()
}
