package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * A popup message to show.
 */
class BusUpdPopupMessage(
    @JvmField val message: String?
)
