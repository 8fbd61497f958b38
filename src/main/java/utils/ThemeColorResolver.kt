package utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/** Resolves a theme colour attribute of the given context. */
object ThemeColorResolver {

    /** The colour the attribute points to, whether it is a colour resource or a raw colour. */
    @ColorInt
    @JvmStatic
    fun resolveColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0 && value.type !in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
            ContextCompat.getColor(context, value.resourceId)
        } else {
            value.data
        }
    }

    @ColorInt
    @JvmStatic
    fun resolve(context: Context, @AttrRes attr: Int): Int = resolveColor(context, attr)
}
