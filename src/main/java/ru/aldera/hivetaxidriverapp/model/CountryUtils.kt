/*
 * Looks up per-country phone data in a fixed table keyed by lower-case ISO code, with fallbacks
 * for unknown codes. It also builds a display name from the JVM locale data and splits plate
 * numbers into digit and non-digit groups. All members are stateless static calls that Java can
 * use.
 */
package ru.aldera.hivetaxidriverapp.model

import java.util.Locale
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * Phone prefix, phone mask, flag and name of the countries the servers list (by ISO code such as
 * "ru"), and number-plate formatting. In a mask '#' stands for one digit; other signs are typed
 * in by the mask watcher. A code not in the table gets prefix "+", a 15-digit mask and no flag.
 */
object CountryUtils {

    private class Country(val prefix: String, val mask: String, val flag: Int)

    /**
     * Russia and Kazakhstan share the +7 prefix and the mask; only the flag tells them apart.
     */
    private val countries = mapOf(
        "ru" to Country("+7", "(###) ###-##-##", R.drawable.flag_ru),
        "kz" to Country("+7", "(###) ###-##-##", R.drawable.flag_kz),
        "by" to Country("+375", "(##) ###-##-##", R.drawable.flag_by),
        "ua" to Country("+380", "(##) ###-##-##", R.drawable.flag_ua),
        "uz" to Country("+998", "(##) ###-##-##", R.drawable.flag_uz),
        "kg" to Country("+996", "(###) ###-###", R.drawable.flag_kg),
        "am" to Country("+374", "(##) ###-###", R.drawable.flag_am),
        "az" to Country("+994", "(##) ###-##-##", R.drawable.flag_az),
        "md" to Country("+373", "(###) ##-###", R.drawable.flag_md),
        "tj" to Country("+992", "(##) ###-####", R.drawable.flag_tj),
        "ge" to Country("+995", "(###) ##-##-##", R.drawable.flag_ge)
    )

    /**
     * Lower-cases with Locale.ROOT, so "RU" and "ru" both match whatever the device language is; a
     * null or unknown code gives null.
     */
    private fun find(code: String?): Country? = code?.let { countries[it.lowercase(Locale.ROOT)] }

    /** Flag drawable of the country, or null when there is none. */
    @JvmStatic
    fun getFlagResource(code: String?): Int? = find(code)?.flag

    @JvmStatic
    fun getPhonePrefix(code: String?): String = find(code)?.prefix ?: "+"

    /**
     * Fifteen '#' signs, so an unknown code accepts up to 15 digits with no separators.
     */
    @JvmStatic
    fun getPhoneMask(code: String?): String = find(code)?.mask ?: "###############"

    /** The country's name in the device language, e.g. "Russia" for "ru". */
    @JvmStatic
    fun getCountryName(code: String?): String {
        if (code.isNullOrEmpty()) return ""
        val name = Locale("", code.uppercase(Locale.ROOT)).getDisplayCountry(Locale.getDefault())
        // Falls back to the code as passed, in its original case, when the locale data has no name
        // for it.
        return if (name.isNullOrEmpty()) code else name
    }

    /** Puts a space wherever the plate switches between digits and other signs: "A123BC77" gives "A 123 BC 77". */
    @JvmStatic
    fun formatRegNumber(regnum: String?): String {
        if (regnum.isNullOrEmpty()) return ""
        return buildString {
            append(regnum[0])
            for (i in 1 until regnum.length) {
                // Any non-digit is grouped with letters, so "AB-12" gives "AB- 12"; a
                // one-character plate comes back unchanged.
                if (Character.isDigit(regnum[i]) != Character.isDigit(regnum[i - 1])) append(' ')
                append(regnum[i])
            }
        }
    }
}
