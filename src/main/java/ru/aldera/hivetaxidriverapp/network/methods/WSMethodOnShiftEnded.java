package ru.aldera.hivetaxidriverapp.network.methods;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusDriverInfoChanged;
import ru.aldera.hivetaxidriverapp.network.WSMessage;
import ru.aldera.hivetaxidriverapp.orders.DriverProfile;
import ru.aldera.hivetaxidriverapp.radius.ShiftDefaults;

/**
 * Сообщение «Смена окончена»
 *
 * Приходит при окончании смены.
 */
public class WSMethodOnShiftEnded extends WSMessage
{
    /**
     * Resets call sign, status and shift clock unconditionally, then tells listeners that driver
     * info changed.
     */
    @Override public void handle()
    {
        super.handle();
        
        DriverProfile profile = ServiceLocator.driverProfile();
        profile.callSign = ShiftDefaults.defaultCallSign;
        profile.statusId = -1;
        profile.shiftClock.reset();

        App.instance.bus().post(new BusDriverInfoChanged());
    }
}
