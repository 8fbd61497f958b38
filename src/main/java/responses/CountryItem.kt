/*
 * Both fields are public, mutable and null by default; AppServices.getCountries builds these from
 * stored JSON.
 */
package responses

/**
 * A country the service works in: ISO code and display name.
 */
class CountryItem {
    @JvmField
    var code: String? = null

    @JvmField
    var name: String? = null
}
