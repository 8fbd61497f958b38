package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Session settings arrived; isNewParameters is true when they differ from the stored ones.
 */
class BusUpdateSessionConfig(
    @JvmField val isNewParameters: Boolean
)
