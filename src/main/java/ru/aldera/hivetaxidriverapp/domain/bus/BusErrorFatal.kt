package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * An unrecoverable session error; the app logs out.
 */
class BusErrorFatal
