package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The list of orders changed.
 */
class BusOrdersListChanged
