/*
 * Helpers for views: parsing HTML across API levels, reading theme attributes, telling light from
 * dark themes, and scaling text by a saved factor.
 */
package utils

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

import ru.aldera.hivetaxidriverapp.yaltaveterok.R

object UiHelper {
    @JvmStatic
    fun fromHtml(html: String?): Spanned {
        // API 24 and later take a mode flag, and legacy mode matches the single-argument form used
        // on older versions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }

    @ColorInt
    @JvmStatic
    fun getThemeColor(context: Context, @AttrRes resId: Int): Int {
        val typedValue = TypedValue()
        val theme = context.theme
        theme.resolveAttribute(resId, typedValue, true)
        // Returns the raw data of the resolved attribute, which holds the color value for color
        // attributes.
        return typedValue.data
    }

    @JvmStatic
    fun isLightTheme(context: Context): Boolean {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.color_background, typedValue, true)
        // The theme counts as light only when the background attribute resolves to this exact
        // resource; any other resource makes isDarkTheme true.
        return typedValue.resourceId == R.color.color_background_light_theme
    }

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = !isLightTheme(context)

    // Scales each view's pixel text size by the user's saved text size factor.
    @JvmStatic
    fun scaleTextSizes(vararg views: TextView) {
        for (view in views) {
            val preferences =
                view.context.getSharedPreferences("preferences_drivers", Context.MODE_PRIVATE)
            val defaultFontScale = preferences.getFloat("DefTextSize", 1.0f)
            // The current size is multiplied, so scaling the same view twice applies the factor
            // twice; a missing preference gives 1.0 and leaves the size unchanged.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize * defaultFontScale)
        }
    }
}
