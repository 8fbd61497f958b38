package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The push list should be reloaded.
 */
class BusUpdatePush
