package app.component2

import app.ui.ComponentHolder

interface ComponentBuilder : ComponentHolder<ChatComponent> {
    /**
     * Setters return the builder so userId and url chain before build.
     */
    interface Builder {

        fun setUserId(userId: Long): Builder

        fun setUrl(url: String): Builder

        fun build(): ComponentBuilder
    }
}
