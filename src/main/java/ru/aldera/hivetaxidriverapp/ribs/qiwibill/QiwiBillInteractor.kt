/*
 * Drives the bill step of a wallet top-up. pay records the amount and phone and then sends the
 * request. The bus reply is matched to that record and turned into the success screen. The
 * interactor listens on the bus only between onCreateView and cancelScope.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import app.ui.BaseScreen
import app.ui.SettingsStore
import com.squareup.otto.Subscribe
import paysuccess.QiwiSuccessComponent
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentQiwiWalletToOrg
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentQiwiWalletToOrg
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessRouter

/**
 * Wallet top-up, bill step: sends the typed amount for the chosen phone (Payment.qiwi.walletToOrg);
 * when the server accepts it, the success screen replaces the phone and bill screens.
 */
class QiwiBillInteractor(private val bus: HiveBus) : BaseScreen(), SettingsStore {

    /** The amount and phone of the bill sent last; null before sending. */
    private var sent: Pair<String, String>? = null

    override fun onCreateView() {
        bus.register(this)
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    fun close() {
        Navigation.pop(router)
    }

    fun pay(phone: String, amountDigits: String) {
        // Stored before the request so that a reply arriving at once still finds it. The pair
        // holds the amount first, then the phone.
        sent = amountDigits to phone
        WSPaymentQiwiWalletToOrg.request(phone, amountDigits)
    }

    @Subscribe
    fun onBusPaymentQiwiWalletToOrg(event: BusPaymentQiwiWalletToOrg) {
        // The reply's content is not read. A reply with nothing pending is dropped, and clearing
        // sent stops a repeated reply from pushing twice.
        val (amount, phone) = sent ?: return
        sent = null
        val success = QiwiSuccessRouter(QiwiSuccessComponent.Builder().build(), amount, phone)
        success.screen.router = success
        success.screen.onCreateView()
        Navigation.push(success)
        // Removing the phone router and then popping this one leaves the success screen on top.
        Navigation.removeRouter("QiwiPhoneRouter")
        Navigation.pop(router)
    }
}
