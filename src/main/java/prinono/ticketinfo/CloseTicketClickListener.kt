/*
 * Runs as the close-ticket dialog's confirm action: it casts the router's screen to
 * TicketInfoInteractor, which throws for any other screen, and calls closeTicket.
 */
package prinono.ticketinfo

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.PrinonoTicketInfoRouter

class CloseTicketClickListener(private val router: PrinonoTicketInfoRouter): DefaultDialogInteractor.ConfirmCallback{

    override fun run() {
        val interactor = router.screen as TicketInfoInteractor
        interactor.closeTicket()
    }

}
