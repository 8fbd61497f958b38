/*
 * Copies the car, status and call sign of a newly opened shift into the shared driver data. It
 * then posts BusShiftStarted so that subscribers read the updated values.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import driverdata.DataComponent;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted;

/**
 * onShiftStarted: a shift is open on params.carId with status params.statusId.
 */
public class WSMethodOnShiftStarted extends WSMessage
{ 
    @SerializedName("params") Shift params;

    @Override public void handle()
    {
        super.handle();
        // Without params, no field is written and no event is posted.
        if (params == null) return;
        DataComponent data = AppServices.dataComponent();
        data.setShiftCarId(params.carId);
        data.setShiftStatusId(params.statusId);
        // A missing call sign keeps the call sign the driver data already holds rather than
        // clearing it.
        if (params.callSign != null)
        {
            data.callsign = params.callSign;
        }
        AppServices.eventBus().post(new BusShiftStarted());
    }

    static final class Shift
    {
        /**
         * These ids are primitives, so if the JSON omits them Gson leaves them at 0 and 0 is
         * stored.
         */
        @SerializedName("carId") long carId;
        @SerializedName("statusId") int statusId;
        @SerializedName("callSign") String callSign;
    }
}
