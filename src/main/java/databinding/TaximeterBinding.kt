/*
 * Binds the taximeter screen: three header items; read-outs for GPS, cost, time, distance, address
 * and the next order; and two action buttons. inflate builds the LinearLayout tree detached, adds
 * it to the parent only on request, and bind resolves all eleven children by id. The fields are
 * @JvmField vals, so Java code reads them directly and the references never change after bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/taximeter.xml. */
class TaximeterBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val ibTaximeterChat: TextView,
    @JvmField val ibTaximeterCalls: TextView,
    @JvmField val ibTaximeterMenu: TextView,
    @JvmField val tvTaximeterGps: TextView,
    @JvmField val tvTaximeterCost: TextView,
    @JvmField val tvTaximeterTime: TextView,
    @JvmField val tvTaximeterDistance: TextView,
    @JvmField val tvTaximeterAddress: TextView,
    @JvmField val tvTaximeterNextOrder: TextView,
    @JvmField val btnTaximeterDischarging: Button,
    @JvmField val btnTaximeterFinish: Button
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TaximeterBinding {
            val root = inflater.inflate(R.layout.taximeter, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The ib-prefixed ids are fetched as TextView, so those views must be TextViews or
         * subclasses in the layout; every lookup uses !!, and any missing id stops binding with
         * NullPointerException.
         */
        @JvmStatic
        fun bind(rootView: View): TaximeterBinding = TaximeterBinding(
            rootView as LinearLayout,
            rootView.findViewById<TextView>(R.id.ib_taximeter_chat)!!,
            rootView.findViewById<TextView>(R.id.ib_taximeter_calls)!!,
            rootView.findViewById<TextView>(R.id.ib_taximeter_menu)!!,
            rootView.findViewById<TextView>(R.id.tv_taximeter_gps)!!,
            rootView.findViewById<TextView>(R.id.tv_taximeter_cost)!!,
            rootView.findViewById<TextView>(R.id.tv_taximeter_time)!!,
            rootView.findViewById<TextView>(R.id.tv_taximeter_distance)!!,
            rootView.findViewById<TextView>(R.id.tv_taximeter_address)!!,
            rootView.findViewById<TextView>(R.id.tv_taximeter_next_order)!!,
            rootView.findViewById<Button>(R.id.btn_taximeter_discharging)!!,
            rootView.findViewById<Button>(R.id.btn_taximeter_finish)!!
        )
    }
}
