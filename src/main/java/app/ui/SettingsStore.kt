package app.ui

/**
 * Marker of a view model: the contract a screen (interactor) offers its view.
 */
interface SettingsStore
