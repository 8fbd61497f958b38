/*
 * A plain holder filled either by the JSON parser from the error part of a reply or by the
 * three-argument constructor for errors the app makes itself.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.JsonElement;

/**
 * Error part of a socket reply: {"code":int, "message":str, "data":any}. The app also builds
 * its own errors with a title for the crash box; time is set when an error is logged. Java, so
 * Kotlin callers may treat message as nullable or not.
 */
public class ServerError {
    public int code;
    public String message;
    public JsonElement data;
    public String title;
    public String time;

    /**
     * No-argument constructor for the JSON parser; every field starts as null or 0.
     */
    public ServerError() {
    }

    /**
     * Leaves data and time unset; only code, title and message are filled here.
     */
    public ServerError(int code, String title, String message) {
        this.code = code;
        this.title = title;
        this.message = message;
    }
}
