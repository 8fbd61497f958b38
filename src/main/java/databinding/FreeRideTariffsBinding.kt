/*
 * Exposes only the root FrameLayout of free_ride_tariffs. bind casts the given view and stores it,
 * and inflate creates that view first.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/free_ride_tariffs.xml (its views are bound by the view's ButterKnife binding). */
class FreeRideTariffsBinding private constructor(private val rootView: FrameLayout) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FreeRideTariffsBinding {
            val root = inflater.inflate(R.layout.free_ride_tariffs, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Any root that is not a FrameLayout fails the cast with ClassCastException. No ids are
         * checked, so changes to the layout body go unnoticed here.
         */
        @JvmStatic
        fun bind(rootView: View): FreeRideTariffsBinding = FreeRideTariffsBinding(rootView as FrameLayout)
    }
}
