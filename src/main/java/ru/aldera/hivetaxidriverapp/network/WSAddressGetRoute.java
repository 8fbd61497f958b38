package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusResultWSAddressGetRoute;
import ru.aldera.hivetaxidriverapp.network.models.WS_RoutePartInfo;
import ru.aldera.hivetaxidriverapp.network.rest.modern.GpsPosition;

public class WSAddressGetRoute extends WSMessage {
    @SerializedName("result")
    public List<WS_RoutePartInfo> result;

    /**
     * Holds the positions from the latest request and is shared by all replies, so a newer request
     * replaces what an older reply is checked against.
     */
    private static List<GpsPosition> gpsPositions;

    public synchronized static void request(List<GpsPosition> gpsPositions) {
        WSAddressGetRoute.gpsPositions = gpsPositions;
        ServiceLocator.network().sendRequest(new WSAddressGetRoute$Request(gpsPositions));
    }

    @Override
    public void handle() {
        super.handle();
        // A route needs at least two points. Replies to shorter requests, or failed ones, post
        // nothing.
        if (error == null && gpsPositions != null && gpsPositions.size() >= 2) {
            App.instance.bus().post(new BusResultWSAddressGetRoute(this.result));
        }
    }
}
