/*
 * Holds one order address, with its subtitle and tags taken from constructor parameters as
 * nullable properties.
 */
package app.order

class Address (
    val title: String?,
    val enabled: Boolean,
    subtitle: String?,
    val comment: String?,
    tags: List<String>?
) {
    val subtitle: String? = subtitle
    val tags: List<String>? = tags
}
