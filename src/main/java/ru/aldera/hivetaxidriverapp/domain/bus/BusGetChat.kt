package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Reply of Order.chat: the chat path relative to the chat socket base.
 */
class BusGetChat(
    @JvmField val connectionPath: String
)
