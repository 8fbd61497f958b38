/*
 * Finds the addresses nearest a coordinate pair. request() packs lat and lng into params, and the
 * reply is decoded into this class via getHandlerClass(). handle() then posts the result list in a
 * BusAddressFindNearest event. Nothing is stored between calls.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest;

public class WSAddressFindNearest extends WSMessage {
    @SerializedName("result")
    List<WS_Address> result;

    /**
     * Returns right after sending; the answer reaches subscribers of BusAddressFindNearest.
     */
    public static void request(double lat, double lng) {
        AppServices.socketClient().sendRequest(new Request(lat, lng));
    }

    @Override
    public void handle() {
        super.handle();
        List<WS_Address> address = result;
        // This is posted even on error, so subscribers must accept a null list. The base handler
        // has already reported any error.
        AppServices.eventBus().post(new BusAddressFindNearest(address));
    }

    private static final class Request extends WSRequest {
        private Request(double lat, double lng) {
            super("Address.findNearest");
            params = new AddressParams(lat, lng);
        }

        /**
         * Both coordinates are primitives, so both are always serialized. A value of 0.0 is sent
         * as a real coordinate, not as a missing one.
         */
        private static final class AddressParams extends Params {
            @SerializedName("lat")
            final double lat;
            @SerializedName("lng")
            final double lng;

            private AddressParams(double lat, double lng) {
                this.lat = lat;
                this.lng = lng;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSAddressFindNearest.class;
        }
    }
}
