/*
 * Holds the ids the driver marks as read, sent in chat.readMessages.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params;

import java.util.List;

/**
 * Ids of messages the driver has read.
 */
public final class ReadMessages {
    public List<Long> messageIds;
}
