/*
 * Builds the return trip's interactor once, when the component is constructed; the Builder only
 * carries the trip type into it.
 */
package returntrip

import di.DaggerAppComponent
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.App

/** The return trip's component: holds the interactor built through ReturnTripInteractorFactory. */
class ReturnTripComponentImpl private constructor(tripType: Byte) : ReturnTripComponent {

    /**
     * Runs during construction, so App.instance must already exist (the !! throws otherwise) and
     * its component must be a DaggerAppComponent.
     */
    override val screen: ReturnTripInteractor = (App.instance!!.getComponent() as DaggerAppComponent).let { app ->
        ReturnTripInteractorFactory(ReturnTripModule(), Provider { tripType }, Provider { app.dataComponent() },
            Provider { app.hiveBus() }).get() as ReturnTripInteractor
    }

    class Builder : ReturnTripComponent.ReturnTripBuilder {
        /**
         * Used when setTripType is never called.
         */
        private var tripType: Byte = 1

        /** 1: choose a return address; 2: reset the one set up. */
        override fun setTripType(tripType: Byte) = apply { this.tripType = tripType }

        override fun build(): ReturnTripComponent = ReturnTripComponentImpl(tripType)
    }
}
