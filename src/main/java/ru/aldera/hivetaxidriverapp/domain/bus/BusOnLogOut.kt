package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The server ended the session.
 */
class BusOnLogOut
