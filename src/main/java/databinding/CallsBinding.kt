/*
 * Gives typed access to the calls layout: a LinearLayout root and the options_container
 * LinearLayout inside it. inflate builds the tree and hands it to bind, so both entry points run
 * the same lookup.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/calls.xml. */
class CallsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val optionsContainer: LinearLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CallsBinding {
            // Inflating with attachToRoot false still lets a non-null parent supply layout params,
            // while the view is attached only by hand below.
            val root = inflater.inflate(R.layout.calls, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): CallsBinding =
            CallsBinding(rootView as LinearLayout, rootView.findViewById<LinearLayout>(R.id.options_container)!!)
    }
}
