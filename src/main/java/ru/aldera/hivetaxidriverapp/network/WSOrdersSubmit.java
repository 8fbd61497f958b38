package ru.aldera.hivetaxidriverapp.network;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusOrdersSubmit;
import ru.aldera.hivetaxidriverapp.network.models.WS_FreeRideRoute;

public class WSOrdersSubmit extends WSMessage {

    @Override
    public void handle() {
        super.handle();
        // Posted after every reply, error or not, so listeners must check state themselves.
        App.instance.eventBus().post(new BusOrdersSubmit());
    }


    public static void request(long submitId, List<Long> serviceIds, List<WS_FreeRideRoute> freeRideRoutes) {
        ServiceLocator.network().sendRequest(new WSOrdersSubmit$Request(submitId, serviceIds, freeRideRoutes));
    }
}
