/*
 * Hands the raw session settings object to the app preferences and announces the result on the
 * bus.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateSessionConfig

/**
 * Session.configs: the session settings (chat, calls, currency, car options, ...). They are
 * stored; BusUpdateSessionConfig tells whether the offered car options changed.
 */
class WSMethodSessionConfigs : WSMessage() {
    @SerializedName("params")
    @JvmField
    var params: JsonObject? = null

    override fun handle() {
        super.handle()
        val config = params ?: return
        // Kept as a raw JsonObject so applyConfigs can read whatever keys arrive; the event is
        // posted whether or not anything changed.
        val isNewParameters = AppServices.appPreferences().applyConfigs(config)
        AppServices.eventBus().post(BusUpdateSessionConfig(isNewParameters))
    }
}
