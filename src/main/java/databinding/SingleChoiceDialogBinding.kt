/*
 * Holds the views of the single-choice dialog layout: inflate builds the view tree and passes its
 * root to bind, which looks up the title and the option container by id. The root FrameLayout is
 * exposed twice, as the root and as flSingleChoice.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/single_choice_dialog.xml. */
class SingleChoiceDialogBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val flSingleChoice: FrameLayout,
    @JvmField val tvSingleChoiceTitle: TextView,
    @JvmField val rgSingleChoice: LinearLayout
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SingleChoiceDialogBinding {
            // Inflating with attach false returns the layout's own root rather than the parent,
            // which is what bind casts; the parent still supplies layout params.
            val root = inflater.inflate(R.layout.single_choice_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): SingleChoiceDialogBinding = SingleChoiceDialogBinding(
            rootView as FrameLayout,
            rootView,
            rootView.findViewById<TextView>(R.id.tv_single_choice_title)!!,
            rootView.findViewById<LinearLayout>(R.id.rg_single_choice)!!
        )
    }
}
