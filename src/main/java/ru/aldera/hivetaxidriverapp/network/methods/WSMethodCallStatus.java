package ru.aldera.hivetaxidriverapp.network.methods;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrders;
import ru.aldera.hivetaxidriverapp.network.WSMessage;
import ru.aldera.hivetaxidriverapp.orders.Order;

/**
 * Сообщение «Статус вызова»
 * <p/>
 * Обновляет статус вызова у соответствующего заказа.
 */
public class WSMethodCallStatus extends WSMessage
{   
    @SerializedName("params") WSMethodCallStatus$CallStatus params;
    
    //обработчик входящего сообщения
    @Override
    public void handle()
    {
        super.handle();
        
        //поиск заказа по идентификатору
        Order order = ServiceLocator.driverProfile().orders.find(params.orderId);
        if(order != null)
        {
            //в найденном заказе меняем статус на приходящий
            order.status = params.status;
            //список обновлённых заказов
            HashSet<Long> orderIds = new HashSet<Long>();
            //добавляем идентификатор заказа
            orderIds.add(params.orderId);
            //отправляем в шину событий
            App.instance.bus().post(new BusUpdateOrders(orderIds));
        }
    }
}
