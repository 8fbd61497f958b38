/*
 * Holds only an error field, null by default, for the caller to check.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hive

/**
 * Reply of the voice-call confirmation request; only an error is read.
 */
class HRCallLoginResult {
    @JvmField
    var error: HRError? = null
}
