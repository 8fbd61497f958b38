package database

/** Same object as storage.DbHelper. */
typealias DbHelper = storage.DbHelper
