/*
 * request sends "Payment.transfer.new" with a recipient callsign and an amount. The reply is
 * parsed into this class, and handle forwards its result and any error code on the event bus.
 * Result holds the transfer id, the amount and the recipient.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferNewCome;

public final class WSPaymentTransferNew extends WSMessage {
    /**
     * BigDecimal keeps the amount exact until it is serialized.
     */
    public static void request(long callsign, BigDecimal amount) {
        AppServices.socketClient().sendRequest(new Request(callsign, amount));
    }

    @Override
    public void handle() {
        // Progress is hidden first, on success and on error alike.
        AppServices.eventBus().post(new BusHideProgress());
        // The error code is null when the reply has no error, and result may be null when it
        // failed.
        AppServices.eventBus().post(new BusPaymentTransferNewCome(result, error != null ? error.code : null));
        super.handle();
    }

    public static final class Recipient {
        @SerializedName("name")
        public String name;
        @SerializedName("callsign")
        public long callsign;
    }

    public static final class Result {
        @SerializedName("transferId")
        public String transferId;
        /**
         * The reply amount is parsed as a Float.
         */
        @SerializedName("amount")
        public Float amount;
        @SerializedName("recipient")
        public Recipient recipient;
    }

    private static final class Request extends WSRequest {
        private Request(long callsign, BigDecimal amount) {
            super("Payment.transfer.new");

            params = new ParamsPaymentTransferNew(callsign, amount);
        }

        private static final class ParamsPaymentTransferNew extends Params {
            @SerializedName("callsign")
            final long callsign;
            @SerializedName("amount")
            final BigDecimal amount;

            private ParamsPaymentTransferNew(long callsign, BigDecimal amount) {
                this.amount = amount;
                this.callsign = callsign;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSPaymentTransferNew.class;
        }
    }
    /**
     * Filled from the reply's "result" key.
     */
    @SerializedName("result")
    Result result;
}
