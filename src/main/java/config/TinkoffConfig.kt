/*
 * Supplies the card-payment settings; each getter re-reads its system property, so later changes
 * are seen.
 */
package config

/**
 * Card-payment terminal keys, from the system property `hive.tinkoff.keys` in the order terminal
 * key, password, public key; empty when unset.
 */
object TinkoffConfig {
    /**
     * Callers index these by position, and a property with fewer than three entries gives a
     * shorter list.
     */
    @JvmStatic
    val keys: List<String>
        get() = listSetting("hive.tinkoff.keys")

    /** Base address of the card bank's API, from `hive.tinkoff.url`; the bank's own address when unset. */
    @JvmStatic
    val url: String
        get() = listSetting("hive.tinkoff.url").firstOrNull() ?: "https://securepay.tinkoff.ru"

    /** Address of the card payment offer, from `hive.tinkoff.oferta`; null when unset. */
    @JvmStatic
    val ofertaUrl: String?
        get() = listSetting("hive.tinkoff.oferta").firstOrNull()
}
