/*
 * Base of every decoded server message: Gson fills id and error, and WSConnector calls handle() on
 * its executor.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;

import java.net.ConnectException;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRestartWsSession;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRouteCannotBeCalculated;
import ru.aldera.hivetaxidriverapp.domain.bus.BusServerError;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftBeginError;
import ru.aldera.hivetaxidriverapp.domain.bus.BusTakeOrderError;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public abstract class WSMessage {

    @SerializedName("id")
    public int id;

    @SerializedName("error")
    public ServerError error;

    /**
     * Does nothing without an error; otherwise it posts through the bus taken from AppServices.
     * -32599 posts BusTakeOrderError, -40919 posts BusRestartWsSession and -40501 posts
     * BusRouteCannotBeCalculated, each with the message where the event takes one. -32601 and
     * -32603 go to Crashlytics as a ConnectException holding the code and message on separate
     * lines.
     */
    public void handle() {
        if (this.error != null) {
            HiveBus bus = AppServices.eventBus();

            switch (this.error.code) {
                case -32599:
                    bus.post(new BusTakeOrderError(this.error.message));
                    break;
                case -40919:
                    bus.post(new BusRestartWsSession());
                    break;
                case -10010:
                    break;
                case -40925:
                    break;
                case -40501:
                    bus.post(new BusRouteCannotBeCalculated(this.error.message));
                    break;
                case -32601:
                case -32603:
                    FirebaseCrashlytics.getInstance().recordException(
                            new ConnectException(error.code + "\n" + this.error.message));
                    break;
                case -100504:
                    break;
                case -41107:
                    break;
                // Posted only when data is present; without it the error is dropped, as for the
                // empty cases above.
                case -40923:
                    if (this.error.data != null) {
                        bus.post(new BusShiftBeginError(this.error.message, this.error.data));
                    }
                    break;
                default:
                    // Any code not listed gives BusServerError carrying the whole error object.
                    bus.post(new BusServerError(this.error));
                    break;
            }
        }
    }
}
