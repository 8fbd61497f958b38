package ru.aldera.hivetaxidriverapp.network;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusMethodOrdersGetTariffs;
import ru.aldera.hivetaxidriverapp.network.models.WS_ClientTariff;

public class WSMethodOrdersGetTariffs extends WSMessage {
    @SerializedName("result")
    List<WS_ClientTariff> result;

    public static void request() {
        Log.d("jkkjkjjk", "WSMethodOrdersGetTariffs=");
        ServiceLocator.network().sendRequest(new WSMethodOrdersGetTariffs$Request());
    }

    @Override
    public void handle() {
        super.handle();
        // The active plan is refreshed each time tariffs arrive. That request is skipped while no
        // active plan id is set.
        if (result != null) {
            WSDriverPlansGetActive.request();
            App.instance.bus().post(new BusMethodOrdersGetTariffs(result));
        }
    }
}
