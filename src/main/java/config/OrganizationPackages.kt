/*
 * Exposes the known organization package ids; the getter re-reads the property on every access.
 */
package config

/**
 * Application ids (organization packages) known to the app, from the system property
 * `hive.organization.packages`; empty when unset.
 */
object OrganizationPackages {
    @JvmStatic
    val all: List<String>
        get() = listSetting("hive.organization.packages")
}
