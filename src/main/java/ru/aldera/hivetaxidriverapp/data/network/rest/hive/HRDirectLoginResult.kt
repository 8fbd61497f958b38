/*
 * Holds an error or a Result of three nullable strings, identity, owner and secret, all null until
 * set.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hive

/**
 * Reply of the code check: the credentials of the session (secret is Base64), or an error.
 */
class HRDirectLoginResult {
    @JvmField
    var error: HRError? = null

    @JvmField
    var result: Result? = null

    class Result {
        @JvmField
        var identity: String? = null

        @JvmField
        var owner: String? = null

        @JvmField
        var secret: String? = null
    }
}
