/*
 * Holds the views of the choose_address screen: a FrameLayout root with a Toolbar, a search
 * EditText and a RecyclerView of addresses. Callers either inflate the layout here or pass an
 * already inflated root to bind, and both paths end in the same constructor call.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/choose_address.xml. */
class ChooseAddressBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val etSearch: EditText,
    @JvmField val rvAddresses: RecyclerView
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChooseAddressBinding {
            val root = inflater.inflate(R.layout.choose_address, parent, false)
            // When attachToParent is true but parent is null, the safe call skips addView and the
            // root is returned detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ChooseAddressBinding = ChooseAddressBinding(
            rootView as FrameLayout,
            rootView.findViewById(R.id.toolbar_choose_address),
            rootView.findViewById(R.id.et_choose_address_search),
            rootView.findViewById(R.id.rv_choose_address)
        )
    }
}
