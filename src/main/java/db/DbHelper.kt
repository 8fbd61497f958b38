package db

/** Same object as storage.DbHelper. */
typealias DbHelper = storage.DbHelper
