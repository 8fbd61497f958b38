/*
 * Requests the list of taxi stands with TaxiStands.get. The reply is parsed into WSStandsGet
 * because the request's getHandlerClass names it, and handle passes the parsed list to subscribers
 * through BusGotStandsList.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TaxiStand;
import ru.aldera.hivetaxidriverapp.domain.bus.BusGotStandsList;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;

public class WSStandsGet extends WSMessage {
    /**
     * Gson fills this from the reply's result array. It stays null if the reply has no result.
     */
    @SerializedName("result")
    public ArrayList<WS_TaxiStand> result;

    public static void request() {
        AppServices.socketClient().sendRequest(new Request());
    }

    @Override
    public void handle() {
        AppServices.eventBus().post(new BusHideProgress());
        super.handle();
        // On error no list is posted, but progress was already hidden above, so the spinner still
        // closes.
        if (error == null) {
            AppServices.eventBus().post(new BusGotStandsList(result));
        }
    }

    private static final class Request extends WSRequest {
        private Request() {
            super("TaxiStands.get");
        }

        @Override
        public Class getHandlerClass() {
            return WSStandsGet.class;
        }
    }
}
