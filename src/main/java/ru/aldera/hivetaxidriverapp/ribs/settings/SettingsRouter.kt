/*
 * Builds the settings view around the component's view model and routes back presses to that view
 * model.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import app.component.DriverComponent
import app.ui.BaseViewGroup
import databinding.SettingsBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter

/** The settings screen (opened from the home drawer). */
class SettingsRouter(component: DriverComponent) : BaseViewRouter(component) {

    override fun createView(containerGroup: ViewGroup): BaseViewGroup {
        val binding = SettingsBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false)
        // The component's view model must implement SettingsViewModel, or this cast fails.
        return SettingsView(binding, viewModel as SettingsViewModel, containerGroup.context)
    }

    /** Back closes the settings. */
    override fun shouldKeep(): Boolean {
        (viewModel as SettingsViewModel).back()
        // Returns true after back() has been called on the view model.
        return true
    }
}
