package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The news should be loaded again.
 */
class BusUpdateNews
