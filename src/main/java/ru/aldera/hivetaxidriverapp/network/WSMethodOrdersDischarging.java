/*
 * Sends the orders-discharging flag to the server; every reply, error or not, posts
 * BusOrdersDischargingChanged after the base class has handled any error.
 */
package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusOrdersDischargingChanged;

public class WSMethodOrdersDischarging extends WSMessage{
    @Override
    public void handle() {
        super.handle();
        App.instance.bus().post(new BusOrdersDischargingChanged());
    }

    public static void request(boolean discharging) {
        ServiceLocator.network().sendRequest(new WSMethodOrdersDischarging$Request(discharging));
    }
}
