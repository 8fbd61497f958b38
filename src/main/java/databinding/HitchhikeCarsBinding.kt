package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/prinono_cars.xml. */
class HitchhikeCarsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val carsContainer: LinearLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HitchhikeCarsBinding {
            val root = inflater.inflate(R.layout.prinono_cars, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): HitchhikeCarsBinding = HitchhikeCarsBinding(
            rootView as LinearLayout,
            rootView.findViewById<LinearLayout>(R.id.ll_cars_list)!!
        )
    }
}
