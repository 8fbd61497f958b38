package config

/**
 * Card-payment terminal keys, from the system property `hive.tinkoff.keys`; empty when unset.
 */
object TinkoffConfig {
    @JvmStatic
    val keys: List<String>
        get() = listSetting("hive.tinkoff.keys")
}
