package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * A fix from a mock provider arrived.
 */
class BusLocationFake
