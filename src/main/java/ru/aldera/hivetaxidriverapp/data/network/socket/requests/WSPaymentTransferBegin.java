package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferBegin;

/**
 * Begins a money transfer to the driver with the given callsign (Payment.transfer.new). The reply
 * names the recipient and gives the transfer id to confirm. Java, so Kotlin subscribers get
 * platform types for fields that are empty on error.
 */
public final class WSPaymentTransferBegin extends WSMessage {
    @SerializedName("result")
    Result result;

    public static void request(String callsign, BigDecimal amount) {
        AppServices.socketClient().sendRequest(new Request(callsign, amount));
    }

    @Override
    public void handle() {
        AppServices.eventBus().post(new BusHideProgress());
        AppServices.eventBus().post(new BusPaymentTransferBegin(result, error != null ? error.code : null));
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
        @SerializedName("amount")
        public BigDecimal amount;
        @SerializedName("recipient")
        public Recipient recipient;
    }

    private static final class Request extends WSRequest {
        private Request(String callsign, BigDecimal amount) {
            super("Payment.transfer.new");
            params = new TransferParams(callsign, amount);
        }

        private static final class TransferParams extends Params {
            @SerializedName("callsign")
            final String callsign;
            @SerializedName("amount")
            final BigDecimal amount;

            private TransferParams(String callsign, BigDecimal amount) {
                this.callsign = callsign;
                this.amount = amount;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSPaymentTransferBegin.class;
        }
    }
}
