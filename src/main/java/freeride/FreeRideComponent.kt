/*
 * The Builder makes the component, which creates the interactor once with the app's HiveBus. Each
 * step-builder method returns a fresh builder per call, and the interactor reaches them through
 * its router's component.
 */
package freeride

import app.briberen.BribeRenComponent
import app.briberen.BribeRenComponentImpl
import app.ui.ComponentHolder
import di.DaggerAppComponent
import freerideoptions.FreeRideOptionsComponent
import freeridetariffs.FreeRideTariffsComponent
import ru.aldera.hivetaxidriverapp.App

/**
 * The free ride's component: holds the free-ride interactor and builds the components of its
 * steps (tariffs, route, options).
 */
class FreeRideComponent private constructor() : ComponentHolder<FreeRideInteractor> {

    override val screen: FreeRideInteractor = (App.instance!!.getComponent() as DaggerAppComponent).let { app ->
        FreeRideInteractor(app.hiveBus())
    }

    fun freeRideTariffsBuilder() = FreeRideTariffsComponent.Builder()

    /**
     * Returns the implementation's builder under the BribeRenComponent.Builder type.
     */
    fun bribeRenBuilder(): BribeRenComponent.Builder = BribeRenComponentImpl.Builder()

    fun freeRideOptionsBuilder() = FreeRideOptionsComponent.Builder()

    class Builder {
        fun build() = FreeRideComponent()
    }
}
