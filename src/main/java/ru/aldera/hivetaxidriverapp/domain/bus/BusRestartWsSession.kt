package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The server asked for a new Session.auth.
 */
class BusRestartWsSession
