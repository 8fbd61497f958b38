package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The server is connecting the driver with the client by phone.
 */
class BusConnectWithClientSuccess
