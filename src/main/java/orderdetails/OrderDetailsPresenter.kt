/*
 * Defines what order details needs: the order id and a back action.
 */
package orderdetails

import app.ui.SettingsStore

interface OrderDetailsPresenter : SettingsStore {
    val orderId: Long
    fun goBack()
}
