/*
 * Creates the chat's ChatComponent once per component from ChatComponentFactory. It passes the
 * order id and URL from the Builder and the app's data, sound player and bus behind Providers. The
 * Builder needs both setOrderId and setUrl; otherwise build throws IllegalStateException naming
 * the missing one.
 */
package app.component2

import di.DaggerAppComponent
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector

/** The chat component: holds the one chat interactor, built through ChatComponentFactory. */
class ChatComponentImpl private constructor(orderId: Long, url: String) : ComponentBuilder {

    /**
     * Providers call into the app component only when the factory asks them for a value.
     */
    override val screen: ChatComponent = (App.instance!!.getComponent() as DaggerAppComponent).let { app ->
        ChatComponentFactory.create(
            ComponentMarker(),
            Provider { orderId },
            Provider { url },
            Provider { app.dataComponent() },
            Provider { app.soundPlayer() },
            // Each chat screen has its own socket, closed with the screen.
            Provider { WsChatConnector() },
            Provider { app.hiveBus() }
        ).get()
    }

    class Builder : ComponentBuilder.Builder {
        /**
         * Nullable so build can tell an unset order id from any real one.
         */
        private var orderId: Long? = null
        private var url: String? = null

        override fun setOrderId(orderId: Long): ComponentBuilder.Builder {
            this.orderId = orderId
            return this
        }

        override fun setUrl(url: String): ComponentBuilder.Builder {
            this.url = url
            return this
        }

        override fun build(): ComponentBuilder = ChatComponentImpl(
            checkNotNull(orderId) { "setOrderId must be called before build" },
            checkNotNull(url) { "setUrl must be called before build" }
        )
    }
}
