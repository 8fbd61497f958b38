package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusOrderLateArrival;

/**
 * Handler for the late-arrival reply; progress is hidden on every reply, and the late-arrival
 * event follows only when there is no error.
 */
public class WSOrderLateArrival extends WSMessage {
    /**
     * secondsLate is sent as given, in seconds.
     */
    public static void request(long id, long secondsLate) {
        ServiceLocator.network().sendRequest(new WSOrderLateArrival$Request(id, secondsLate));
    }

    @Override
    public void handle() {
        App.instance.eventBus().post(new BusHideProgress());
        super.handle();
        if (error == null) {
            App.instance.eventBus().post(new BusOrderLateArrival());
        }
    }
}
