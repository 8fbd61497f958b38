package ru.aldera.hivetaxidriverapp.common

/** Same object as preferences.AppPreferences. */
typealias AppPreferences = preferences.AppPreferences
