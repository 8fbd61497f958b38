package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The drag panel moved down (isDown true) or up.
 */
class BusDownDragle(
    @JvmField val isDown: Boolean
)
