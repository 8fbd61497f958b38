/*
 * Holds the ids of messages reported as read, as boxed Longs.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params;

import java.util.List;

/**
 * Ids of messages that were read.
 */
public final class MessagesRead {
    public List<Long> messageIds;
}
