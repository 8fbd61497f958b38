/*
 * Gives central access to the app component, and to a tickets API client made from the current
 * session's identity and secret. Each api() call asks coreApi again with the values the session
 * holds at that time.
 */
package tickets

import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.PrinonoApi

/** The tickets API, signed with the logged-in driver's keys (the screens' components take it from here). */
object PrinonoApiSource {
    /**
     * Throws unless App.instance is set and its component is a DaggerAppComponent.
     */
    fun app(): DaggerAppComponent = App.instance!!.getComponent() as DaggerAppComponent

    fun api(): PrinonoApi = app().let { it.coreApi().getPrinonoApi(it.userSession().getIdentity(), it.userSession().getSecret()) }
}
