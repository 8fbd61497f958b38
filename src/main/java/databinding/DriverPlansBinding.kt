/*
 * Gives typed access to the driver_plans layout, a LinearLayout root with a Toolbar and a
 * RecyclerView. inflate builds the tree and always finishes in bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/driver_plans.xml. */
class DriverPlansBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DriverPlansBinding {
            val root = inflater.inflate(R.layout.driver_plans, parent, false)
            // addView runs only when attachToParent is true and parent is non-null; otherwise the
            // caller is responsible for attaching the returned root.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind also accepts a root inflated elsewhere, as long as it is a LinearLayout containing
         * both the toolbar and recycler_view ids.
         */
        @JvmStatic
        fun bind(rootView: View): DriverPlansBinding = DriverPlansBinding(
            rootView as LinearLayout,
            rootView.findViewById<Toolbar>(R.id.toolbar)!!,
            rootView.findViewById<RecyclerView>(R.id.recycler_view)!!
        )
    }
}
