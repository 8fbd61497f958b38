/*
 * Wires up the tickets list. The builder creates a private implementation whose interactor
 * receives the signed tickets API, plus the preferences and location monitor from the app
 * component. The extended provider interfaces supply builders for the screens reached from the
 * list.
 */
package tickets

import app.ribs.hitchhiketickets.PrinonoTicketsInteractor
import app.ui.ComponentHolder
import datepicker.DatePickerBuilder
import hitchhiketagsrib.PrinonoTicketTagsBuilder
import history.HitchhikeHistoryBuilderProvider
import lornera.LorneRaBuilderProvider
import prinono.ticketinfo.TicketInfoBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.PrinonoCreateTicketParent
import timepicker.TimePickerBuilder

/** The tickets list's component; the screens it opens are built from here. */
interface HitchhikeTicketsComponent : ComponentHolder<PrinonoTicketsInteractor>,
    LorneRaBuilderProvider, HitchhikeHistoryBuilderProvider, PrinonoTicketTagsBuilder, TimePickerBuilder,
    DatePickerBuilder, PrinonoCreateTicketParent, TicketInfoBuilderProvider {

    /**
     * Each build creates a new implementation, and with it a new interactor.
     */
    class Builder {
        fun build(): HitchhikeTicketsComponent = HitchhikeTicketsComponentImpl()
    }
}

private class HitchhikeTicketsComponentImpl : HitchhikeTicketsComponent {
    /**
     * Built eagerly when the component is constructed, so the session's identity and secret are
     * read at that moment.
     */
    override val screen: PrinonoTicketsInteractor = PrinonoApiSource.app().let {
        PrinonoTicketsInteractor(PrinonoApiSource.api(), it.appPreferences(), it.locationMonitor())
    }
}
