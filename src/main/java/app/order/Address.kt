package app.order

/**
 * Not a data class, so equality is by identity.
 */
class Address (
    val title: String?,
    val enabled: Boolean,
    subtitle: String?,
    val comment: String?,
    tags: List<String>?
) {
    // Subtitle and tags are not taken from the arguments; both always stay null.
    val subtitle: String? = null
    val tags: List<String>? = null
}
