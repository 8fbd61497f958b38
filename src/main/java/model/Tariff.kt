package model

/**
 * The driver plan card. [name] is null while no plan is active on an open shift; [firstLine] and
 * [secondLine] are the plan's time limit and the orders left.
 */
data class Tariff(
    val name: String?,
    val firstLine: String?,
    val secondLine: String?
)
