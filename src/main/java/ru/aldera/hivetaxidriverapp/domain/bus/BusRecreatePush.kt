package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The push list should be built again.
 */
class BusRecreatePush
