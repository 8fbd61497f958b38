package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The location provider restarts in this mode.
 */
class BusLocationProviderRestart(
    @JvmField val mode: Byte
)
