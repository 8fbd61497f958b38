package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The server opened a chat for an order; chatUrl is the path relative to the chat socket base.
 */
class BusChatJoin(
    @JvmField val orderId: Long,
    @JvmField val chatUrl: String
)
