/*
 * Creates the order details view and pops this router from Navigation when asked whether to keep
 * it. createView inflates OrderDetailsBinding without attaching it. It casts the view model to
 * OrderDetailsPresenter, which throws for any other type.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.OrderDetailsBinding
import orderdetails.OrderDetailsComponent
import orderdetails.OrderDetailsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import app.ui.BaseViewGroup

class OrderDetailsRouter(
    component: OrderDetailsComponent
) : BaseViewRouter(component) {

    override fun shouldKeep(): Boolean {
        // Passes this router itself to Navigation.pop, then reports true.
        Navigation.pop(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup = OrderDetailsView(
        OrderDetailsBinding.inflate(
            LayoutInflater.from(parentViewGroup.context),
            parentViewGroup,
            false
        ),
        viewModel as OrderDetailsPresenter,
        parentViewGroup.context
    )
}
