/*
 * Binds the default_dialog layout: a FrameLayout root holding a title, a message and negative and
 * positive TextView buttons. The root doubles as flDefaultDialog, so code that sets listeners or
 * backgrounds on that field acts on the whole dialog view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/default_dialog.xml. */
class DefaultDialogBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val flDefaultDialog: FrameLayout,
    @JvmField val tvDefaultDialogTitle: TextView,
    @JvmField val tvDefaultDialogMessage: TextView,
    @JvmField val tvDefaultDialogNegative: TextView,
    @JvmField val tvDefaultDialogPositive: TextView
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DefaultDialogBinding {
            val root = inflater.inflate(R.layout.default_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The second argument reuses rootView rather than looking it up. The four TextViews are
         * found with !!, so a missing id fails here with NullPointerException, and a root that is
         * not a FrameLayout fails the cast with ClassCastException.
         */
        @JvmStatic
        fun bind(rootView: View): DefaultDialogBinding = DefaultDialogBinding(
            rootView as FrameLayout,
            rootView,
            rootView.findViewById<TextView>(R.id.tv_default_dialog_title)!!,
            rootView.findViewById<TextView>(R.id.tv_default_dialog_message)!!,
            rootView.findViewById<TextView>(R.id.tv_default_dialog_negative)!!,
            rootView.findViewById<TextView>(R.id.tv_default_dialog_positive)!!
        )
    }
}
