/*
 * urls starts as an empty mutable list rather than null.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.connection

/**
 * Reply of the central settings endpoint: the local servers the app may use.
 */
class CentralConnectionsResult {
    @JvmField
    var urls: MutableList<Url> = ArrayList()
}
