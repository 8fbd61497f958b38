/*
 * Binds edit_address_list: a FrameLayout root with a Toolbar, a RecyclerView of addresses and a
 * save button. The save button is held only as a plain View, so callers can set click listeners
 * and visibility but can use no Button-specific members without a cast.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/edit_address_list.xml. */
class EditAddressListBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val saveButton: View
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EditAddressListBinding {
            val root = inflater.inflate(R.layout.edit_address_list, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The lookups carry no type argument or !!, so each result's type is inferred from the
         * constructor parameter it feeds.
         */
        @JvmStatic
        fun bind(rootView: View): EditAddressListBinding = EditAddressListBinding(
            rootView as FrameLayout,
            rootView.findViewById(R.id.toolbar_edit_address_list),
            rootView.findViewById(R.id.rv_edit_address_list),
            rootView.findViewById(R.id.btn_edit_address_list_save)
        )
    }
}
