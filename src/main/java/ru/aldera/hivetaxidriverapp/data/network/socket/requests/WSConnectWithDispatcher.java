/*
 * Asks the server to connect the driver with a dispatcher about an order. request() sends the
 * first stored contact and the order id under the method ConnectWith.dispatcher. The reply is
 * decoded into this class via getHandlerClass(), and handle() posts
 * BusConnectWithDispatcherSuccess only when there is no error. The boolean from request() tells
 * callers whether anything was sent.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import driverdata.Contact;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithDispatcherSuccess;

public class WSConnectWithDispatcher extends WSMessage {
    /**
     * Returns false, and sends nothing, when the driver has no stored contacts. Only the first
     * contact goes with the request.
     */
    public static boolean request(long order) {
        List<Contact> contacts = AppServices.dataComponent().getContacts();
        if (contacts == null || contacts.size() == 0) {
            return false;
        }
        AppServices.socketClient().sendRequest(new Request(contacts.get(0), order));
        return true;
    }

    @Override
    public void handle() {
        super.handle();
        // The base handler has already reported any error, so only success is posted.
        if (error == null) {
            // The event carries no data; subscribers learn only that the server accepted the
            // request.
            AppServices.eventBus().post(new BusConnectWithDispatcherSuccess());
        }
    }

    private static final class Request extends WSRequest {
        private Request(Contact contact, long order) {
            super("ConnectWith.dispatcher");
            params = new RequestParams(contact, order);
        }

        /**
         * contact is serialized as a nested object under "contact", and order is sent as the
         * numeric order id.
         */
        private static final class RequestParams extends Params {
            @SerializedName("contact")
            final Contact contact;
            @SerializedName("order")
            final long order;

            private RequestParams(Contact contact, long order) {
                this.contact = contact;
                this.order = order;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSConnectWithDispatcher.class;
        }
    }
}
