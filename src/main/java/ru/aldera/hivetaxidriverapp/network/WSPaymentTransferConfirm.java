package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusPaymentTransferConfirmCome;

public class WSPaymentTransferConfirm extends WSMessage {

    public static void request(String trnId) {
        ServiceLocator.network().sendRequest(new WSPaymentTransferConfirm$Request(trnId));
    }

    @Override
    public void handle() {
        App.instance.eventBus().post(new BusHideProgress());
        // The success event is posted before super.handle() runs.
        if (error == null) {
            App.instance.eventBus().post(new BusPaymentTransferConfirmCome());
        }
        super.handle();
    }
}
