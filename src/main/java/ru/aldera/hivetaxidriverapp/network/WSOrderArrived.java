package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrderStatusResult;

public class WSOrderArrived extends WSMessage {
    public static void request(long id) {
        ServiceLocator.network().sendRequest(new WSOrderArrived$Request(id));
    }

    @Override
    public void handle() {
        App.instance.bus().post(new BusHideProgress());
        super.handle();
        if (error == null) {
            // Posts a null status and id 0. Only the completion handler supplies a status and an
            // order id.
            App.instance.bus().post(new BusUpdateOrderStatusResult(null, 0L));
        }
    }
}
