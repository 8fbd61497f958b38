/*
 * Builds a new format on every call from the default locale of that moment, so grouping and
 * decimal signs follow that locale.
 */
package helpers

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

/** The number format money amounts are shown with (the default locale's, up to two decimals). */
object AmountFormat {
    @JvmStatic
    fun create(amount: BigDecimal, name: String): NumberFormat =
        NumberFormat.getInstance(Locale.getDefault()).apply { maximumFractionDigits = 2 }
}
