/*
 * Inflates or wraps the money screen's layout, whose root must be a FrameLayout; inflate always
 * finishes through bind.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/money_view.xml: the money screen's backdrop; its content is a Compose view. */
class MoneyViewBinding private constructor(
    private val rootView: FrameLayout
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MoneyViewBinding {
            // Inflating with attach false keeps the returned view as the layout's root rather than
            // the parent, so bind casts the right view.
            val root = inflater.inflate(R.layout.money_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A root that is not a FrameLayout throws ClassCastException here.
         */
        @JvmStatic
        fun bind(rootView: View): MoneyViewBinding = MoneyViewBinding(rootView as FrameLayout)
    }
}
