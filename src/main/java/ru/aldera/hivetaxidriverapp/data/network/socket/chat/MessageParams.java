/*
 * Wraps one chat Message as the payload of a received-message event; message stays null when the
 * body lacks it.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat;

import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.Message;

/**
 * Body of a received chat message. Java, so Moshi's reflective adapter reads it.
 */
public final class MessageParams {
    public Message message;

    public MessageParams(Message message) {
        this.message = message;
    }
}
