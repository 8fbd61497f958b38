package model

/**
 * One row of the transactions list: the formatted amount and date, and the details, which are
 * null until fetched and shown while [isExpanded].
 */
data class OperationItem(
    val id: Long,
    val amount: String,
    val date: String,
    val paymentType: String?,
    val submission: String?,
    val comment: String?,
    val isExpanded: Boolean
)
