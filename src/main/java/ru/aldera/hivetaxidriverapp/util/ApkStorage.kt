/*
 * Keeps update state in static fields that other code writes and reads; the values live only in
 * memory, for as long as the process runs.
 */
package ru.aldera.hivetaxidriverapp.util

/**
 * What the app knows about a newer version of itself: its name, whether the server requires it
 * (then closing the notice closes the app), and whether closing was asked for.
 */
object ApkStorage {
    @JvmField
    var newVersionName: String? = null

    @JvmField
    var forceUpdate = false

    /** Set when the app must close: back on the PIN screen then closes the app at once. */
    @JvmField
    var closeRequested = false
}
