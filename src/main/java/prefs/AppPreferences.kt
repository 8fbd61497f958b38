package prefs

/** Same object as preferences.AppPreferences. */
typealias AppPreferences = preferences.AppPreferences
