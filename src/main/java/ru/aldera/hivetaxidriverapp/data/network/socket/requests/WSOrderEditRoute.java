/*
 * Changes the route of an order the app knows about. request() sends the order id with the edited
 * points only if the order is found locally. The reply is decoded into this class via
 * getHandlerClass(). handle() then hides progress and posts BusOrderEditRoute, which carries
 * whether the server accepted the change.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute;

public class WSOrderEditRoute extends WSMessage {
    public static void request(long orderId, List<WS_Address> route) {
        // An unknown id sends nothing and posts nothing, so a caller waiting on BusOrderEditRoute
        // gets no event.
        if (AppServices.dataComponent().getOrders().findById(orderId) != null) {
            // City and region names are not sent; the server takes them from the points.
            for (WS_Address address : route) {
                // The caller's address objects are changed in place, so the names are also lost
                // from the list that was passed in.
                address.cityName = null;
                address.cityShortName = null;
                address.regionName = null;
                address.regionShortName = null;
            }
            AppServices.socketClient().sendRequest(new Request(orderId, route));
        }
    }

    @Override
    public void handle() {
        AppServices.eventBus().post(new BusHideProgress());
        super.handle();
        // Posted on success and on failure alike; the flag is true only when error is null.
        AppServices.eventBus().post(new BusOrderEditRoute(error == null));
    }

    private static final class Request extends WSRequest {
        private Request(long orderId, List<WS_Address> route) {
            super("Order.editRoute");
            params = new RequestParams(orderId, route);
        }

        private static final class RequestParams extends Params {
            @SerializedName("orderId")
            final long orderId;
            @SerializedName("route")
            final List<WS_Address> route;

            private RequestParams(long orderId, List<WS_Address> route) {
                this.orderId = orderId;
                this.route = route;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSOrderEditRoute.class;
        }
    }
}
