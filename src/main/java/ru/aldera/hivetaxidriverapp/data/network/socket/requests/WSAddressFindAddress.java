/*
 * Looks up addresses matching a typed string near an order's position. request() sends the text
 * and the GPS point as params. The reply is decoded into this class through getHandlerClass(), and
 * handle() forwards the list unchanged to subscribers of BusAddressFindAddress. No state is kept
 * between calls, so replies to overlapping searches are each posted on their own.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindAddress;

public class WSAddressFindAddress extends WSMessage {
    @SerializedName("result")
    List<WS_Address> result;

    /**
     * Sends and returns at once; the outcome arrives later through handle().
     */
    public static void request(String address, GpsPosition orderGps) {
        AppServices.socketClient().sendRequest(new Request(address, orderGps));
    }

    @Override
    public void handle() {
        super.handle();
        List<WS_Address> address = result;
        // This is posted even on error, so subscribers must accept a null or empty list.
        // super.handle() has already reported any error.
        AppServices.eventBus().post(new BusAddressFindAddress(address));
    }

    private static final class Request extends WSRequest {
        private Request(String address, GpsPosition orderGps) {
            super("Address.findAddress");
            params = new AddressParams(address, orderGps);
        }

        /**
         * Serialized under the keys address and orderGps. request() passes both through without
         * checks.
         */
        private static final class AddressParams extends Params {
            @SerializedName("address")
            final String address;
            @SerializedName("orderGps")
            final GpsPosition orderGps;

            private AddressParams(String address, GpsPosition orderGps) {
                this.address = address;
                this.orderGps = orderGps;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSAddressFindAddress.class;
        }
    }
}
