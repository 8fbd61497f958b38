package transfer.money.model

/**
 * The server's answer to a transfer request: the recipient and the transfer to confirm, or only
 * the error code of a refused one.
 */
data class TransferConfirmation(
    val recipientName: String? = null,
    val callSign: Long? = null,
    val amount: Float? = null,
    val transferId: String? = null,
    val errorCode: Int? = null
)
