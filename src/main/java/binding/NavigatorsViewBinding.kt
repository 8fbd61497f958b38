/*
 * Wraps the navigators layout, whose root must be a LinearLayout, and exposes only that root.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/navigators.xml. */
class NavigatorsViewBinding private constructor(
    private val rootView: android.widget.LinearLayout,
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NavigatorsViewBinding {
            // The view is added to the parent by hand after a detached inflate, because attaching
            // during inflate would return the parent instead of this root.
            val root = inflater.inflate(R.layout.navigators, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast throws ClassCastException for a view that is not a LinearLayout.
         */
        @JvmStatic
        fun bind(rootView: View): NavigatorsViewBinding = NavigatorsViewBinding(
            rootView as android.widget.LinearLayout,
        )
    }
}
