package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.orders.RadarState;
import ru.aldera.hivetaxidriverapp.radius.RadarItem;

/*
Описание
	Метод для установки настроек пассажирского радара
	 */
public class WSAutoOfferSetMaxRadius extends WSMessage {
    public static void request() {
        Integer maxOrderDistance = getValue();
        ServiceLocator.network().sendRequest(new WSAutoOfferSetMaxRadius$Request(maxOrderDistance));
    }

    /**
     * Returns null when the radar is off or the chosen item is inactive. Item values scale by
     * 1000: 2.5 becomes 2500.
     */
    private static Integer getValue() {
        Integer valueInMeters = null;
        RadarState radarState = ServiceLocator.state().radar.state();
        if (radarState.enabled) {
            RadarItem item = updateGUI(radarState);
            if (item.active) {
                valueInMeters = (int) (item.value * 1000.0F);
            }
        }
        return valueInMeters;
    }

    // Returns the last checked item, or checks and returns the first one if none is checked
    private static RadarItem updateGUI(RadarState rs) {
        RadarItem check = null;
        for (RadarItem ri : rs.items) {
            if (ri.checked) {
                check = ri;
            }
        }
        // This throws if the radar has no items. Checking the first item also changes the shared
        // radar state, not just this request.
        if (check == null) {
            check = rs.items.get(0);
            check.checked = true;
        }
        return check;
    }

    @Override
    public void handle() {
        super.handle();
    }
}
