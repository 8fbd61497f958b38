package ru.aldera.hivetaxidriverapp.data.network.rest.stoplist

/**
 * Stop-list service handed to the main screen: the packages of the apps a driver may not run
 * while on shift.
 */
interface StopListApi {
    /** Asks the local server (blocking: call it off the main thread); throws when it cannot. */
    fun getStopList(): Set<String>
}
