package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The server deactivated the driver plan.
 */
class BusDriverPlansDeactivated
