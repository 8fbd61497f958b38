/*
 * Binds the small taximeter window: cost and time read-outs plus two more TextViews, toTaximetr
 * and ivWindowClose. inflate creates the LinearLayout tree and bind finds the four TextViews by
 * id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/taximeter_window.xml. */
class TaximeterWindowBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvWindowTaximeterCost: TextView,
    @JvmField val tvWindowTaximeterTime: TextView,
    @JvmField val toTaximetr: TextView,
    @JvmField val ivWindowClose: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): TaximeterWindowBinding {
            val root = inflater.inflate(R.layout.taximeter_window, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): TaximeterWindowBinding = TaximeterWindowBinding(
            rootView as LinearLayout,
            rootView.findViewById<TextView>(R.id.tv_window_taximeter_cost)!!,
            rootView.findViewById<TextView>(R.id.tv_window_taximeter_time)!!,
            rootView.findViewById<TextView>(R.id.to_taximetr)!!,
            rootView.findViewById<TextView>(R.id.iv_window_close)!!
        )
    }
}
