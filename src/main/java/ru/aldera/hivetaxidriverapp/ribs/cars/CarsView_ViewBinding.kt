/*
 * Fills CarsView's llCarListLayout from the given root view on construction, and allows unbind()
 * to be called once.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

import android.view.View
import android.widget.LinearLayout
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** ButterKnife's binding of CarsView (what its annotation processor makes from @BindView). */
class CarsView_ViewBinding @UiThread constructor(target: CarsView, source: View) : Unbinder {
    private var target: CarsView? = target

    init {
        // Throws when ll_cars_list is missing or is not a LinearLayout.
        target.llCarListLayout = Utils.findRequiredViewAsType(source, R.id.ll_cars_list, "field 'llCarListLayout'", LinearLayout::class.java)
    }

    override fun unbind() {
        // A second call throws IllegalStateException with this message.
        checkNotNull(target) { "Bindings already cleared." }
        target = null
    }
}
