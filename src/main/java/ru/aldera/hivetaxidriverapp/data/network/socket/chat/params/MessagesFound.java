/*
 * Holds the chat history as a list of Message, null when absent.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params;

import java.util.List;

/**
 * The messages of a chat.
 */
public final class MessagesFound {
    public List<Message> messages;
}
