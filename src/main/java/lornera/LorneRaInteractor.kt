/*
 * Searches for addresses near a fixed location as the query changes, and fetches further pages on
 * request. Each query change cancels the running search job and may start a new one. Results are
 * written into the shared list on the main thread. A signal with no data is then emitted on the
 * flow, so collectors reread the list. Picking an address reports it, with the type, to the
 * callback and closes the screen through the router.
 */
package lornera

import app.ui.BaseScreen
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import address.AddressItem
import retrofit2.HttpException
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.PrinonoApi
import ru.aldera.hivetaxidriverapp.ribs.lornera.LorneRaRouter
import geo.Location2

class LorneRaInteractor(
    private val api: PrinonoApi,
    private val callback: AddressCallback,
    override val type: Byte,
    private val location: Location2
) : BaseScreen(), LorneRaPresenter {

    override val addresses = mutableListOf<AddressItem>()

    override val query: String
        get() = this.mutableQuery ?: ""
    private var mutableQuery: String? = null

    /**
     * The buffer holds one signal and drops the oldest, so tryEmit never fails and a waiting
     * signal is replaced by the next. The payload carries nothing.
     */
    private val mutableAddressesFlow = MutableSharedFlow<Any>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    override val addressesFlow get() = mutableAddressesFlow

    /**
     * Set when a further page comes back empty. It blocks onLoadMore until a new query of two or
     * more characters resets it.
     */
    private var hasNoResults = false
    private var searchJob: Job? = null

    override fun onQueryChanged(pattern: String) {
        mutableQuery = pattern

        // Below two characters no request is made: the pending search is cancelled, and the list
        // is cleared and signalled as empty.
        if (pattern.length < 2) {
            searchJob?.cancel()
            addresses.clear()
            mutableAddressesFlow.tryEmit(Any())
        } else {
            hasNoResults = false
            searchJob?.cancel()
            searchJob = startSearchJob(pattern, null)
        }
    }

    override fun onLoadMore() {
        // Returns while a search is still running, so repeated calls cannot stack requests. It
        // also returns once paging has reached the end.
        if (searchJob?.isActive == true || hasNoResults) return
        searchJob?.cancel()
        // Passes the index of the last loaded address as the page; for example, 20 loaded
        // addresses give page 19.
        searchJob = startSearchJob(mutableQuery, addresses.size - 1)
    }

    override fun onAddressClick(id: Long, name: String) {
        callback.onAddressSelected(id, name, type)
        (router as LorneRaRouter).close()
    }

    override fun onBackPressed() {
        (router as LorneRaRouter).close()
    }

    private fun startSearchJob(query: String?, page: Int?): Job = scope.launch(Dispatchers.IO) {
        if (query == null) return@launch

        // debounce typing before requesting the first page
        if (page == null) {
            // A two-character query waits 1000 ms and a longer one 500 ms. A newer query cancels
            // the job during this wait, so only the last pattern is requested.
            delay(if (query.length == 2) 1000 else 500)
        }

        try {
            val result = api.getAddresses(query, page, latitude = location.latitude, longitude = location.longitude)

            withContext(Dispatchers.Main) request@{
                // A first page replaces the list; a further page is appended unless it is empty.
                if (page == null) {
                    addresses.clear()
                } else if (result.isEmpty()) {
                    hasNoResults = true
                    // This returns only from the withContext block, so the signal below is still
                    // emitted.
                    return@request // no more entries
                }

                addresses += result.map { AddressItem(it.id, it.name, it.parentName) }
            }
            mutableAddressesFlow.emit(Any())
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: HttpException) {
            e.printStackTrace()
        }
    }

    interface AddressCallback {
        fun onAddressSelected(id: Long, name: String, type: Byte)
    }
}
