package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusOrderDecline;
import ru.aldera.hivetaxidriverapp.orders.OrderInfo;

public class WSOrderDecline extends WSMessage {
    public static void request(long orderId) {
        OrderInfo oi = ServiceLocator.state().orders.findById(orderId);
        if (oi != null) {
            // The flag is set before sending and is not cleared if the decline fails.
            oi.declinedByDriver = true;
        }
        ServiceLocator.network().sendRequest(new WSOrderDecline$Request(orderId));
    }

    @Override
    public void handle() {
        App.instance.bus().post(new BusHideProgress());
        super.handle();
        if (error == null) {
            // Posted only on success. Failures are left to the base handler.
            App.instance.bus().post(new BusOrderDecline());
        }
    }
}
