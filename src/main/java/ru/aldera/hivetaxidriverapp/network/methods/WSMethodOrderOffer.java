package ru.aldera.hivetaxidriverapp.network.methods;

import android.content.Intent;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.network.WSMessage;
import ru.aldera.hivetaxidriverapp.network.models.WS_Order;
import ru.aldera.hivetaxidriverapp.orders.DriverProfile;
import ru.aldera.hivetaxidriverapp.orders.Order;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;

/**
 * Сообщение «Предложение заказа»
 * <p>
 * Извещает об отправке водителю предложения на взятие нового заказа.
 */
public class WSMethodOrderOffer extends WSMessage
{
    @SerializedName("params") WSMethodOrderOffer$Params params;
    
    //обработчик
    @Override public void handle()
    {
        super.handle();
        //профиль водителя
        DriverProfile profile = ServiceLocator.driverProfile();
        //заказ из параметров сообщения
        WS_Order order=params.order;
        //добавляем заказ как предложение
        Order offer = profile.orders.attach(order, 3);
        
        if(offer != null)
        {
            offer.offerId = params.offerId;
            // The expiry is an absolute time on the shift clock, built from the server's ttl.
            offer.offerExpiresAt = profile.shiftClock.fromTtl(params.ttl).getMillis();
            offer.offerSecondsLeft = (int)(offer.offerExpiresAt - profile.shiftClock.nowMillis());
            
            Intent offerIntent = new Intent(App.instance, ActivityWork.class);
            offerIntent.setAction("SHOW_OFFER_ORDER");
            offerIntent.putExtra("orderId", offer.id);
            // CLEAR_TOP reuses an existing ActivityWork by removing screens above it. NEW_TASK is
            // required because the Application context starts the activity.
            offerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            offerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.instance.startActivity(offerIntent);
        }
    }
}
