package app.data

/** The driver settings: same object as session.SettingsDriver. */
typealias DriverSettings = session.SettingsDriver
