package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public class WSShiftBegin$Request$ShiftBeginParams extends WSRequest.Params
{
    @SerializedName("carId") public long carId;

    /**
     * carId is read when the request is built, so the driver data's selectedCarId must be set
     * before WSShiftBegin.request.
     */
    public WSShiftBegin$Request$ShiftBeginParams()
    {
        carId = AppServices.dataComponent().getSelectedCarId();
    }
}
