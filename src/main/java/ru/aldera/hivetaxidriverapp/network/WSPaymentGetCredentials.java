package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.PaymentCredentialsCome;

public class WSPaymentGetCredentials extends WSMessage {

    @SerializedName("result")           public WSPaymentGetCredentials$Payments result;

    public static void request() {
        ServiceLocator.network().sendRequest(new WSPaymentGetCredentials$Request());
    }

    @Override
    public void handle() {
        App.instance.eventBus().post(new BusHideProgress());
        super.handle();
        // Checked on result rather than error, so an error reply with no result posts nothing.
        if(result != null)
            App.instance.eventBus().post(new PaymentCredentialsCome(result));
    }

}
