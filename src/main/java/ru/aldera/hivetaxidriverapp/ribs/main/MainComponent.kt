/*
 * Wires the main screen: its MainInteractor is made from services of the app-wide Dagger
 * component, and the component itself serves as the builder provider for the screens the main
 * router opens, from the home and order details builders to the order list builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import app.orderfinish.di.HomeComponentImpl
import app.orderfinish.di.OrderFinishComponent
import app.orderfinish.di.OrderFinishModule
import app.ui.ComponentHolder
import defaultdialog.DefaultDialogBuilderProvider
import di.DaggerAppComponent
import newsreader.ReadNewsComponent
import orderdetails.OrderDetailsBuilderProvider
import orderdetails.OrderDetailsComponent
import orderdetails.OrderDetailsComponentImpl
import orders.OrdersBuilderProvider
import orderwork.OrderWorkParentComponent
import ribs.main.MainInteractor
import ru.aldera.hivetaxidriverapp.App
import taximeter.TaximeterParentComponent
import teltevia.TelteViaParentComponent

/**
 * The main screen's component: holds its interactor and builds the screens it opens (home, news
 * reader, chat, dialogs, taximeters, order work).
 */
class MainComponent private constructor() : ComponentHolder<MainInteractor>, OrderFinishModule,
    app.component2.BuilderProvider, DefaultDialogBuilderProvider, TaximeterParentComponent,
    OrderWorkParentComponent, OrdersBuilderProvider, OrderDetailsBuilderProvider {

    /**
     * Assumes the app component is the generated DaggerAppComponent; the cast throws otherwise.
     */
    override val screen: MainInteractor = (App.instance.appComponent as DaggerAppComponent).let {
        MainInteractor(
            it.hiveBus(), it.soundPlayer(), it.appPreferences(), it.locationMonitor(), it.dataComponent(),
            it.pushTokenHolder(), it.settingsDriver(), it.coreApi().stopListApi
        )
    }

    /** The hive taximeter's parent (its builder() would clash with the home builder here). */
    val telteViaParent = object : TelteViaParentComponent {}

    override fun builder(): OrderFinishComponent.Builder = HomeComponentImpl.Builder()

    fun news() = ReadNewsComponent.Builder()

    override fun createBuilder(): OrderDetailsComponent.OrderDetailsBuilder = OrderDetailsComponentImpl.Builder()

    /**
     * With the constructor private, this Builder is the only way to create the component.
     */
    class Builder {
        fun build() = MainComponent()
    }
}
