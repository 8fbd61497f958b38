/*
 * Asks the server over the socket for a route through a list of GPS points and posts the returned
 * route parts on the event bus. request stores the points statically and sends an
 * "Address.getRoute" call with them under "points". getHandlerClass makes the reply deserialize
 * into this class, and handle posts the result only if the reply has no error and carries a
 * result.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute;

public class WSAddressGetRoute extends WSMessage {
    @SerializedName("result")
    public List<WS_RoutePartInfo> result;

    /**
     * This list is shared by every request, so a reply is checked against the most recently sent
     * list.
     */
    private static List<GpsPosition> gpsPositions;

    public synchronized static void request(List<GpsPosition> gpsPositions) {
        WSAddressGetRoute.gpsPositions = gpsPositions;
        AppServices.socketClient().sendRequest(new Request(gpsPositions));
    }

    @Override
    public void handle() {
        super.handle();
        // super.handle reports any error first; a reply for fewer than two points is dropped
        // without any event.
        if (error == null && result != null && gpsPositions != null && gpsPositions.size() >= 2) {
            AppServices.eventBus().post(new BusResultWSAddressGetRoute(this.result));
        }
    }

    private static final class Request extends WSRequest {
        private Request(List<GpsPosition> points) {
            super("Address.getRoute");
            params = new RouteParams(points);
        }

        private static final class RouteParams extends Params {
            @SerializedName("points")
            final List<GpsPosition> points;

            private RouteParams(List<GpsPosition> points) {
                this.points = points;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSAddressGetRoute.class;
        }
    }
}
