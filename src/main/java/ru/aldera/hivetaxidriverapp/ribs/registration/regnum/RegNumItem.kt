package ru.aldera.hivetaxidriverapp.ribs.registration.regnum

/**
 * One number-plate pattern the server accepts, as offered for number input: the mask's id and
 * its pattern text.
 */
class RegNumItem(
    @JvmField val maskId: Int,
    @JvmField val maskName: String
)
