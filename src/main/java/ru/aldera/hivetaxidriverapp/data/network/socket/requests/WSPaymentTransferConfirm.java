/*
 * Confirms a payment transfer by id through Payment.transfer.confirm. request() wraps transferId
 * in RequestParams under the key transferId, and getHandlerClass routes the reply to this class.
 * handle() hides progress and, if error is null, posts BusPaymentTransferConfirmCome before base
 * handling. The wallet-to-organization payment handler uses the same order.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferConfirmCome;

public class WSPaymentTransferConfirm extends WSMessage {
    public static void request(String transferId) {
        // Returns at once; the confirmation outcome is only visible later through the bus events
        // posted in handle().
        AppServices.socketClient().sendRequest(new Request(transferId));
    }

    @Override
    public void handle() {
        AppServices.eventBus().post(new BusHideProgress());
        // The success event is posted before super.handle() runs.
        if (error == null) {
            AppServices.eventBus().post(new BusPaymentTransferConfirmCome());
        }
        // Base handling runs in both cases, and always last.
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request(String transferId) {
            super("Payment.transfer.confirm");
            params = new RequestParams(transferId);
        }

        private static final class RequestParams extends Params {
            @SerializedName("transferId")
            final String transferId;

            private RequestParams(String transferId) {
                this.transferId = transferId;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSPaymentTransferConfirm.class;
        }
    }
}
