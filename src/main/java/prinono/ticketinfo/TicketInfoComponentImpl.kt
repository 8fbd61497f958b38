/*
 * Builds the ticket info screen by passing the builder's values and two PrinonoApiSource lookups
 * as providers to TicketInfoPresenterFactory. The factory's result is taken once, when the
 * component is constructed.
 */
package prinono.ticketinfo

import javax.inject.Provider
import tickets.PrinonoApiSource

/** The ticket info's component: the interactor built through TicketInfoPresenterFactory. */
class TicketInfoComponentImpl private constructor(
    type: Byte, ticketId: Long, clientId: Long?, listener: TicketInfoInteractor.ResultListener?
) : TicketInfoComponent {

    /**
     * The last two lambdas read PrinonoApiSource at the moment the factory calls them, not before.
     */
    override val screen: TicketInfoInteractor = TicketInfoPresenterFactory.create(
        TicketInfoModule(), Provider { type }, Provider { ticketId }, Provider { clientId }, Provider { listener },
        Provider { PrinonoApiSource.api() }, Provider { PrinonoApiSource.app().appPreferences() }
    ).get()

    class Builder : TicketInfoComponent.Builder {
        // The type is 0 when setType is never called; clientId and listener may stay null.
        private var type: Byte = 0
        private var ticketId: Long? = null
        private var clientId: Long? = null
        private var listener: TicketInfoInteractor.ResultListener? = null

        override fun setType(type: Byte) = apply { this.type = type }
        override fun setTicketId(ticketId: Long) = apply { this.ticketId = ticketId }
        override fun setClientId(clientId: Long?) = apply { this.clientId = clientId }
        override fun setListener(listener: TicketInfoInteractor.ResultListener?) = apply { this.listener = listener }
        // Only the ticket id is required: build() throws IllegalStateException without it.
        override fun build(): TicketInfoComponent = TicketInfoComponentImpl(type, checkNotNull(ticketId), clientId, listener)
    }
}
