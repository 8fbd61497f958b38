/*
 * Wires the driver service. On construction it takes the service's dependencies from the
 * application component and builds the interactor once. It then hands out a new builder for each
 * screen the service opens.
 */
package driverservice

import app.ui.ComponentHolder
import defaultdialog.DefaultDialogBuilderProvider
import di.DaggerAppComponent
import newsreader.ReadNewsComponent
import offerrib.OfferComponent
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent

/**
 * The driver service's component: holds its interactor and builds what the service opens (the main
 * screen, an order offer, the news reader, dialogs).
 */
class DriverServiceComponent private constructor() : ComponentHolder<DriverServiceInteractor>,
    DefaultDialogBuilderProvider {

    /**
     * The cast throws ClassCastException when App holds another component type. The interactor is
     * built eagerly, at construction.
     */
    override val screen: DriverServiceInteractor = (App.instance.appComponent as DaggerAppComponent).let {
        DriverServiceInteractor(
            it.dataComponent(), it.settingsStore(), it.dbHelper(), it.appPreferences(), it.trackRecorder(),
            it.hiveBus(), it.soundPlayer(), it.coreApi().centralLoginHelper
        )
    }

    fun mainBuilder() = MainComponent.Builder()

    fun offerBuilder() = OfferComponent.Builder()

    fun readNewsBuilder() = ReadNewsComponent.Builder()

    class Builder {
        // The constructor is private, so Builder is the only way in.
        fun build() = DriverServiceComponent()
    }
}
