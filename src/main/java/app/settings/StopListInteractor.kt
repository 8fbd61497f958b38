/*
 * Loads the stop list from the server when the view is created and again on each refresh. The last
 * good set is kept in a state flow that the view collects.
 */
package app.settings

import app.ui.BaseScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.rest.stoplist.StopListApi
import timber.log.Timber

/** The stop list: the apps the server forbids while on shift (the view shows those installed). */
class StopListInteractor(private val api: StopListApi) : BaseScreen(), DriverStateObserver {

    /**
     * Null until the first successful load. observeStopNames skips null, so the view receives
     * nothing before then.
     */
    private val names = MutableStateFlow<Set<String>?>(null)

    override fun onCreateView() = refresh()

    override fun observeStopNames(): Flow<Set<String>> = names.filterNotNull()

    /** Asks the server again; a failed request leaves the list as it was. */
    override fun refresh() {
        scope.launch {
            try {
                // The request runs on Dispatchers.IO, and the set is stored back within the
                // screen's scope.
                names.value = withContext(Dispatchers.IO) { api.getStopList() }
            } catch (e: Exception) {
                Timber.w(e, "stop list")
            }
        }
    }

    override fun collapse() = Navigation.pop(router)
}
