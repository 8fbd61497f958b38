package filterstate

/**
 * What the filter editor shows: the template's name and its three rows; a null enabled flag
 * hides its row. [paymentType] is 0 for cash, 1 for cashless.
 */
data class FilterViewState(
    val name: String,
    val maxDistanceEnabled: Boolean?,
    val maxDistance: String,
    val minCostEnabled: Boolean?,
    val minCost: String,
    val paymentTypeEnabled: Boolean?,
    val paymentType: Byte
)
