/*
 * Formats a BigDecimal price rounded half-up to two decimals, with grouping and an optional suffix
 * after a space.
 */
package utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

object PriceFormatter {
    fun formatPrice(decimal: BigDecimal, suffix: String?): String {
        val formatted = DecimalFormat("###,###.##").format(decimal.setScale(2, RoundingMode.HALF_UP))
        val builder = StringBuilder(formatted)
        if (formatted.length > 1) {
            val chars = formatted.toCharArray()
            // DecimalFormat drops trailing zeros, so 12.50 prints as "12.5"; a one-digit fraction
            // gets a zero appended, giving "12.50", while 12.00 stays "12".
            if (chars[chars.size - 2] == ',' || chars[chars.size - 2] == '.') {
                builder.append("0")
            }
        }
        if (suffix != null) {
            builder.append(" ").append(suffix)
        }
        return builder.toString()
    }
}
