package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Posted once a second.
 */
class BusUPDSeconds
