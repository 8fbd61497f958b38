/*
 * Wraps the success layout's LinearLayout root without declaring child fields; inflate inflates
 * it, attaches it only when asked, and passes it to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/qiwi_success.xml (its views are bound by ButterKnife in QiwiSuccessView). */
class QiwiSuccessBinding private constructor(private val rootView: android.widget.LinearLayout) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QiwiSuccessBinding {
            val root = inflater.inflate(R.layout.qiwi_success, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): QiwiSuccessBinding = QiwiSuccessBinding(rootView as android.widget.LinearLayout)
    }
}
