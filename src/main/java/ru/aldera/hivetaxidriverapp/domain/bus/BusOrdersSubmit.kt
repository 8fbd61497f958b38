package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Reply of Orders.submit.
 */
class BusOrdersSubmit
