/*
 * Backs the order details screen by exposing the order id it was built with and popping its own
 * router when the user goes back.
 */
package orderdetails

import app.ui.BaseScreen
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsRouter

class OrderDetailsInteractor(
    override val orderId: Long
) : BaseScreen(), OrderDetailsPresenter {

    override fun goBack() {
        Navigation.pop(getRouter() as OrderDetailsRouter)
    }
}
