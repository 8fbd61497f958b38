package model

/**
 * The taxi stand card. [name] is null while no shift is open, empty while on shift but on no
 * stand; [firstLine] and [secondLine] are the place in the queue and the queue's length.
 */
data class StandInfo(
    val name: String?,
    val firstLine: String?,
    val secondLine: String?
)
