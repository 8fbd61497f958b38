package driver

/** The driver settings storage: same object as session.SettingsDriver. */
typealias SettingsStore = session.SettingsDriver
