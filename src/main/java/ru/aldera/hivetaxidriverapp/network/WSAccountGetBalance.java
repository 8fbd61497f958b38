package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusDriverBalanceChanged;

public class WSAccountGetBalance extends WSMessage {
    @SerializedName("result")
    Float result;

    public static void request() {
        ServiceLocator.network().sendRequest(new WSAccountGetBalance$Request());
    }

    @Override
    public void handle() {
        super.handle();
        // A reply without a result leaves the stored balance unchanged and posts no balance-change
        // event.
        if (result != null) {
            ServiceLocator.state().balance = result;
            App.instance.bus().post(new BusDriverBalanceChanged());
        }
    }
}
