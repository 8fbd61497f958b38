/*
 * Gives a new DecimalFormat on every call; callers then format the amount with it themselves.
 */
package format

import java.math.BigDecimal
import java.text.DecimalFormat

object CurrencyFormatter {
    /** Groups thousands and keeps up to two decimals, so 1500.5 prints "1,500.5" (or with the locale's signs). */
    fun create(value: BigDecimal): DecimalFormat = DecimalFormat("###,###.##")
}
