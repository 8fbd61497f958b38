/*
 * Binds the date_picker layout. Its FrameLayout root is exposed twice, as the private root and as
 * viewDatePicker, alongside the inner fl_date_picker frame and the positive and negative TextView
 * buttons.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/date_picker.xml. */
class DatePickerBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val viewDatePicker: FrameLayout,
    @JvmField val flDatePicker: FrameLayout,
    @JvmField val tvDatePickerPositive: TextView,
    @JvmField val tvDatePickerNegative: TextView
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DatePickerBinding {
            val root = inflater.inflate(R.layout.date_picker, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root is passed as both the first and second argument, so getRoot() and
         * viewDatePicker are the same object. A missing id makes the !! throw NullPointerException
         * before the binding exists.
         */
        @JvmStatic
        fun bind(rootView: View): DatePickerBinding = DatePickerBinding(
            rootView as FrameLayout,
            rootView,
            rootView.findViewById<FrameLayout>(R.id.fl_date_picker)!!,
            rootView.findViewById<TextView>(R.id.tv_date_picker_positive)!!,
            rootView.findViewById<TextView>(R.id.tv_date_picker_negative)!!
        )
    }
}
