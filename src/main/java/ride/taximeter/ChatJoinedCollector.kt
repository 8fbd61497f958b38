/*
 * Re-reads whether the interactor's order has a joined chat each time a value arrives, ignoring
 * the value itself, and writes the result to the chat-joined flow only when it differs from the
 * current one.
 */
package ride.taximeter

import kotlinx.coroutines.flow.FlowCollector

internal class ChatJoinedCollector(
    private val interactor: TaximeterInteractor
): FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        val isChatJoined = interactor.driverData.isChatJoinedFor(interactor.getOrderId())
        if (interactor.getChatJoinedFlow().value != isChatJoined)
            interactor.getChatJoinedFlow().value = isChatJoined
    }
}
