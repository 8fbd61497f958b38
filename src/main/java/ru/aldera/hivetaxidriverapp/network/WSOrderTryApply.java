package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;

/**
 * Handler that only hides progress; error handling is left to super.handle().
 */
public class WSOrderTryApply extends WSMessage {
    public static void request(long id) {
        ServiceLocator.network().sendRequest(new WSOrderTryApply$Request(id));
    }

    @Override
    public void handle() {
        App.instance.eventBus().post(new BusHideProgress());
        super.handle();

    }
}
