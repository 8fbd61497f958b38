/*
 * Restyles an edit text to show success, using the theme's success color, bold Roboto, and a text
 * size from a scalable dimension resource.
 */
package app.orderfinish

import android.content.Context

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat

import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.ThemeColorResolver

internal class SuccessTextStyler(val context: Context) : Function1<AppCompatEditText, Unit> {

    override fun invoke(editText: AppCompatEditText) {
        // The color comes from a theme attribute resolved against this context, so it follows that
        // context's theme.
        editText.setTextColor(ThemeColorResolver.resolveColor(context, R.attr.color_success))
        editText.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
        // Size unit 0 is TypedValue.COMPLEX_UNIT_PX
        editText.setTextSize(0, context.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._26sdp).toFloat())
    }
}
