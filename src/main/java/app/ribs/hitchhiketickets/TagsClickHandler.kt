/*
 * Handles a click on the tags entry of a ticket filter. A CLEAR click drops the stored tags,
 * strips them from a leading Filter item and refreshes, while any other click opens the tag picker
 * on the main dispatcher. The picker starts from the current tags and reports back through the
 * current screen, so the router's component must be a PrinonoTicketTagsBuilder and its screen a
 * TicketTagsCallback.
 */
package app.ribs.hitchhiketickets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickettags.PrinonoTicketTagsRouter
import tickets.ClickType
import tickets.TicketItem
import hitchhiketagsrib.PrinonoTicketTagsBuilder
import hitchhiketagsrib.PrinonoTicketTagsInteractor

class TagsClickHandler(private val clickType: ClickType, private val interactor: PrinonoTicketsInteractor) {
    class TagsNavigationTask(private val interactor: PrinonoTicketsInteractor) {
        suspend fun execute() {
            val router = interactor.screenRouter
            val tags = interactor.tags

            val tagsRouter = PrinonoTicketTagsRouter(
                (router.component as PrinonoTicketTagsBuilder).tagPicker().selected(tags)
                    .callback(router.screen as PrinonoTicketTagsInteractor.TicketTagsCallback).build()
            )
            // Links the picker screen to its own router before the push.
            tagsRouter.screen.router = tagsRouter
            Navigation.push(tagsRouter, true)
        }
    }

    suspend fun execute() {
        if (clickType == ClickType.CLEAR) {
            interactor.tags = null
            // get(0) throws on an empty item list; only a Filter first item is changed.
            val ticketItem = interactor.state.value.items.get(0)
            if (ticketItem is TicketItem.Filter) {
                interactor.replaceFirstItem(ticketItem.copy(tags = null))
            }
            interactor.onRefresh()
        } else {
            withContext(Dispatchers.Main) { TagsNavigationTask(interactor).execute() }
        }
    }
}
