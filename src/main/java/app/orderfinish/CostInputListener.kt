/*
 * Hands each entered cost string to the OrderFinishInteractor that serves as the router's screen.
 * The cast throws if the screen has a different type.
 */
package app.orderfinish

import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter
import textentry.TextEntry.TextEntryListener

internal class CostInputListener(private val router: OrderFinishRouter) : TextEntryListener {

    override fun onCostEntered(s: String): Boolean {
        (router.screen as OrderFinishInteractor).onTotalCostEdited(s)
        return false
    }

}
