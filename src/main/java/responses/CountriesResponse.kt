/*
 * The list defaults to null, so an unloaded reply differs from an empty one.
 */
package responses

/**
 * Reply of GET /api/driver-app/1.0/dict/countries.
 */
class CountriesResponse {
    @JvmField
    var countries: List<CountryItem>? = null
}
