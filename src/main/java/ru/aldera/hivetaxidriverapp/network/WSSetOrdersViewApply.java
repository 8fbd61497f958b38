/*
 * Starts loading an order view. request stores the view type in static state that the params
 * builder reads, marks the start in the driver profile and on the bus with true, then sends.
 * handle posts false on the bus before the base handling.
 */
package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusIsStartOrdersViewApply;

public final class WSSetOrdersViewApply extends WSMessage
{
    static String typeOrder;

    public static final String TYPE_CURRENT="driver.current";
    static final String TYPE_ASSIGNED="driver.assigned";
    static final String TYPE_PREORDERS="driver.preorders";

    public static void request(String type)
    {
        typeOrder=type;
        ServiceLocator.driverProfile().ordersViewApplyStarted=true;
        App.instance.bus().post(new BusIsStartOrdersViewApply(true));
        ServiceLocator.network().sendRequest(new WSSetOrdersViewApply$Request(type));
    }


    @Override public void handle()
    {
        App.instance.bus().post(new BusIsStartOrdersViewApply(false));
        super.handle();
    }
}
