/*
 * Looks up the app component once per instance and builds the money view model from its data,
 * preferences and bus. It passes itself to the view model, so the view model can ask it for
 * transfer builders.
 */
package money

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App
import transfer.money.TransferMoneyBuilderProvider
import transfer.money.TransferMoneyComponent
import transfer.money.TransferMoneyComponentImpl

/**
 * The money screen's component: its view model reads the balance and currency from the app
 * component; it also builds the transfer screen the money screen opens.
 */
class MoneyComponent private constructor() : ComponentHolder<MoneyViewModel>, TransferMoneyBuilderProvider {

    /**
     * Throws NullPointerException when App.instance is unset, and ClassCastException when the
     * component is not a DaggerAppComponent.
     */
    private val app = App.instance!!.getComponent() as DaggerAppComponent

    override val screen: MoneyViewModel = MoneyViewModel(app.dataComponent(), app.appPreferences(), app.hiveBus(), this)

    /**
     * A getter, so every opening of the transfer screen starts from a fresh builder.
     */
    override val builder: TransferMoneyComponent.Builder
        get() = TransferMoneyComponentImpl.Builder()

    class Builder {
        fun build() = MoneyComponent()
    }
}
