/*
 * Sends a switch of one car option on or off. After the base class reports any error, the reply
 * posts BusCarOptionUpdated with true exactly when the server returned an error.
 */
package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusCarOptionUpdated;

public class WSCarUpdate extends WSMessage {
    public static void request(long carId, long carOptionId, boolean active) {
        ServiceLocator.network().sendRequest(new WSCarUpdate$Request(carId, carOptionId, active));
    }

    @Override
    public void handle() {
        super.handle();
        App.instance.bus().post(new BusCarOptionUpdated(this.error != null));
    }
}
