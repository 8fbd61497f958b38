package ru.aldera.hivetaxidriverapp.network;

import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusOrderEditRoute;
import ru.aldera.hivetaxidriverapp.network.models.WS_Address;

public class WSOrderEditRoute extends WSMessage {
    static long requestedOrderId = 0;

    public static void request(long orderId, List<WS_Address> routeModern) {
        Log.d("hghgb", "routeModern = " + new Gson().toJson(routeModern));
        // For unknown orders nothing is sent, so BusOrderEditRoute is never posted and progress is
        // not hidden here.
        if (ServiceLocator.state().orders.findById(orderId) != null) {
            WSOrderEditRoute.requestedOrderId = orderId;
            ServiceLocator.network().sendRequest(new WSOrderEditRoute$Request(orderId, routeModern));
        }
    }

    @Override
    public void handle() {
        App.instance.bus().post(new BusHideProgress());
        super.handle();
        // Posted for both outcomes. True means the server accepted the edited route.
        App.instance.bus().post(new BusOrderEditRoute(error == null));
    }
}
