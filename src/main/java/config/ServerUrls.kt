/*
 * Holds the central and local server lists as arrays fixed when the class loads.
 */
package config

/**
 * Server addresses, read from settings when the class is first used.
 *
 * CENTRAL_URLS: base URLs of the central settings servers, with scheme and without a trailing
 * slash ("https://host:port"), from the system property `hive.central.urls`.
 * SERVER_URLS: local API servers as "host:port" (the form kept in the stored server list), from
 * `hive.server.urls`.
 * Both are empty when their property is unset.
 */
object ServerUrls {
    @JvmField
    val CENTRAL_URLS: Array<String> = listSetting("hive.central.urls").toTypedArray()

    /**
     * Blank entries drop out, so "a:1, ,b:2" gives two servers; property changes after class load
     * are not seen.
     */
    @JvmField
    val SERVER_URLS: Array<String> = listSetting("hive.server.urls").toTypedArray()
}
