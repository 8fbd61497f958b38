package rib

/** Marker of a view-model contract (same marker as app.ui.SettingsStore). */
typealias RibContract = app.ui.SettingsStore
