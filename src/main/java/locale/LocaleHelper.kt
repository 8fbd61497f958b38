/*
 * Picks a country for a bare language code, so a full language-country tag can be sent.
 */
package locale

import java.util.Locale

/** Language tags for the Accept-Language header. */
object LocaleHelper {

    private val DEFAULT_COUNTRIES = mapOf(
        "ru" to "RU", "en" to "US", "uk" to "UA", "be" to "BY", "kk" to "KZ", "uz" to "UZ",
        "ky" to "KG", "tg" to "TJ", "hy" to "AM", "az" to "AZ", "ka" to "GE", "ro" to "MD",
        "de" to "DE", "fr" to "FR", "es" to "ES", "it" to "IT", "tr" to "TR", "pl" to "PL"
    )

    /**
     * The country to pair with a bare two-letter language: the device's country when the device
     * speaks that language, else the language's main country (else the language in upper case).
     */
    @JvmStatic
    fun countryFor(language: String): String {
        val lang = language.lowercase(Locale.ROOT)
        val device = Locale.getDefault()
        // For example, "en" on a device set to en_GB gives "GB" and on a ru_RU device gives "US".
        // "pt", which is not in the map, gives "PT".
        if (device.language == lang && device.country.isNotEmpty()) return device.country
        return DEFAULT_COUNTRIES[lang] ?: lang.uppercase(Locale.ROOT)
    }
}
