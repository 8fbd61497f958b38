package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * A request started; a progress indicator can be shown.
 */
class BusShowProgress
