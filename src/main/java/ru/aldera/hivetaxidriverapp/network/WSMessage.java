/*
 * Base for socket replies: Gson fills id and error, and handle reacts to a server error by its
 * code. Any error first hides the progress indicator. Subclasses call super.handle before their
 * own work.
 */
package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusRestartWsSession;
import ru.aldera.hivetaxidriverapp.network.models.ServerError;
import ru.aldera.hivetaxidriverapp.ui.crash.ACrashBox;
import ru.aldera.hivetaxidriverapp.ui.crash.CrashLogger;

public class WSMessage {
    @SerializedName("id")
    public int id;
    @SerializedName("error")
    public ServerError error;

    public void handle() {
        if (error != null) {
            App.instance.bus().post(new BusHideProgress());
            // -32599 only shows the error box, -40919 posts a session restart and -10010 does
            // nothing more.
            switch (error.code) {
                case -32599:
                    ACrashBox.show(ServiceLocator.currentActivity(), error);
                    break;
                case -40919:
                    App.instance.bus().post(new BusRestartWsSession());
                    break;
                case -10010:

                    break;
                default:
                    // Only the default case stamps the error with the current time and logs it
                    // before showing it.
                    error.time = App.instance.currentTime();
                    CrashLogger.log(error);
                    ACrashBox.show(ServiceLocator.currentActivity(), error);
                    break;
            }
        }
    }
}
