// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): the debug switch.
package ru.tinkoff.acquiring.sdk;

public class Journal {
    static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
