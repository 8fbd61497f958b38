/*
 * When the server reports the shift closed, the shift fields of the shared driver data are
 * cleared, and then subscribers are told through the event bus.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import driverdata.DataComponent;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded;

/**
 * onShiftEnded: the driver's shift is closed.
 */
public class WSMethodOnShiftEnded extends WSMessage
{
    @Override public void handle()
    {
        super.handle();
        DataComponent data = AppServices.dataComponent();
        data.callsign = null;
        // The status -1 and a null car id are the values written for a closed shift. They are set
        // before BusShiftEnded is posted.
        data.setShiftStatusId(-1);
        data.setShiftCarId(null);
        AppServices.eventBus().post(new BusShiftEnded());
    }
}
