/*
 * Holds the views of the sound settings screen: the toolbar, the preorder switch and the list
 * container. inflate builds the tree detached and hands its root to bind, which casts the root to
 * LinearLayout and fetches the three children by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/sound_settings.xml. */
class SoundSettingsBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    @JvmField val toolbar: ru.aldera.hivetaxidriverapp.common.views.Toolbar,
    @JvmField val swPreorder: androidx.appcompat.widget.SwitchCompat,
    @JvmField val llSounds: android.widget.LinearLayout
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SoundSettingsBinding {
            val root = inflater.inflate(R.layout.sound_settings, parent, false)
            // The view is attached only when asked and only if a parent exists; with a null parent
            // nothing is added.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each lookup ends in !!, so a layout without one of these ids throws NullPointerException
         * here, and a root of another type throws ClassCastException.
         */
        @JvmStatic
        fun bind(rootView: View): SoundSettingsBinding = SoundSettingsBinding(
            rootView as android.widget.LinearLayout,
            rootView.findViewById<ru.aldera.hivetaxidriverapp.common.views.Toolbar>(R.id.toolbar)!!,
            rootView.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.sw_sound_settings_preorder)!!,
            rootView.findViewById<android.widget.LinearLayout>(R.id.ll_sound_settings_list)!!
        )
    }
}
