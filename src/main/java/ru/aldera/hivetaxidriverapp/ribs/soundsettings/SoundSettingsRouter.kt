/*
 * Builds the sound settings view around the component's view model and sends back presses to
 * closeSounds().
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import android.view.LayoutInflater
import android.view.ViewGroup
import app.component.DriverComponent
import app.ui.BaseViewGroup
import databinding.SoundSettingsBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter

/** The sound settings, opened from the settings screen with the settings' component. */
class SoundSettingsRouter(component: DriverComponent) : BaseViewRouter(component) {

    override fun createView(containerGroup: ViewGroup): BaseViewGroup {
        val binding = SoundSettingsBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false)
        // The view model must implement SoundSettingsViewModel, or this cast fails.
        return SoundSettingsView(binding, viewModel as SoundSettingsViewModel, containerGroup.context)
    }

    /** Back closes the sound settings. */
    override fun shouldKeep(): Boolean {
        (viewModel as SoundSettingsViewModel).closeSounds()
        // Returned after closeSounds() has been called.
        return true
    }
}
