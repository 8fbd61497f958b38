package ru.aldera.hivetaxidriverapp.data.network.socket.events

import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage

/**
 * PrinonoService.status: a state change of the ticket service. The app keeps no state for it;
 * the ticket screens load their data themselves.
 */
class WSPrinonoServiceStatus : WSMessage()
