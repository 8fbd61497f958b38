package app.component2

import app.ui.ComponentHolder

interface ComponentBuilder : ComponentHolder<ChatComponent> {
    /**
     * Setters return the builder so orderId and url chain before build.
     */
    interface Builder {

        fun setOrderId(orderId: Long): Builder

        fun setUrl(url: String): Builder

        fun build(): ComponentBuilder
    }
}
