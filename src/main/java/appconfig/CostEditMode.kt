/*
 * Turns the session's cost-edit setting into a mode without ever failing: unknown input falls back
 * to DISABLED.
 */
package appconfig

/** How the driver may edit the total cost when finishing an order (session config "costEditMode"). */
enum class CostEditMode {
    DISABLED,
    ANY,
    INCREASE,
    DECREASE;

    companion object {
        /** Accepts the name in any case, or the index; anything else is DISABLED. */
        @JvmStatic
        fun from(value: String?): CostEditMode {
            if (value == null) return DISABLED
            // Digits index the declared order, so "1" is ANY while "7" or "-1" is DISABLED;
            // reordering the constants changes what stored numbers mean.
            value.toIntOrNull()?.let { return values().getOrElse(it) { DISABLED } }
            return values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: DISABLED
        }
    }
}
