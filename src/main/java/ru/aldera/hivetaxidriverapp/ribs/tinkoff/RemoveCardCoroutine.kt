/*
 * Suspends to run the view's acquiring call with the view's worker key and the card's id, then
 * reloads the view's card list on the main thread; SDK and illegal-state exceptions are printed
 * and swallowed, skipping the reload.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import cards.PayCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.tinkoff.acquiring.sdk.AcquiringSdkException

suspend fun removeCardCoroutine(view: TinkoffView, card: PayCard) {
    try {
        val acquiring = TinkoffView.acquiringOf(view)!!
        val workerKey = TinkoffView.workerKeyOf(view)

        acquiring.l(workerKey, card.cardId)
        // The card list is refreshed on the main thread
        withContext(Dispatchers.Main) {
            TinkoffView.reloadCardList(view)
        }

    } catch (ex: AcquiringSdkException) {
        ex.printStackTrace()
    } catch (ex: IllegalStateException) {
        ex.printStackTrace()
    }
}
