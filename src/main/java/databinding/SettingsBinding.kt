/*
 * Binds the settings layout: a LinearLayout root with a Toolbar and rows for theme, language, map,
 * volume, sounds, font size and navigator. Most rows pair a clickable LinearLayout container with
 * a label and a value TextView. Theme instead uses a RadioGroup, and volume a SeekBar with its own
 * value label. Everything is found once in bind, so callers set listeners and current values on
 * the fields directly, and the same fields stay valid for the binding's lifetime.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/settings.xml. */
class SettingsBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    @JvmField val toolbar: ru.aldera.hivetaxidriverapp.common.views.Toolbar,
    @JvmField val tvTheme: android.widget.TextView,
    @JvmField val rgTheme: android.widget.RadioGroup,
    @JvmField val llLanguage: android.widget.LinearLayout,
    @JvmField val tvLanguage: android.widget.TextView,
    @JvmField val tvLanguageValue: android.widget.TextView,
    @JvmField val llMap: android.widget.LinearLayout,
    @JvmField val tvMap: android.widget.TextView,
    @JvmField val tvMapValue: android.widget.TextView,
    @JvmField val tvVolume: android.widget.TextView,
    @JvmField val tvVolumeValue: android.widget.TextView,
    @JvmField val sbVolume: android.widget.SeekBar,
    @JvmField val llSounds: android.widget.LinearLayout,
    @JvmField val tvSounds: android.widget.TextView,
    @JvmField val llFontSize: android.widget.LinearLayout,
    @JvmField val tvFontSize: android.widget.TextView,
    @JvmField val tvFontSizeValue: android.widget.TextView,
    @JvmField val llNavigator: android.widget.LinearLayout,
    @JvmField val tvNavigator: android.widget.TextView,
    @JvmField val tvNavigatorValue: android.widget.TextView
) : ViewBinding {

    /**
     * Returns the root cast in bind; the binding holds no other state beyond the twenty child
     * fields.
     */
    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingsBinding {
            // Inflating with attachToRoot false uses the parent only to create layout params, so
            // the returned root is sized for it but not yet inside it.
            val root = inflater.inflate(R.layout.settings, parent, false)
            // The root is added to the parent only when attachToParent is true and parent is
            // non-null; otherwise it is returned detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): SettingsBinding = SettingsBinding(
            rootView as android.widget.LinearLayout,
            rootView.findViewById<ru.aldera.hivetaxidriverapp.common.views.Toolbar>(R.id.toolbar)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_settings_theme)!!,
            rootView.findViewById<android.widget.RadioGroup>(R.id.rg_settings_theme)!!,
            rootView.findViewById<android.widget.LinearLayout>(R.id.ll_settings_language)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_settings_language)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_settings_language_value)!!,
            rootView.findViewById<android.widget.LinearLayout>(R.id.ll_settings_map)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_settings_map)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_settings_map_value)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_settings_volume)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_settings_volume_value)!!,
            rootView.findViewById<android.widget.SeekBar>(R.id.sb_settings_volume)!!,
            rootView.findViewById<android.widget.LinearLayout>(R.id.ll_settings_sounds)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_settings_sounds)!!,
            rootView.findViewById<android.widget.LinearLayout>(R.id.ll_settings_font_size)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_settings_font_size)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_settings_font_size_value)!!,
            rootView.findViewById<android.widget.LinearLayout>(R.id.ll_settings_navigator)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_settings_navigator)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_settings_navigator_value)!!
        )
    }
}
