/*
 * Builds the transfer interactor at construction through TransferMoneyInteractorProvider. It is
 * fed a new module and Provider wrappers that fetch the bus and the data component from the app
 * component.
 */
package transfer.money

import di.DaggerAppComponent
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.App

/** The transfer component: its interactor is built by the provider from the app's bus and data. */
class TransferMoneyComponentImpl private constructor() : TransferMoneyComponent {

    override val screen: TransferMoneyInteractor = (App.instance!!.getComponent() as DaggerAppComponent).let {
        // The Provider lambdas delay each app component lookup until the interactor provider calls
        // get on them.
        TransferMoneyInteractorProvider(TransferMoneyModule(), Provider { it.hiveBus() }, Provider { it.dataComponent() }).get()
    }

    class Builder : TransferMoneyComponent.Builder {
        override fun build(): TransferMoneyComponent = TransferMoneyComponentImpl()
    }
}
