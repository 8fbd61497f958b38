package ru.aldera.hivetaxidriverapp.utils

import utils.TimeUtils

/** The server-synced clock. */
object ServerTime {
    /** Current synced time in milliseconds. */
    @JvmStatic
    fun now(): Long = TimeUtils.syncedTimeMillis
}
