package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusAddressFindAddress;
import ru.aldera.hivetaxidriverapp.network.models.WS_Address;
import ru.aldera.hivetaxidriverapp.network.models.WS_Position;

public class WSAddressFindAddress extends WSMessage {
    @SerializedName("result")
    List<WS_Address> result;

    public static void request(String address, long cityId, WS_Position orderGps) {
        ServiceLocator.network().sendRequest(new WSAddressFindAddress$Request(address, cityId, orderGps));
    }

    @Override
    public void handle() {
        super.handle();
        List<WS_Address> address = result;
        // This is posted even on error, so subscribers must accept a null or empty list.
        // super.handle() has already reported any error.
        App.instance.bus().post(new BusAddressFindAddress(address));
    }
}
