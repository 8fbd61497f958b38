/*
 * Shows one order's route addresses, looked up by the presenter's orderId in the data component's
 * order store. onCreate binds the ButterKnife fields and sets the toolbar title and back action.
 * It then adds one row per route part; the first row also carries the order comment and the
 * payment info. If no order matches, the address list and comment block are left as they are.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import butterknife.BindView
import butterknife.ButterKnife
import databinding.OrderDetailsBinding
import di.AppComponent2
import orderdetails.OrderDetailsPresenter
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.HOrderInfoAddress2
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

@SuppressLint("ViewConstructor")
class OrderDetailsView(
    binding: OrderDetailsBinding,
    viewModel: OrderDetailsPresenter,
    context: Context
) :
    BaseFrameLayout<OrderDetailsBinding, OrderDetailsPresenter>(binding, viewModel, context) {

    /**
     * Resolved at construction. The !! throws if App.instance is null, and the cast throws if the
     * component is not an AppComponent2.
     */
    private val dataComponent = (App.instance!!.getComponent() as AppComponent2).dataComponent()

    @BindView(R.id.fragment_order_details_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.order_info_address_list)
    lateinit var orderInfoAddressList: LinearLayout

    @BindView(R.id.order_layout_info_comment)
    lateinit var orderLayoutInfoComment: LinearLayout

    @BindView(R.id.order_layout_info_comment_divider)
    lateinit var divider: View

    fun onBackClicked() {
        viewModel.goBack()
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before any @BindView field is read, or those lateinit fields throw.
        ButterKnife.bind(this)
        onAttachedToWindow()

        val toolbar = toolbar
        toolbar.setTitle(resources.getString(R.string.t_o_order_info_value))
        toolbar.setOnBackClickListener(ViewClickDispatcher(this, 0))

        val orderInfo = dataComponent.orders.findById(viewModel.orderId)
        if (orderInfo != null) {
            val addresses = orderInfo.routeParts
            // Clears earlier rows so that a repeated onCreate does not duplicate the addresses.
            orderInfoAddressList.removeAllViews()

            // Example: three route parts give three rows, one part gives two (its own plus the
            // empty row below), and zero parts give none.
            for (i in addresses.indices) {
                val address = addresses[i]
                // This writes into the route part object itself, and only when the order comment
                // is non-empty.
                if (i == 0 && !orderInfo.comment.isNullOrEmpty()) {
                    address.comment = orderInfo.comment
                }
                // The flag marks the first address, which also shows the payment info.
                val orderInfoAddress = HOrderInfoAddress2(
                    orderInfoAddressList, address, orderInfo.paymentInfo, i == 0
                )
                orderInfoAddressList.addView(orderInfoAddress.view)
            }
            // A lone address has no destination, so a null-address row is appended.
            if (addresses.size == 1) {
                val orderInfoAddress = HOrderInfoAddress2(
                    orderInfoAddressList,
                    null,
                    orderInfo.paymentInfo,
                    false
                )
                orderInfoAddressList.addView(orderInfoAddress.view)
            }
            // The order comment was already copied into the first route part, so the separate
            // comment block and its divider are hidden.
            orderLayoutInfoComment.visibility = GONE
            divider.visibility = GONE
        }
    }

    companion object {
        /**
         * Static entry point that forwards to the given view's onBackClicked.
         */
        @JvmStatic
        fun onBackClicked(view: OrderDetailsView) = view.onBackClicked()
    }
}
