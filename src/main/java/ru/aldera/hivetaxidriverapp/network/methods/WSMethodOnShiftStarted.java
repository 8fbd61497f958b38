package ru.aldera.hivetaxidriverapp.network.methods;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusDriverInfoChanged;
import ru.aldera.hivetaxidriverapp.network.WSMessage;
import ru.aldera.hivetaxidriverapp.network.models.WS_Car;
import ru.aldera.hivetaxidriverapp.network.models.WS_DriverDeparmentDto;
import ru.aldera.hivetaxidriverapp.network.models.WS_Shift;
import ru.aldera.hivetaxidriverapp.orders.DriverProfile;

/**
 * Сообщение «Смена начата»
 *
 * Сохраняет машину и статус смены и подбирает позывной по машине.
 */
public class WSMethodOnShiftStarted extends WSMessage
{ 
    @SerializedName("params") WS_Shift params;
    
    @Override public void handle()
    {
        super.handle();
        
        DriverProfile profile = ServiceLocator.driverProfile();
        // carId and statusId are stored even when no department lists this car.
        profile.carId = params.carId;
        profile.statusId = params.statusId;

        // break leaves only the inner loop, so if several departments hold the car, the last one's
        // call sign wins. With no match, callSign keeps its old value.
        for(WS_DriverDeparmentDto department : profile.departments.values())
        {
            for(WS_Car car : department.cars)
            {
                if(car.id == params.carId)
                {
                    profile.callSign = department.callSign;
                    break;
                }
            }
        }
        
        App.instance.bus().post(new BusDriverInfoChanged());
    }
}
