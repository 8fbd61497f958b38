/*
 * Runs the car options screen. On view creation it registers on the bus and asks the socket for
 * the option list; each bus reply replaces the shared list and fires updates so the view rereads
 * getOptions. toggleOption sends a set request for one option at a time and tracks it in
 * pendingOption. The set reply then flips that entry and emits its id on selectedIds, or emits
 * null on failure.
 */
package app.options

import app.model.CarOption
import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.CopyOnWriteArrayList
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarOptionsGet
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarOptionsSet
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionsGet
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionsSet
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class OptionsInteractor(
    private val bus: HiveBus
) : BaseScreen(), OptionsPresenter {

    override fun getOptions(): List<CarOption> = options

    override fun getSelectedIds(): Flow<Long?> = selectedIds

    override fun getUpdates(): Flow<Any?> = updates

    override fun goBack() { Navigation.pop(router) }

    override fun toggleOption(id: Long) {

        // Allow single pending operation.
        if (pendingOption != null) return

        // Lookup for option with given ID.
        pendingOption = options.find { it.id == id }

        // Request the option state change.
        pendingOption?.let {
            // The request asks for the opposite of the stored state; if the id is not in the list,
            // pendingOption stays null and nothing is sent.
            WSCarOptionsSet.request(id, !it.selected)
        }
    }

    override fun onCreateView() {

        bus.register(this)
        WSCarOptionsGet.request()

    }

    override fun cancelScope() {
        // Unregistering first stops bus events from launching work in a scope that is being
        // cancelled.
        bus.unregister(this)
        super.cancelScope()
    }

    @Subscribe
    fun onBusCarOptionsGet(event: BusCarOptionsGet) {
        scope.launch {

            val opts = event.options ?: return@launch

            // An empty or null reply leaves the current list as it is.
            if (opts.isEmpty()) return@launch
            val list = ArrayList<CarOption>()

            opts.forEach {
                // Unlocked options are always kept, while locked ones are kept only when enabled;
                // for example, locked=true with enabled=false is dropped.
                if (!it.locked || it.enabled)
                    list.add(CarOption(it.id, it.name, it.enabled, it.locked))
            }

            withContext(Dispatchers.Main) {

                // A repeated reply (Car.options.updated asks again) replaces the list.
                options.clear()
                options.addAll(list)
                updates.emit(Any())

            }
        }
    }

    @Subscribe
    fun onBusCarOptionsSet(event: BusCarOptionsSet) {

        val option = pendingOption

        if (!event.isSuccess || option == null) {

            // This handler is not a suspend context, so tryEmit is used, and the one-slot buffer
            // lets it complete without waiting.
            selectedIds.tryEmit(null)
            pendingOption = null

            return
        }

        scope.launch {

            val index = options.indexOfFirst { it.id == option.id }

            if (index < 0) {
                withContext(Dispatchers.Main) {
                    selectedIds.emit(null)
                    pendingOption = null
                }
                return@launch
            }

            withContext(Dispatchers.Main) {

                // The pending copy is flipped rather than the current list entry, so the list ends
                // up in the state that was requested.
                options[index] = option.copy(selected = !option.selected)
                selectedIds.emit(option.id)

                pendingOption = null

            }

        }
    }

    private val options = CopyOnWriteArrayList<CarOption>()
    /**
     * Carries no data and only signals that the list was replaced.
     */
    private val updates = MutableSharedFlow<Any>()
    /**
     * Emits the id of an option whose change succeeded, or null when a change failed.
     */
    private val selectedIds = MutableSharedFlow<Long?>(extraBufferCapacity = 1)

    /**
     * Set by toggleOption and cleared by the set reply; while it is non-null, further toggles are
     * ignored.
     */
    private var pendingOption: CarOption? = null

}
