/*
 * Starts the network location provider from within a suspending run call.
 */
package ru.aldera.hivetaxidriverapp.data.location

import locationmonitor.NetworkLocationProvider

internal class NetworkLocationInitJob(
    private val controller: NetworkLocationProvider,
) {
    suspend fun run() {
        controller.start()
    }
}
