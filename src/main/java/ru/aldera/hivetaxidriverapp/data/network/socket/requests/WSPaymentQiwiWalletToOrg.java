/*
 * Sends a wallet-to-organization payment through Payment.qiwi.walletToOrg, with a phone number and
 * an amount, both as strings. handle() first hides progress, then posts BusPaymentQiwiWalletToOrg
 * if error is null, and only then runs base handling. That order is the reverse of most order
 * handlers here.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentQiwiWalletToOrg;

public class WSPaymentQiwiWalletToOrg extends WSMessage {
    /**
     * amount is sent exactly as the string given; it is not parsed or formatted here.
     */
    public static void request(String phone, String amount) {
        AppServices.socketClient().sendRequest(new Request(phone, amount));
    }

    @Override
    public void handle() {
        AppServices.eventBus().post(new BusHideProgress());
        // error is read before super.handle(), so the check sees the field as deserialized from
        // the reply, before base handling may touch it.
        if (error == null) {
            AppServices.eventBus().post(new BusPaymentQiwiWalletToOrg());
        }
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request(String phone, String amount) {
            super("Payment.qiwi.walletToOrg");
            params = new RequestParams(phone, amount);
        }

        private static final class RequestParams extends Params {
            @SerializedName("phone")
            final String phone;
            @SerializedName("amount")
            final String amount;

            private RequestParams(String phone, String amount) {
                this.phone = phone;
                this.amount = amount;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSPaymentQiwiWalletToOrg.class;
        }
    }
}
