/*
 * Binds hitchhike_addresses: a LinearLayout root with a back TextView, a query EditText, a
 * ScrollView and the ll_addresses_list LinearLayout. inflate produces the tree and bind resolves
 * each view once, so both entry points return the same set of fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/hitchhike_addresses.xml. */
class HitchhikeAddressesBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvAddressesBack: TextView,
    @JvmField val etAddressesQuery: EditText,
    @JvmField val svAddresses: ScrollView,
    @JvmField val llAddressesList: LinearLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HitchhikeAddressesBinding {
            // Passing parent with attachToRoot false lets it supply layout params, while the root
            // stays unattached until the explicit addView below.
            val root = inflater.inflate(R.layout.hitchhike_addresses, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind fails with NullPointerException on any missing id, and with ClassCastException if
         * the root is not a LinearLayout.
         */
        @JvmStatic
        fun bind(rootView: View): HitchhikeAddressesBinding = HitchhikeAddressesBinding(
            rootView as LinearLayout,
            rootView.findViewById<TextView>(R.id.tv_addresses_back)!!,
            rootView.findViewById<EditText>(R.id.et_addresses_query)!!,
            rootView.findViewById<ScrollView>(R.id.sv_addresses)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_addresses_list)!!
        )
    }
}
