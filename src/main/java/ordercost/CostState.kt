package ordercost

/** The order-finish cost state: the bonuses shown, null while no bonuses are used. */
typealias CostState = orderfinishstate.BonusesInfo?
