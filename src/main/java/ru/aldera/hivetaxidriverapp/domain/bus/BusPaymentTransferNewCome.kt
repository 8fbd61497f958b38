package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentTransferNew

/**
 * Reply of Payment.transfer.new; errorCode is null on success.
 */
class BusPaymentTransferNewCome(
    @JvmField val result: WSPaymentTransferNew.Result?,
    @JvmField val errorCode: Int?
)
