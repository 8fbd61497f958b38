/*
 * Gives typed access to the inspection layout's FrameLayout root alone; inflate inflates it,
 * optionally attaches it, and bind wraps it without looking up any child.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/inspection.xml: the screen's backdrop; its content is a Compose view. */
class InspectionBinding private constructor(
    private val rootView: FrameLayout
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InspectionBinding {
            val root = inflater.inflate(R.layout.inspection, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): InspectionBinding = InspectionBinding(rootView as FrameLayout)
    }
}
