/*
 * Binds the two distance texts of an existing view; it has no inflate. bind() casts the root to
 * LinearLayout and asserts both ids, so a wrong root type or a missing id throws.
 */
package ru.aldera.hivetaxidriverapp.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/order_work_distance_info.xml (included in order_work.xml). */
class OrderWorkDistanceInfoBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val majorDistance: TextView,
    @JvmField val minorDistance: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): OrderWorkDistanceInfoBinding = OrderWorkDistanceInfoBinding(
            rootView as LinearLayout,
            rootView.findViewById<TextView>(R.id.major_distance)!!,
            rootView.findViewById<TextView>(R.id.minor_distance)!!
        )
    }
}
