/*
 * Contract between the settings view and its presenter: synchronous getters and setters for stored
 * values, flows for the values the view observes, and navigation calls.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow

/** The settings screen's view model (app.component.SettingsPresenter). */
interface SettingsViewModel : SettingsStore {
    /** [THEME_AUTO], [THEME_DAY] or [THEME_NIGHT]. */
    fun themeMode(): Int
    /**
     * Takes one of the THEME_ constants; SettingsView only passes values from its theme map.
     */
    fun setThemeMode(mode: Int)

    /** Index of the interface language in R.array.settings_languages (-1: the device's). */
    fun languageIndex(): Int
    fun setLanguage(index: Int)

    /** Index of the map in R.array.settings_maps. */
    fun mapIndex(): Int
    fun setMap(index: Int)

    /** Sound volume in percent. */
    fun volume(): Int
    fun setVolume(percent: Int)

    /** The text scale (1.0 = 100%), as it changes. */
    fun fontScale(): Flow<Float>

    /** The picked navigator's name (null: none), as it changes. */
    fun navigatorName(): Flow<String?>

    fun openSounds()
    fun openFontSize()
    fun openNavigators()
    fun back()

    /**
     * Distinct values, used as the keys of SettingsView's theme button map.
     */
    companion object {
        const val THEME_AUTO = 0
        const val THEME_DAY = 1
        const val THEME_NIGHT = 2
    }
}
