/*
 * The Builder is the only way in: it creates the interactor and wraps it in the private
 * implementation.
 */
package history

import app.ui.ComponentHolder
import prinono.ticketinfo.TicketInfoBuilderProvider
import tickets.PrinonoApiSource

/** The own-tickets history's component; it opens a ticket's info. */
interface HitchhikeHistoryComponent : ComponentHolder<HitchhikeHistoryInteractor>, TicketInfoBuilderProvider {

    /** Takes the id of a ticket just created (marked in the list), or null. */
    class Builder {
        private var timestamp: Long? = null

        fun timestamp(timestamp: Long?) = apply { this.timestamp = timestamp }
        /**
         * Each build makes a fresh interactor with the API and preferences from PrinonoApiSource.
         */
        fun build(): HitchhikeHistoryComponent = HistoryComponentImpl(
            HitchhikeHistoryInteractor(timestamp, PrinonoApiSource.api(), PrinonoApiSource.app().appPreferences())
        )
    }
}

/**
 * Adds nothing beyond holding the screen.
 */
private class HistoryComponentImpl(override val screen: HitchhikeHistoryInteractor) : HitchhikeHistoryComponent
