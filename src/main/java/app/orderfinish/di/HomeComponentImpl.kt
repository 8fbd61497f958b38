/*
 * Builds the home presenter once, when the component is constructed from the running app's
 * component, and hands out builders for the cars screen.
 */
package app.orderfinish.di

import appconfig.AppInfo
import carselection.CarsComponent
import carselection.CarsComponentImpl
import di.DaggerAppComponent
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.App

/** The home component: holds the one home presenter, built through OrderFinishProvider. */
class HomeComponentImpl private constructor() : OrderFinishComponent {

    /**
     * Each Provider lambda reads the app component whenever it is called, and AppInfo is made anew
     * on each call from the app context and the user session.
     */
    override val screen: OrderFinishPresenter = (App.instance!!.getComponent() as DaggerAppComponent).let { app ->
        OrderFinishProvider.create(
            OrderFinishPresenterModule(),
            Provider { app.dataComponent() },
            Provider { app.appPreferences() },
            Provider { AppInfo(app.context, app.userSession()) },
            Provider { app.dbHelper() },
            Provider { app.locationMonitor() },
            Provider { app.hiveBus() }
        ).get()
    }

    /**
     * Returns a new cars builder on every call.
     */
    override fun createBuilder(): CarsComponent.CarsBuilder = CarsComponentImpl.Builder()

    class Builder : OrderFinishComponent.Builder {
        override fun build(): OrderFinishComponent = HomeComponentImpl()
    }
}
