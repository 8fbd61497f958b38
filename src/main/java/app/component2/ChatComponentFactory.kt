/*
 * Builds a ChatComponent on demand from injected providers, as a Dagger Factory. Each call to get
 * takes a fresh value from every provider, checks that the module is not null, and passes the six
 * values to the ChatComponent constructor. The module itself is never passed on.
 */
package app.component2

import driver.DataComponent
import dagger.internal.Factory
import javax.inject.Provider
import java.util.Objects
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import sound2.SoundPlayer

class ChatComponentFactory(
    private val module: ComponentMarker,
    private val userIdProvider: Provider<Long>,
    private val urlProvider: Provider<String>,
    private val driverDataProvider: Provider<DataComponent>,
    private val soundPlayerProvider: Provider<SoundPlayer>,
    private val connectorProvider: Provider<WsChatConnector>,
    private val busProvider: Provider<HiveBus>
) : Factory<ChatComponent> {

    companion object {
        fun create(
            module: ComponentMarker,
            userIdProvider: Provider<Long>,
            urlProvider: Provider<String>,
            driverDataProvider: Provider<DataComponent>,
            soundPlayerProvider: Provider<SoundPlayer>,
            connectorProvider: Provider<WsChatConnector>,
            busProvider: Provider<HiveBus>
        ): ChatComponentFactory {
            return ChatComponentFactory(
                module,
                userIdProvider,
                urlProvider,
                driverDataProvider,
                soundPlayerProvider,
                connectorProvider,
                busProvider
            )
        }
    }

    /**
     * Providers are read in the constructor's parameter order: user id, url, driver data, sound
     * player, connector, bus.
     */
    override fun get(): ChatComponent {
        val userId = userIdProvider.get()
        val url = urlProvider.get()
        val driverData = driverDataProvider.get()
        val soundPlayer = soundPlayerProvider.get()
        val connector = connectorProvider.get()
        val bus = busProvider.get()
        // A null module throws NullPointerException here, but only after all six providers have
        // already been called.
        Objects.requireNonNull(module)
        return ChatComponent(
            userId,
            url,
            driverData,
            soundPlayer,
            connector,
            bus
        )
    }
}
