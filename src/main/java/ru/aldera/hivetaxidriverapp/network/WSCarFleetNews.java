package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusErrorWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.bus.BusWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.network.models.WS_Article;

public class WSCarFleetNews extends WSMessage {
    @SerializedName("result")
    ArrayList<WS_Article> result;

    public static void request(int page) {
        ServiceLocator.network().sendRequest(new WSCarFleetNews$Request(page));
    }

    @Override
    public void handle() {
        // Unlike most handlers, the event is posted before super.handle(). Subscribers therefore
        // see the outcome before the base error box or logging runs.
        if (error != null) {
            App.instance.bus().post(new BusErrorWSCarFleetNews(this.error.message));
        } else {
            App.instance.bus().post(new BusWSCarFleetNews(result));
        }
        super.handle();
    }
}
