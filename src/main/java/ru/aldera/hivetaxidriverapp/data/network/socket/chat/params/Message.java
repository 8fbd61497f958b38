/*
 * Holds one chat message. id is a boxed Long, so it stays null rather than 0 when the JSON has no
 * id.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params;

import org.joda.time.DateTime;

/**
 * One chat message: who wrote it ("driver" or "client"), the text and when. Java, so Moshi's
 * reflective adapter reads it.
 */
public final class Message {
    public Long id;
    public String author;
    public String text;
    public DateTime dateTime;
}
