/*
 * Fetches the newest car fleet articles for the driver. request() sends the limit, and the reply
 * is decoded into this class via getHandlerClass(). handle() posts exactly one event per reply: an
 * error event with the server's message, or a success event with the article list.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews;

public class WSCarFleetNews extends WSMessage {
    @SerializedName("result")
    ArrayList<WS_Article> result;

    /**
     * limit is the number of newest articles asked for.
     */
    public static void request(int limit) {
        AppServices.socketClient().sendRequest(new Request(limit));
    }

    @Override
    public void handle() {
        // Unlike most handlers, the event is posted before super.handle(). Subscribers therefore
        // see the outcome before the base error handling runs.
        if (error != null) {
            AppServices.eventBus().post(new BusErrorWSCarFleetNews(this.error.message));
        } else {
            // result may be null here if the server sent no list.
            AppServices.eventBus().post(new BusWSCarFleetNews(result));
        }
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request(int limit) {
            super("CarFleet.news");
            params = new NewsParams(limit);
        }

        /**
         * limit is an int, so it is always sent; zero or negative values go to the server
         * unchecked.
         */
        private static final class NewsParams extends Params {
            @SerializedName("limit")
            final int limit;

            private NewsParams(int limit) {
                this.limit = limit;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSCarFleetNews.class;
        }
    }
}
