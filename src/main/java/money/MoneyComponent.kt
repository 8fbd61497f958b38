package money

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App
import transactionsrib.TransactionsComponent
import transfer.money.TransferMoneyBuilderProvider
import transfer.money.TransferMoneyComponent
import transfer.money.TransferMoneyComponentImpl

/**
 * The money screen's component: its view model reads the balance and currency from the app
 * component; it also builds the screens the money screen opens (transactions, transfer).
 */
class MoneyComponent private constructor() : ComponentHolder<MoneyViewModel>, TransferMoneyBuilderProvider {

    private val app = App.instance!!.getComponent() as DaggerAppComponent

    override val screen: MoneyViewModel = MoneyViewModel(app.dataComponent(), app.appPreferences(), app.hiveBus(), this)

    override val builder: TransferMoneyComponent.Builder
        get() = TransferMoneyComponentImpl.Builder()

    fun transactionsBuilder() = TransactionsComponent.Builder()

    class Builder {
        fun build() = MoneyComponent()
    }
}
