/*
 * Carries only the error part of the phone registration reply; error stays null when the reply has
 * none.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hive

/**
 * Reply of the phone registration request; only an error is read.
 */
class HRLoginResult {
    @JvmField
    var error: HRError? = null
}
