package app.settings

/**
 * Lets app.settings code name the view-model marker within this package.
 */
typealias SettingsStore = app.ui.SettingsStore
