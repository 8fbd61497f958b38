package rib

/**
 * Marker of a view-model contract: the interface a screen's interactor offers its view (same
 * marker as app.ui.SettingsStore).
 */
typealias BaseView = app.ui.SettingsStore
