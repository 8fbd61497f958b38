/*
 * Handles a push that updates the shift counters. After the base handling, onShift and onOrder
 * from params are copied into the driver profile, and BusDriverInfoChanged is then posted so
 * listeners can refresh.
 */
package ru.aldera.hivetaxidriverapp.network.methods;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusDriverInfoChanged;
import ru.aldera.hivetaxidriverapp.network.WSMessage;
import ru.aldera.hivetaxidriverapp.orders.DriverProfile;

/**
 * Сообщение «Изменение счётчиков смены»
 *
 * Обновляет в профиле водителя значения onShift и onOrder.
 */
public class WSMethodOnShiftCountsChange extends WSMessage
{
   
    
    @SerializedName("params") WSMethodOnShiftCountsChange$Params params;
    
    @Override public void handle()
    {
        super.handle();
        
        DriverProfile profile = ServiceLocator.driverProfile();
        // params must be present, since it is read without a null check.
        profile.onShift = params.onShift;
        profile.onOrder = params.onOrder;
        
        App.instance.bus().post(new BusDriverInfoChanged());
    }
}
