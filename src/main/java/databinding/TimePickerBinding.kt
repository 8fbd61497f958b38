/*
 * Binds the time picker dialog: a title, the platform TimePicker and two text actions under a
 * FrameLayout root. bind passes the root both as rootView and as viewTimePicker, so those two
 * fields hold the same view, and finds the other four by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/time_picker.xml. */
class TimePickerBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val viewTimePicker: FrameLayout,
    @JvmField val tvTimePickerTitle: TextView,
    @JvmField val tpTimePicker: TimePicker,
    @JvmField val tvTimePickerPositive: TextView,
    @JvmField val tvTimePickerNegative: TextView
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TimePickerBinding {
            // inflate always inflates detached and adds to the parent itself, so the view handed
            // to bind is the FrameLayout root and not the parent.
            val root = inflater.inflate(R.layout.time_picker, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): TimePickerBinding = TimePickerBinding(
            rootView as FrameLayout,
            rootView,
            rootView.findViewById<TextView>(R.id.tv_time_picker_title)!!,
            rootView.findViewById<TimePicker>(R.id.tp_time_picker)!!,
            rootView.findViewById<TextView>(R.id.tv_time_picker_positive)!!,
            rootView.findViewById<TextView>(R.id.tv_time_picker_negative)!!
        )
    }
}
