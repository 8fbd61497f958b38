package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusPaymentQiwiWalletToOrg;

public class WSPaymentQiwiWalletToOrg extends WSMessage {


    public static void request(String friendlyName, String personalNumber) {
        ServiceLocator.network().sendRequest(new WSPaymentQiwiWalletToOrg$Request(friendlyName, personalNumber));
    }

    @Override
    public void handle() {
        App.instance.eventBus().post(new BusHideProgress());
        // The success event is posted before super.handle() runs.
        if (error == null) {
            App.instance.eventBus().post(new BusPaymentQiwiWalletToOrg());
        }
        super.handle();
    }
}
