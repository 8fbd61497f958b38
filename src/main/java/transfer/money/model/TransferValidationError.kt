/*
 * Lists the form checks that can fail before sending: no recipient driver, no amount, or an amount
 * that is too large.
 */
package transfer.money.model

/** Why the transfer form was refused before anything was sent. */
enum class TransferValidationError {
    EMPTY_DRIVER,
    EMPTY_AMOUNT,
    /** The amount is above the balance. */
    INVALID_AMOUNT
}
