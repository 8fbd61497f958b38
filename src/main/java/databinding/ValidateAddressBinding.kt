/*
 * Binds the address validation screen: a toolbar, an info text, an add row with a label and a
 * value, a replace row with its text, and a progress bar, all under a FrameLayout root. inflate
 * creates the tree without attaching and passes its root to bind, which casts the root and
 * resolves the eight children by id. The fields are final references set once in the private
 * constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/validate_address.xml. */
class ValidateAddressBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val toolbarValidateAddress: Toolbar,
    @JvmField val tvValidateAddressInfo: TextView,
    @JvmField val llValidateAddressAdd: LinearLayout,
    @JvmField val tvValidateAddressAddLabel: TextView,
    @JvmField val tvValidateAddressAdd: TextView,
    @JvmField val llValidateAddressReplace: LinearLayout,
    @JvmField val tvValidateAddressReplace: TextView,
    @JvmField val pbValidateAddress: ProgressBar
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ValidateAddressBinding {
            // attachToRoot false makes inflate return the FrameLayout root that bind casts; with
            // true it would return the parent instead.
            val root = inflater.inflate(R.layout.validate_address, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A layout lacking any of the eight ids throws NullPointerException from the matching !!,
         * so the binding is never built half-filled.
         */
        @JvmStatic
        fun bind(rootView: View): ValidateAddressBinding = ValidateAddressBinding(
            rootView as FrameLayout,
            rootView.findViewById<Toolbar>(R.id.toolbar_validate_address)!!,
            rootView.findViewById<TextView>(R.id.tv_validate_address_info)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_validate_address_add)!!,
            rootView.findViewById<TextView>(R.id.tv_validate_address_add_label)!!,
            rootView.findViewById<TextView>(R.id.tv_validate_address_add)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_validate_address_replace)!!,
            rootView.findViewById<TextView>(R.id.tv_validate_address_replace)!!,
            rootView.findViewById<ProgressBar>(R.id.pb_validate_address)!!
        )
    }
}
