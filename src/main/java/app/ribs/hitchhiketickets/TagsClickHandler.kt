package app.ribs.hitchhiketickets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickettags.PrinonoTicketTagsRouter
import tickets.ClickType
import tickets.TicketItem
import tickets.TicketsState
import tickettags.PrinonoTicketTagsBuilder
import tickettags.PrinonoTicketTagsInteractor

class TagsClickHandler(private val clickType: ClickType, private val interactor: PrinonoTicketsInteractor) {
    class TagsNavigationTask(private val interactor: PrinonoTicketsInteractor) {
        suspend fun execute() {
            val router = interactor.router
            val tags = interactor.tags

            // Both casts throw ClassCastException unless the router's component is a tags builder
            // and its screen implements the tags-changed callback.
            val tagsRouter = PrinonoTicketTagsRouter(
                (router.component as PrinonoTicketTagsBuilder).componentBuilder().tags(tags)
                    .callback(router.screen as PrinonoTicketTagsInteractor.OnTicketTagsChangedCallback).build()
            )
            tagsRouter.screen.attachRouter(tagsRouter)
            Navigation.push(tagsRouter, true)
        }
    }

    suspend fun execute() {
        if (clickType == ClickType.CLEAR) {
            // Tags are cleared on the interactor before the reload so the reloaded list no longer
            // filters by them.
            interactor.tags = null
            val ticketItem = (interactor.ticketsState.value as TicketsState).items.get(0)
            if (ticketItem is TicketItem.Filter) {
                interactor.replaceFirstItem(ticketItem.copy(tags = null))
            }
            interactor.forceReload()
        } else {
            // Building and pushing the tags screen runs on the main dispatcher.
            withContext(Dispatchers.Main) { TagsNavigationTask(interactor).execute() }
        }
    }
}
