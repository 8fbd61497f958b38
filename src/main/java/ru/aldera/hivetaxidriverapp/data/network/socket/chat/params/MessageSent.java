/*
 * Holds the stored id of a sent message, null when the receipt lacks it.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params;

/**
 * The server's receipt of a sent message: the id it stored the message under.
 */
public final class MessageSent {
    public Long messageId;
}
