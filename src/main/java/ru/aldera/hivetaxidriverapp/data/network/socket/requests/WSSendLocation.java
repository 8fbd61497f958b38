/*
 * Sends coordinates to the server through Location.send. request() screens the latitude, sends lat
 * and lng under keys of the same names, and posts BusUPDWSSendLocation right after handing off the
 * request. handle() adds nothing to base handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDWSSendLocation;

public class WSSendLocation extends WSMessage {
    public static void request(double lat, double lng) {
        // A latitude of exactly 0 is not sent.
        if (lat != 0) {
            AppServices.socketClient().sendRequest(new Request(lat, lng));
            // The event follows the hand-off right away, so it marks a send attempt rather than a
            // confirmed delivery; longitude is never checked.
            AppServices.eventBus().post(new BusUPDWSSendLocation());
        }
    }

    @Override
    public void handle() {
        // The override only calls base handling, so a location reply posts no bus event of its
        // own.
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request(double lat, double lng) {
            super("Location.send");
            params = new RequestParams(lat, lng);
        }

        private static final class RequestParams extends Params {
            @SerializedName("lat")
            final double lat;
            @SerializedName("lng")
            final double lng;

            private RequestParams(double lat, double lng) {
                this.lat = lat;
                this.lng = lng;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSSendLocation.class;
        }
    }
}
