/*
 * Forces the network services to be created once at app start.
 */
package ru.aldera.hivetaxidriverapp.domain.taximeter

import ru.aldera.hivetaxidriverapp.AppServices

/**
 * Network set-up done once at app start, after the app component exists.
 */
object NetworkUtils {
    /**
     * Builds the socket connector and the REST entry points now, on the main thread, instead of
     * lazily on whichever thread first needs them.
     */
    @JvmStatic
    fun init() {
        // The returned client is discarded; the call is made only so that AppServices creates it.
        AppServices.socketClient()
    }
}
