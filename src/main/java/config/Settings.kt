package config

/**
 * Reads a comma-separated list from a Java system property; blank entries are dropped, and an
 * unset property gives an empty list. Server addresses and keys are never written into the app.
 */
internal fun listSetting(name: String): List<String> =
    (System.getProperty(name) ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
