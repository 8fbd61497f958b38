package orderfinishstate

/**
 * The bonuses the order-finish screen shows: the used bonus amount as text (two decimals when it
 * has a fraction), and whether a new amount is still being re-estimated.
 */
data class BonusesInfo(
    val usedBonuses: String,
    val isLoading: Boolean
)
