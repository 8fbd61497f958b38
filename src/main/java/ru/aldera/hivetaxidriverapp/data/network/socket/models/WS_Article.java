/*
 * A parsed news article; date is kept as the raw string and is not parsed here.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * A car fleet news article; date is an ISO date-time.
 */
public class WS_Article {
    public long articleId;
    public String title;
    public String content;
    public String date;
}
