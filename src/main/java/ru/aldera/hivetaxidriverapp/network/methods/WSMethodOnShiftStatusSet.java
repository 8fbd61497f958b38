/*
 * Handles a push that sets the driver's shift status. After the base handling, the status id from
 * params goes into the driver profile, then the progress dialog is hidden and
 * BusShiftStatusChanged is posted.
 */
package ru.aldera.hivetaxidriverapp.network.methods;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusShiftStatusChanged;
import ru.aldera.hivetaxidriverapp.network.WSMessage;

/**
 * Сообщение «Смена статуса»
 *
 * Сообщает о смене статуса водителя на смене.
 */

public class WSMethodOnShiftStatusSet extends WSMessage
{
   
    
    @SerializedName("params") public WSMethodOnShiftStatusSet$ShiftParams params;
    
    @Override
    public void handle()
    {
        super.handle();
        
        // The profile is updated before the events are posted, so listeners read the new statusId.
        ServiceLocator.driverProfile().statusId = params.statusId;
        App.instance.bus().post(new BusHideProgress());
        App.instance.bus().post(new BusShiftStatusChanged());
    }
}
