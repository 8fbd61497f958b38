package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentGetCredentials

/**
 * Reply of Payment.getCredentials.
 */
class BusPaymentCredentialsCome(
    @JvmField val payments: WSPaymentGetCredentials.Payments?
)
