package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusUPDWSSendLocation;

public class WSSendLocation extends WSMessage {

    public static void request(double lat, double lng) {
        // A latitude of exactly 0 is not sent and does not update lastSentAt.
        if (lat != 0) {
            ServiceLocator.network().sendHiddenRequest(new WSSendLocation$Request(lat, lng));
            // Stamped only when a location is actually sent.
            ServiceLocator.locationStore().lastSentAt = App.instance.now();
            App.instance.eventBus().post(new BusUPDWSSendLocation());
        }
    }

}
