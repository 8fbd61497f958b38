/*
 * Wraps the root LinearLayout of the tinkoff view layout and exposes nothing else; bind only casts
 * the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/tinkoff_view.xml (its views are bound by ButterKnife in TinkoffView). */
class TinkoffViewBinding private constructor(private val rootView: android.widget.LinearLayout) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TinkoffViewBinding {
            // The layout is inflated detached so the cast in bind sees this layout's root and not
            // the parent.
            val root = inflater.inflate(R.layout.tinkoff_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Since no ids are looked up, bind fails only when the root is not a LinearLayout,
         * throwing ClassCastException.
         */
        @JvmStatic
        fun bind(rootView: View): TinkoffViewBinding = TinkoffViewBinding(rootView as android.widget.LinearLayout)
    }
}
