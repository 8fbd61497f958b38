/*
 * Default method: each call gives a new builder with no ticket id set.
 */
package history

/** A parent component that can open the driver's own tickets (createHistoryBuilder() is its builder). */
interface HitchhikeHistoryBuilderProvider {
    fun createHistoryBuilder(): HitchhikeHistoryComponent.Builder = HitchhikeHistoryComponent.Builder()
}
