/*
 * Holds the code and text of an error the REST service returns; each stays null when the reply
 * omits it.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hive

/**
 * REST error; code is a string such as "-40833".
 */
class HRError {
    @JvmField
    var code: String? = null

    @JvmField
    var message: String? = null
}
