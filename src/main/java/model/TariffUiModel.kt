package model

/**
 * One driver plan as the plan list shows it. [hours] and [orderCountBoundary] are -1 when the plan
 * has no such limit.
 */
data class TariffUiModel(
    val id: String,
    val name: String?,
    val cost: String?,
    val hours: Int,
    val orderCountBoundary: Int,
    val description: String?,
    val isCurrent: Boolean
)
