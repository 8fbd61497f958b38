/*
 * Combines notification, config, profile, map, dialog and shift components into one driver-level
 * graph that also holds a SettingsPresenter.
 */
package app.component

import app.ui.ComponentHolder
import config.ConfigComponent
import defaultdialog.DefaultDialogBuilderProvider
import map.MapComponent
import notification.NotificationComponent
import profile.ProfileComponent
import shift.ShiftComponent

interface DriverComponent :

    NotificationComponent,
    ConfigComponent,
    ProfileComponent,
    MapComponent,
    DefaultDialogBuilderProvider,
    ShiftComponent,
    ComponentHolder<SettingsPresenter> {

    /**
     * Calling build yields the fully assembled DriverComponent.
     */
    interface Builder {
        fun build(): DriverComponent
    }

}
