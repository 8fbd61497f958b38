package ui

/** Same marker as app.ui.SettingsStore. */
typealias SettingsStore = app.ui.SettingsStore
