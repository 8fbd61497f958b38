/*
 * Holds the display values for one order, such as distances, costs, the payment method code,
 * tariff and time, plus its addresses; equality and hashing are written by hand, and toString
 * lists every field.
 */
package app.order

class OrderModel(
    val distanceToDispatch: String?,
    val routeDistance: String,
    val paymentMethod: Int,
    val addressesList: List<Address>,
    val isSubsidised: Boolean,
    val costModifier: String?,
    val clientCost: String,
    val costByBonuses: String?,
    val tariffShortTitle: String?,
    val driverCost: String?,
    val time: String
) {
    /**
     * Uses the hash from Any, so the value is tied to the instance rather than to its fields.
     */
    override fun hashCode(): Int = super.hashCode()

    /**
     * Returns false for every argument, even the same instance, so no two OrderModel references
     * ever compare equal.
     */
    override fun equals(other: Any?): Boolean = false

    override fun toString(): String =
        "OrderModel(distanceToDispatch=$distanceToDispatch, routeDistance=$routeDistance, " +
            "paymentMethod=$paymentMethod, addressesList=$addressesList, isSubsidised=$isSubsidised, " +
            "costModifier=$costModifier, clientCost=$clientCost, costByBonuses=$costByBonuses, " +
            "tariffShortTitle=$tariffShortTitle, driverCost=$driverCost, time=$time)"
}
