package ru.aldera.hivetaxidriverapp.network.methods;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrderStatusResult;
import ru.aldera.hivetaxidriverapp.network.WSMessage;
import ru.aldera.hivetaxidriverapp.orders.DriverProfile;

/**
 * Сообщение «Завершение предложения»
 *
 * Извещает об окончании предложения заказа.
 */
public class WSMethodOrderOfferExpired extends WSMessage
{
    @SerializedName("params") WSMethodOrderOfferExpired$Params params;
    
    @Override public void handle()
    {
        // The offer is cleared even when the message carries an error. The status update is posted
        // only on success.
        super.handle();

        //профиль водителя
        DriverProfile profile = ServiceLocator.driverProfile();
        //очищаем предложение
        profile.orders.clearOffer();
        //если нет ошибок, сообщаем об обновлении статуса заказа
        if(error == null)
            App.instance.bus().post(new BusUpdateOrderStatusResult(null, 0L));
    }
}
