package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * A new app version is available; required when the old one may no longer be used.
 */
class BusNewVersionAvailable(
    @JvmField val url: String?,
    @JvmField val isRequired: Boolean
)
