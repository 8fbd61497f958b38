package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrderStatusResult;

/**
 * Handler for accepting an order offer.
 */
public class WSOrderOfferAccept extends WSMessage {
    public static void request(String id) {
        ServiceLocator.network().sendRequest(new WSOrderOfferAccept$Request(id));
    }

    @Override
    public void handle() {
        App.instance.eventBus().post(new BusHideProgress());
        super.handle();
        // Pending offers are cleared on error too, so a failed accept still removes the offer.
        ServiceLocator.driverProfile().orderOffers.clear();
        if (error == null) {
            // A null status with 0 asks listeners to refresh the order status.
            App.instance.eventBus().post(new BusUpdateOrderStatusResult(null, 0L));
        }
    }


}
