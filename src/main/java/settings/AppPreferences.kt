package settings

/** Same object as preferences.AppPreferences. */
typealias AppPreferences = preferences.AppPreferences
