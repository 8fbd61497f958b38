/*
 * Inflates or wraps the stands layout and exposes only its LinearLayout root; inflate always
 * finishes through bind.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/stands.xml (the view looks its children up with ButterKnife). */
class StandsBinding private constructor(
    private val rootView: LinearLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StandsBinding {
            // Inflating detached and then adding to the parent keeps root as the layout itself; a
            // null parent with attachToParent true skips the add.
            val root = inflater.inflate(R.layout.stands, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Casting fails with ClassCastException for a root that is not a LinearLayout.
         */
        @JvmStatic
        fun bind(rootView: View): StandsBinding = StandsBinding(rootView as LinearLayout)
    }
}
