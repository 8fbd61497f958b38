/*
 * Wraps the phone entry layout's LinearLayout root without child fields; inflate inflates and
 * optionally attaches it, then bind casts it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/qiwi_phone.xml (its views are bound by ButterKnife in QiwiPhoneView). */
class QiwiPhoneBinding private constructor(private val rootView: android.widget.LinearLayout) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QiwiPhoneBinding {
            val root = inflater.inflate(R.layout.qiwi_phone, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): QiwiPhoneBinding = QiwiPhoneBinding(rootView as android.widget.LinearLayout)
    }
}
