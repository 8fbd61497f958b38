package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentTransferBegin;

/**
 * Reply of Payment.transfer.new for a transfer begun by callsign: the transfer to confirm, or
 * the error code (result is null then). Java, so Kotlin subscribers may read result without a
 * null check once errorCode is null.
 */
public final class BusPaymentTransferBegin {
    public final WSPaymentTransferBegin.Result result;
    public final Integer errorCode;

    public BusPaymentTransferBegin(WSPaymentTransferBegin.Result result, Integer errorCode) {
        this.result = result;
        this.errorCode = errorCode;
    }
}
