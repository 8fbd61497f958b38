/*
 * Wraps CentralLoginHelper for the registration entry screen. clear empties the helper's URL list
 * before resetting it, and canChangeServer depends only on how many entries
 * OrganizationPackages.all holds.
 */
package ru.aldera.hivetaxidriverapp.util

import config.OrganizationPackages
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper

/**
 * The server choice as the registration entry screen sees it: the local server list the central
 * server gave (kept by [CentralLoginHelper]).
 */
class ServerSettings(private val helper: CentralLoginHelper) {

    /** Forgets the local servers, so the start screen asks the central server again. */
    fun clear() {
        helper.setAPIUrl(emptyList())
        helper.reset()
    }

    /** A choice exists only when the app knows more than one organization. */
    fun canChangeServer(): Boolean = OrganizationPackages.all.size > 1
}
