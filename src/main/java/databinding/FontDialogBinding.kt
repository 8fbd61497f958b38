/*
 * Wraps only the FrameLayout root of font_dialog. No child views are looked up, so bind does
 * nothing beyond the cast, which throws ClassCastException for any other root type.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/font_dialog.xml. */
class FontDialogBinding private constructor(
    private val rootView: android.widget.FrameLayout,
) : ViewBinding {

    override fun getRoot(): android.widget.FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FontDialogBinding {
            // The inflater never attaches the view here; the next line decides that.
            val root = inflater.inflate(R.layout.font_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FontDialogBinding = FontDialogBinding(
            rootView as android.widget.FrameLayout,
        )
    }
}
