package data

/** Same object as session.SettingsDriver. */
typealias SettingsDriver = session.SettingsDriver
