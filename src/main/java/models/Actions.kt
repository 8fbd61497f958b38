package models

/** What the money screen asks of its view model. */
sealed class Actions {
    /** Asks the server for the balance again. */
    object Refresh : Actions()

    /** Back arrow: closes the money screen. */
    object Close : Actions()

    /** The account's operations (transactions screen). */
    object Transactions : Actions()

    /** Transfer to another driver. */
    object Transfer : Actions()

    /** Top-up by bank card. */
    object TopUpCard : Actions()

    /** Top-up from a wallet. */
    object TopUpWallet : Actions()
}
