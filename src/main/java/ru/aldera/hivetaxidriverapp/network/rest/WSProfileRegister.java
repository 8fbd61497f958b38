/*
 * Sends a register request over the ws client through request(). When a reply arrives, handle()
 * shows its result field as a toast through the app bus.
 */
package ru.aldera.hivetaxidriverapp.network.rest;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusShowToast;
import ru.aldera.hivetaxidriverapp.network.WSMessage;

public class WSProfileRegister extends WSMessage
{
    @SerializedName("result")
    String result;

    public static void request()
    {
        ServiceLocator.getWsClient().sendRequest(new WSProfileRegister$Request());
        Log.d("code_", "request");
    }

    @Override
    public void handle()
    {
        super.handle();
        // Concatenating with "" turns a null result into the text "null", so a toast is posted
        // even when the field is missing.
        App.instance.getBus().post(new BusShowToast("" + result));
    }
}
