/*
 * Holds the TicketInfoInteractor and also serves as a dialog builder provider and a create-ticket
 * parent, because the interactor casts its router's component to both of those types.
 */
package prinono.ticketinfo

import app.ui.ComponentHolder
import defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.PrinonoCreateTicketParent

interface TicketInfoComponent: ComponentHolder<TicketInfoInteractor>,
    DefaultDialogBuilderProvider,
    PrinonoCreateTicketParent {

    interface Builder{
        fun setType(type: Byte): Builder
        fun setTicketId(ticketId: Long): Builder
        /**
         * For types other than 1 and 2 the client id must not be null, since loading then uses
         * clientId!!.
         */
        fun setClientId(clientId: Long?): Builder
        fun setListener(listener: TicketInfoInteractor.ResultListener?): Builder
        fun build(): TicketInfoComponent
    }
}
