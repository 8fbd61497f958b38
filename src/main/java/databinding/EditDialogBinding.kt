/*
 * Binds the edit_dialog layout: a FrameLayout root, also exposed as flEditDialog, with a title, an
 * AppCompatEditText for input, an error TextView and cancel and OK TextViews. inflate creates the
 * tree and always delegates to bind, so both routes yield identical fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/edit_dialog.xml. */
class EditDialogBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val flEditDialog: FrameLayout,
    @JvmField val tvEditDialogTitle: TextView,
    @JvmField val etEditDialogInput: AppCompatEditText,
    @JvmField val tvEditDialogError: TextView,
    @JvmField val tvEditDialogCancel: TextView,
    @JvmField val tvEditDialogOk: TextView
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EditDialogBinding {
            val root = inflater.inflate(R.layout.edit_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Argument order must match the constructor. Five of the lookups are TextViews, so
         * swapping two would compile while binding the wrong views. Any missing id throws
         * NullPointerException from !!.
         */
        @JvmStatic
        fun bind(rootView: View): EditDialogBinding = EditDialogBinding(
            rootView as FrameLayout,
            rootView,
            rootView.findViewById<TextView>(R.id.tv_edit_dialog_title)!!,
            rootView.findViewById<AppCompatEditText>(R.id.et_edit_dialog_input)!!,
            rootView.findViewById<TextView>(R.id.tv_edit_dialog_error)!!,
            rootView.findViewById<TextView>(R.id.tv_edit_dialog_cancel)!!,
            rootView.findViewById<TextView>(R.id.tv_edit_dialog_ok)!!
        )
    }
}
