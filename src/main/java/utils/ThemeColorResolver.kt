/*
 * Both methods perform the same lookup: they delegate to UiHelper.getThemeColor and return a
 * packed colour int.
 */
package utils

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/** Resolves a theme colour attribute of the given context. */
object ThemeColorResolver {

    @ColorInt
    @JvmStatic
    fun resolveColor(context: Context, @AttrRes attr: Int): Int = UiHelper.getThemeColor(context, attr)

    @ColorInt
    @JvmStatic
    fun resolve(context: Context, @AttrRes attr: Int): Int = UiHelper.getThemeColor(context, attr)
}
