package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The server is connecting the driver with the dispatcher by phone.
 */
class BusConnectWithDispatcherSuccess
