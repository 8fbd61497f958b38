package ru.aldera.hivetaxidriverapp.data.network.socket.chat

/**
 * A message on the chat socket. The "method" field of the JSON picks the subclass (see
 * WsChatConnector); WSFailed stands for an unknown message or a lost connection.
 */
abstract class WsChatMessage
