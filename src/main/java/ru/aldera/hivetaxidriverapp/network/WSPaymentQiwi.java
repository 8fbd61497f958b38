/*
 * Sends a friendly name and personal number as a Qiwi payment request. Any reply hides the
 * progress indicator, and an error-free reply also posts BusPaymentQiwiConfirmed.
 */
package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusPaymentQiwiConfirmed;

public class WSPaymentQiwi extends WSMessage {


    public static void request(String friendlyName, String personalNumber) {
        ServiceLocator.network().sendRequest(new WSPaymentQiwi$Request(friendlyName, personalNumber));
    }

    @Override
    public void handle() {
        App.instance.eventBus().post(new BusHideProgress());
        if (error == null) {
            App.instance.eventBus().post(new BusPaymentQiwiConfirmed());
        }
        // The base handling runs only after both bus events are posted.
        super.handle();

    }
}
