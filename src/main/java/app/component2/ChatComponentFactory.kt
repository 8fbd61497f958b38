package app.component2

import driver.DataComponent
import h.b_2
import j.a
import java.util.Objects
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import sound2.SoundPlayer

/**
 * Holds only providers and caches nothing, so every get builds a new ChatComponent.
 */
class ChatComponentFactory(
    private val module: ComponentMarker,
    private val userIdProvider: a<Long>,
    private val urlProvider: a<String>,
    private val driverDataProvider: a<DataComponent>,
    private val soundPlayerProvider: a<SoundPlayer>,
    private val connectorProvider: a<WsChatConnector>,
    private val busProvider: a<HiveBus>
) : b_2<ChatComponent> {

    companion object {
        fun create(
            module: ComponentMarker,
            userIdProvider: a<Long>,
            urlProvider: a<String>,
            driverDataProvider: a<DataComponent>,
            soundPlayerProvider: a<SoundPlayer>,
            connectorProvider: a<WsChatConnector>,
            busProvider: a<HiveBus>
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
     * All six providers are read on every call, so each component gets their current values.
     */
    override fun get(): ChatComponent {
        val userId = userIdProvider.get()
        val url = urlProvider.get()
        val driverData = driverDataProvider.get()
        val soundPlayer = soundPlayerProvider.get()
        val connector = connectorProvider.get()
        val bus = busProvider.get()
        // The module is only null-checked and never passed on; a null module throws after all six
        // providers have already been read.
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
