package app.preferences

/** Same object as preferences.AppPreferences. */
typealias AppPreferences = preferences.AppPreferences
