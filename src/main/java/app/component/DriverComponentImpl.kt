/*
 * Creates the settings component's SettingsPresenter once, when the component is constructed, from
 * DriverComponentFactory and Providers over the app's Dagger component. The Builder takes no
 * settings, so every build makes a new component and a new presenter.
 */
package app.component

import di.DaggerAppComponent
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.App

/** The settings component: holds the one settings presenter, built through DriverComponentFactory. */
class DriverComponentImpl private constructor() : DriverComponent {

    /**
     * Each Provider reads from the app component only when the factory asks it for a value.
     */
    override val screen: SettingsPresenter = (App.instance!!.getComponent() as DaggerAppComponent).let { app ->
        DriverComponentFactory.create(
            DriverModule(),
            Provider { app.settingsDriver() },
            Provider { app.settingsStore() },
            Provider { app.dataComponent() },
            Provider { app.appPreferences() },
            Provider { app.dbHelper() },
            Provider { app.locationMonitor() },
            Provider { app.coreApi() }
        ).get()
    }

    class Builder : DriverComponent.Builder {
        override fun build(): DriverComponent = DriverComponentImpl()
    }
}
