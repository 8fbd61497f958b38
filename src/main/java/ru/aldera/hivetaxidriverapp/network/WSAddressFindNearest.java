package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusAddressFindNearest;
import ru.aldera.hivetaxidriverapp.network.models.WS_Address;

public class WSAddressFindNearest extends WSMessage {
    @SerializedName("result")
    List<WS_Address> result;

    public static void request(double lat, double lng) {
        ServiceLocator.network().sendRequest(new WSAddressFindNearest$Request(lat, lng));
    }

    @Override
    public void handle() {
        super.handle();
        List<WS_Address> address = result;
        // This is posted even on error, so subscribers must accept a null list. The base handler
        // has already reported any error.
        App.instance.bus().post(new BusAddressFindNearest(address));
    }
}
