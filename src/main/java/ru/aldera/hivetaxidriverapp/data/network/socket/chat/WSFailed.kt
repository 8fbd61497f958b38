package ru.aldera.hivetaxidriverapp.data.network.socket.chat

/**
 * An unknown chat message, or the chat connection was lost.
 */
class WSFailed : WsChatMessage()
