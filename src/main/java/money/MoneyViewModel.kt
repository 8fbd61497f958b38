/*
 * Holds the screen state as a StateFlow seeded with the stored balance. While the scope lives, the
 * balance is recomputed on every tick of the shared time flow, and only changed texts are emitted.
 * onCreateView registers on the bus, starts that loop and asks the server for a new balance, and
 * cancelScope unregisters. Actions from the screen either send a socket request or push a child
 * router. The wallet top-up takes two steps: a credentials request, then the bus answer opens the
 * phone choice.
 */
package money

import app.ui.BaseScreen
import app.ui.SettingsStore
import android.widget.Toast
import com.squareup.otto.Subscribe
import driverdata.DataComponent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import models.Actions
import preferences.AppPreferences
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAccountGetBalance
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentGetCredentials
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentCredentialsCome
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneRouter
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import ru.aldera.hivetaxidriverapp.ribs.transactions.TransactionsRouter
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyRouter
import transactionsrib.TransactionsComponent
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import utils.PriceFormatter
import utils.TimeUtils

/** What the money screen shows: the balance with the currency sign. */
data class MoneyState(val balance: String)

/**
 * The money screen: the driver's balance (the stored one, which the balance reply and the
 * server's Account.update pushes change) and the ways to the account's operations, a transfer
 * and the top-ups.
 */
class MoneyViewModel(
    private val driverData: DataComponent,
    private val config: AppPreferences,
    private val bus: HiveBus,
    private val component: MoneyComponent
) : BaseScreen(), SettingsStore {

    /**
     * Filled at construction, so the screen has a balance before the first tick arrives.
     */
    private val mutableState = MutableStateFlow(MoneyState(balanceText()))

    val state: StateFlow<MoneyState> = mutableState

    /**
     * Set by the wallet action and cleared by the first credentials answer after it, so answers to
     * requests made elsewhere are ignored.
     */
    private var walletRequested = false

    override fun onCreateView() {
        bus.register(this)
        // Follows the stored balance each second for as long as the screen lives.
        scope.launch {
            // distinctUntilChanged stops the state from being reassigned each second while the
            // formatted text stays the same.
            TimeUtils.timeFlowShared.map { balanceText() }.distinctUntilChanged().collect {
                mutableState.value = MoneyState(it)
            }
        }
        // The reply updates the stored balance, and the tick loop picks up the new value on a
        // later tick.
        action(Actions.Refresh)
    }

    fun action(action: Actions) {
        when (action) {
            Actions.Refresh -> WSAccountGetBalance.request()
            Actions.Close -> Navigation.pop(router)
            Actions.Transactions -> open(TransactionsRouter(TransactionsComponent.Builder().build()))
            Actions.Transfer -> open(TransferMoneyRouter(component.builder.build()))
            Actions.TopUpCard -> open(TinkoffRouter(viewmodel.TinkoffComponent.Builder().build()))
            // The wallet top-up starts from the driver's wallet phones, which the server gives (onCredentials).
            Actions.TopUpWallet -> {
                walletRequested = true
                WSPaymentGetCredentials.request()
            }
        }
    }

    /**
     * Unregisters before the parent cancels the scope, so bus events stop reaching this screen
     * once it is gone.
     */
    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    /** Only the answer to this screen's own request opens the phone choice. */
    @Subscribe
    fun onCredentials(event: BusPaymentCredentialsCome) {
        // Runs in the screen's scope, so nothing happens after the scope is cancelled.
        scope.launch {
            if (!walletRequested) return@launch
            walletRequested = false
            val payments = event.payments ?: return@launch
            // A null or empty phone list gets a long toast instead of an empty choice screen.
            if (payments.values.isNullOrEmpty()) {
                Navigation.showToast(R.string.driver_has_no_phone, Toast.LENGTH_LONG)
            } else {
                open(QiwiPhoneRouter(phonepay.QiwiPhoneComponent.Builder().build(), payments.values, payments.orgId))
            }
        }
    }

    /**
     * Does nothing when Navigation already has a router of the same name, so a double tap opens
     * one screen. Otherwise it wires the router into its screen, starts the screen, and only then
     * pushes it.
     */
    private fun open(child: BaseViewRouter) {
        if (Navigation.hasRouter(child.getName())) return
        // The screen needs its router before it starts, because screens close themselves through
        // Navigation.pop(router).
        child.screen.router = child
        child.screen.onCreateView()
        Navigation.push(child)
    }

    /**
     * Combines driverBalance with the currency symbol from preferences; called at creation and on
     * every tick.
     */
    private fun balanceText(): String = PriceFormatter.formatPrice(driverData.driverBalance, config.currencySymbol)
}
