/*
 * Holds the text of the message the driver sends over the chat socket.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params;

/**
 * The text of a message the driver sends.
 */
public final class SendMessage {
    public String text;
}
