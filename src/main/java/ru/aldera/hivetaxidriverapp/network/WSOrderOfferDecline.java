package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrderStatusResult;

/**
 * Handler for declining an order offer.
 */
public class WSOrderOfferDecline extends WSMessage {

    public static void request(String id) {
        ServiceLocator.network().sendRequest(new WSOrderOfferDecline$Request(id));
    }

    @Override
    public void handle() {
        App.instance.eventBus().post(new BusHideProgress());
        super.handle();
        // Offers are cleared whether or not the decline succeeded.
        ServiceLocator.driverProfile().orderOffers.clear();
        if (error == null) {
            // A null status with 0 asks listeners to refresh the order status.
            App.instance.eventBus().post(new BusUpdateOrderStatusResult(null, 0L));
        }
    }

}
