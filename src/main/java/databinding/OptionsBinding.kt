/*
 * Binds the options layout: a FrameLayout root holding a Toolbar, a RecyclerView and a
 * ProgressBar. All three are resolved in bind so callers can fill the list and show or hide the
 * progress indicator.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/options.xml. */
class OptionsBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val progress: ProgressBar
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OptionsBinding {
            // Inflating with attachToRoot false keeps the decision to attach separate, as the next
            // line makes it explicitly.
            val root = inflater.inflate(R.layout.options, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): OptionsBinding = OptionsBinding(
            rootView as FrameLayout,
            rootView.findViewById<Toolbar>(R.id.toolbar)!!,
            rootView.findViewById<RecyclerView>(R.id.recycler_view)!!,
            rootView.findViewById<ProgressBar>(R.id.progress)!!
        )
    }
}
