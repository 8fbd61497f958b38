package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;

public class WSShiftBegin extends WSMessage
{
    /**
     * Opens a shift on the car the driver selected (the driver data's selectedCarId).
     */
    public static void request()
    {
        AppServices.socketClient().sendRequest(new Request());
    }

    /**
     * Hides progress, then asks for a new session (which brings the shift) and the active plan
     * before super.handle. All three happen even if the response carries an error.
     */
    @Override public void handle()
    {
        AppServices.eventBus().post(new BusHideProgress());
        WSSessionAuth.request();
        WSDriverPlansGetActive.request();
        super.handle();
    }

    /**
     * The data of a refused Shift.begin (error -40923): why, and the dispatcher's comment.
     */
    public static final class ShiftBeginErrorData
    {
        @SerializedName("cause") public String cause;
        @SerializedName("comment") public String comment;
    }

    private static final class Request extends WSRequest
    {
        private Request()
        {
            super("Shift.begin");
            params = new WSShiftBegin$Request$ShiftBeginParams();
        }

        @Override
        public Class getHandlerClass()
        {
            return WSShiftBegin.class;
        }
    }
}
