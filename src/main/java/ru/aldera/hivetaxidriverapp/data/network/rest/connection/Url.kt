/*
 * Both fields are public and mutable; url is null and prio 0 until set.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.connection

/**
 * One local server, "host[:port]" without scheme; a higher prio is tried first.
 */
class Url {
    @JvmField
    var url: String? = null

    @JvmField
    var prio: Int = 0
}
