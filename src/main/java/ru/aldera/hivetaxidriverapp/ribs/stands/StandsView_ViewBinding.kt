/*
 * Fills StandsView's recycler and toolbar fields from the given view on construction; unbind only
 * drops this object's own reference to the target.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import android.view.View
import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView
import butterknife.Unbinder
import butterknife.internal.Utils
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** ButterKnife's binding of StandsView (what its annotation processor makes from @BindView). */
class StandsView_ViewBinding @UiThread constructor(target: StandsView, source: View) : Unbinder {
    private var target: StandsView? = target

    init {
        // Each lookup fails if the id is missing or the view is of another type.
        target.standsRecycler = Utils.findRequiredViewAsType(source, R.id.rv_fragment_select_stand, "field 'standsRecycler'", RecyclerView::class.java)
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_select_stand, "field 'toolbar'", Toolbar::class.java)
    }

    override fun unbind() {
        // A second unbind throws IllegalStateException.
        checkNotNull(target) { "Bindings already cleared." }
        target = null
    }
}
