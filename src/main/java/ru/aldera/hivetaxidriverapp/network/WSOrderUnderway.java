package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrderStatusResult;

/**
 * Handler for the underway reply.
 */
public class WSOrderUnderway extends WSMessage {

    public static void request(long id) {
        ServiceLocator.network().sendRequest(new WSOrderUnderway$Request(id));
    }

    @Override
    public void handle() {
        App.instance.eventBus().post(new BusHideProgress());
        super.handle();
        if (error == null) {
            // A null status with 0 asks listeners to refresh the order status.
            App.instance.eventBus().post(new BusUpdateOrderStatusResult(null, 0L));
        }
    }
}
