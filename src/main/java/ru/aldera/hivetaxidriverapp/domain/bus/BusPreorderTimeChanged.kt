package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The time of a preorder changed.
 */
class BusPreorderTimeChanged(
    @JvmField val orderId: Long
)
