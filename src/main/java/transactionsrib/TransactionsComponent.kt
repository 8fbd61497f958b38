/*
 * Creates the transactions interactor as soon as the component is built. The interactor gets a
 * money API client made from the current session's identity and secret, plus the preferences and
 * the app bus.
 */
package transactionsrib

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App
import transactions.TransactionsInteractor

/**
 * The transactions screen's component: its interactor reads the account's operations through the
 * signed money API of the logged-in driver.
 */
class TransactionsComponent private constructor() : ComponentHolder<TransactionsInteractor> {

    /**
     * Needs App.instance and a session at construction, because the identity and secret are read
     * once, when the component is made.
     */
    override val screen: TransactionsInteractor = (App.instance!!.getComponent() as DaggerAppComponent).let {
        val session = it.userSession()
        TransactionsInteractor(it.coreApi().getMoneyApi(session.getIdentity(), session.getSecret()), it.appPreferences(), it.hiveBus())
    }

    class Builder {
        fun build() = TransactionsComponent()
    }
}
