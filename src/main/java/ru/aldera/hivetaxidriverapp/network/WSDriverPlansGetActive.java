package ru.aldera.hivetaxidriverapp.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.bus.BusDriverPlansGetActiveTesr;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.network.models.WS_ActivationInfoOption;

//Описание: Метод для получения активного тарифного плана.
public class WSDriverPlansGetActive extends WSMessage {
    @SerializedName("result")
    WS_ActivationInfoOption result;


    public static void request() {
        // Skipped while activePlanId is -1. The debug event is posted only when a request is
        // actually sent.
        if (ServiceLocator.state().activePlanId != -1) {
            String text = "WSDriverPlansGetActive = " + System.currentTimeMillis();
            App.instance.bus().post(new BusDriverPlansGetActiveTesr(text));
            ServiceLocator.network().sendRequest(new WSDriverPlansGetActive$Request());
        }
    }

    @Override
    public void handle() {
        // Progress is hidden for both outcomes. On error the base handler posts this event a
        // second time.
        App.instance.bus().post(new BusHideProgress());
        super.handle();
        if (error != null) {
            String text = "WSDriverPlansGetActiveError = " + System.currentTimeMillis() + new Gson().toJson(this.error);
            App.instance.bus().post(new BusDriverPlansGetActiveTesr(text));
            Log.d("WPlansTest", "errorWSDriverPlansGetActive = " + new Gson().toJson(error));
        } else {
            Log.d("WPlansTest", "WSDriverPlansGetActive = " + new Gson().toJson(result));
            String text = "response ok = " + System.currentTimeMillis();
            // A successful reply must carry a result, because result.plan is read without a null
            // check.
            App.instance.bus().post(new BusDriverPlansGetActive(result.plan));
        }
    }
}
