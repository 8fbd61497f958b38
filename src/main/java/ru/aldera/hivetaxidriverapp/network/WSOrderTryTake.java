package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusOrderTryTake;

/**
 * Handler for the take-order reply.
 */
public class WSOrderTryTake extends WSMessage {

    public static void request(long id) {
        ServiceLocator.network().sendRequest(new WSOrderTryTake$Request(id));
    }

    @Override
    public void handle() {
        super.handle();
        // Here progress is hidden only on success, unlike the neighbouring handlers.
        if (error == null) {
            App.instance.eventBus().post(new BusHideProgress());
            App.instance.eventBus().post(new BusOrderTryTake());
        }
    }
}
