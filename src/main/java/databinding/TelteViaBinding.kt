/*
 * Binds the telte via screen: four header TextViews, a connection status text, a FrameLayout slot
 * for the map, cost and time read-outs, and four action buttons. inflate builds the LinearLayout
 * tree detached and hands its root to bind, which looks up all twelve children by id. Because the
 * constructor is private, a binding can only be obtained through these two functions.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/telte_via.xml. */
class TelteViaBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val ibTelteViaBack: TextView,
    @JvmField val ibTelteViaChat: TextView,
    @JvmField val ibTelteViaCalls: TextView,
    @JvmField val ibTelteViaDetails: TextView,
    @JvmField val tvTelteViaConnection: TextView,
    @JvmField val flTelteViaMap: FrameLayout,
    @JvmField val tvTelteViaCost: TextView,
    @JvmField val tvTelteViaTime: TextView,
    @JvmField val btnTelteViaDischarging: Button,
    @JvmField val btnTelteViaLate: Button,
    @JvmField val btnTelteViaCancel: Button,
    @JvmField val btnTelteViaFinish: Button
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TelteViaBinding {
            // Detached inflation returns this layout's root instead of the parent; a requested
            // attach happens afterwards and is skipped when the parent is null.
            val root = inflater.inflate(R.layout.telte_via, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The map slot is only fetched as a FrameLayout here; nothing in bind fills it. Any id
         * absent from the layout stops bind with NullPointerException.
         */
        @JvmStatic
        fun bind(rootView: View): TelteViaBinding = TelteViaBinding(
            rootView as LinearLayout,
            rootView.findViewById<TextView>(R.id.ib_telte_via_back)!!,
            rootView.findViewById<TextView>(R.id.ib_telte_via_chat)!!,
            rootView.findViewById<TextView>(R.id.ib_telte_via_calls)!!,
            rootView.findViewById<TextView>(R.id.ib_telte_via_details)!!,
            rootView.findViewById<TextView>(R.id.tv_telte_via_connection)!!,
            rootView.findViewById<FrameLayout>(R.id.fl_telte_via_map)!!,
            rootView.findViewById<TextView>(R.id.tv_telte_via_cost)!!,
            rootView.findViewById<TextView>(R.id.tv_telte_via_time)!!,
            rootView.findViewById<Button>(R.id.btn_telte_via_discharging)!!,
            rootView.findViewById<Button>(R.id.btn_telte_via_late)!!,
            rootView.findViewById<Button>(R.id.btn_telte_via_cancel)!!,
            rootView.findViewById<Button>(R.id.btn_telte_via_finish)!!
        )
    }
}
