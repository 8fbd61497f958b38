/*
 * Builds the row entirely in the constructor: a title TextView, then one plain TextView per
 * remaining line, stacked in a vertical LinearLayout.
 */
package ru.aldera.hivetaxidriverapp.common.views

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import driverdata.RoutePart
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * One address row of an order: the point's address (or "address not given"), its comment, and
 * for the first row the extra line given (payment info). [view] is not attached: the caller adds
 * it to [parent].
 */
class HOrderInfoAddress2(
    parent: ViewGroup,
    point: RoutePart?,
    extraInfo: String?,
    isFirst: Boolean
) {
    val view: View

    init {
        val context = parent.context
        val title = TextView(context).apply {
            // Falls back in order: the point's title, its formatted address, then the string
            // resource; blank counts as missing and a null point goes straight to the resource.
            text = point?.title?.takeIf { it.isNotBlank() }
                ?: point?.address?.formatted?.takeIf { it.isNotBlank() }
                ?: context.getString(R.string.navi_null_adress_value)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isFirst) 18f else 16f)
            if (isFirst) setTypeface(typeface, Typeface.BOLD)
        }
        // Null or blank entries drop out: comment "" and extraInfo "cash" give one line on the
        // first row and none on others.
        val lines = listOfNotNull<String>(
            point?.comment?.takeIf { it.isNotBlank() },
            extraInfo?.takeIf { isFirst && it.isNotBlank() }
        )
        view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // 8dp in pixels, truncated: density 2.75 gives 22.
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(0, padding, 0, padding)
            addView(title)
            lines.forEach { line -> addView(TextView(context).apply { text = line }) }
        }
    }
}
