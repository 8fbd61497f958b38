/*
 * Wraps the order details LinearLayout root and declares no child fields. inflate inflates the
 * layout, attaches it only on request, and hands it to bind, which merely casts it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/order_details.xml (its views are bound by OrderDetailsView_ViewBinding). */
class OrderDetailsBinding private constructor(
    private val rootView: LinearLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OrderDetailsBinding {
            val root = inflater.inflate(R.layout.order_details, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): OrderDetailsBinding = OrderDetailsBinding(rootView as LinearLayout)
    }
}
