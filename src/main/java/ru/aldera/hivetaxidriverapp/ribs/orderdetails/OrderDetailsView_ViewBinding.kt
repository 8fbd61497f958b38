/*
 * Looks up the order details screen's toolbar, address list, comment block and divider in a source
 * view and assigns them to OrderDetailsView. The one-argument constructor uses the view itself as
 * the source. Unbind only drops the reference to the target.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import android.view.View
import android.widget.LinearLayout
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * Fills OrderDetailsView's @BindView fields from its layout (found by ButterKnife.bind(this)).
 * Every view is required: a missing id throws.
 */
class OrderDetailsView_ViewBinding @UiThread constructor(target: OrderDetailsView, source: View) : Unbinder {
    private var target: OrderDetailsView? = target

    @UiThread
    constructor(target: OrderDetailsView) : this(target, target)

    /**
     * Runs as part of construction, so all four lookups happen as soon as the binding is created.
     */
    init {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_order_details_toolbar, "field 'toolbar'", Toolbar::class.java)
        target.orderInfoAddressList = Utils.findRequiredViewAsType(source, R.id.order_info_address_list, "field 'orderInfoAddressList'", LinearLayout::class.java)
        target.orderLayoutInfoComment = Utils.findRequiredViewAsType(source, R.id.order_layout_info_comment, "field 'orderLayoutInfoComment'", LinearLayout::class.java)
        // The divider is stored as a plain View, so no type check is made for it.
        target.divider = Utils.findRequiredView(source, R.id.order_layout_info_comment_divider, "field 'divider'")
    }

    override fun unbind() {
        // The fields are lateinit and cannot be nulled; a second unbind throws.
        this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
    }
}
