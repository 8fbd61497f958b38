package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * An address was removed from the added list.
 */
class BusRemoveItemAddList(
    @JvmField val position: Int
)
