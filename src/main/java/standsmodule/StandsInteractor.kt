/*
 * Lives from onCreateView to cancelScope: it registers on the bus and requests the stand list,
 * each bus answer refills the stands flow, and a tap sends a register or unregister request.
 * Leaving the screen, by back or because the server reports a changed queue position, always goes
 * through Navigation.pop.
 */
package standsmodule

import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import driverdata.DataComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsGet
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsRegister
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsUnregister
import ru.aldera.hivetaxidriverapp.domain.bus.BusGotStandsList
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * The taxi stands: asks the server for the stands, lists them after a "not at a stand" row, and
 * registers at the stand the driver taps (or leaves the current one). A changed place in a queue
 * closes the screen.
 */
class StandsInteractor(
    private val driverData: DataComponent,
    private val bus: HiveBus,
    private val noStandName: String
) : BaseScreen(), StandsViewModel {

    /**
     * Starts empty, so collectors see no rows until the first answer; each answer replaces the
     * whole list.
     */
    private val stands = MutableStateFlow<List<StandItem>>(emptyList())

    override fun onCreateView() {
        bus.register(this)
        WSStandsGet.request()
    }

    override fun cancelScope() {
        // Unregisters before the scope is cancelled, so no bus event reaches a finished screen.
        bus.unregister(this)
        super.cancelScope()
    }

    override fun standsFlow(): Flow<List<StandItem>> = stands

    override fun selectStand(id: Long) {
        if (id == StandItem.NO_STAND) WSStandsUnregister.request() else WSStandsRegister.request(id)
    }

    override fun goBack() {
        Navigation.pop(router)
    }

    @Subscribe
    fun onBusGotStandsList(event: BusGotStandsList) {
        val position = driverData.standsPosition
        val list = ArrayList<StandItem>()
        list.add(StandItem(StandItem.NO_STAND, noStandName, 0, "", position == null))
        // A null list still yields the single leaving row.
        event.list?.forEach {
            // With the driver at stand 7 in place 3, row 7 shows place "3" and is selected while
            // the first row is not. With no position, only the first row is selected.
            val here = position != null && position.id == it.id
            list.add(StandItem(it.id, it.name ?: "", it.queueSize, if (here) position!!.position.toString() else "", here))
        }
        stands.value = list
    }

    @Subscribe
    fun onBusStandsPositionChanged(event: BusStandsPositionChanged) {
        Navigation.pop(router)
    }
}
