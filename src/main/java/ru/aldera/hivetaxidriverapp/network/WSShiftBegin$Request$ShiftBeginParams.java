package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.ServiceLocator;

public class WSShiftBegin$Request$ShiftBeginParams extends WSRequest$Params
{
   
    
    @SerializedName("carId") public long carId;
    
    /**
     * carId is read when the request is built, so the profile's carId must be set before
     * WSShiftBegin.request.
     */
    public WSShiftBegin$Request$ShiftBeginParams()
    {
        carId = ServiceLocator.driverProfile().carId;
    }
}
