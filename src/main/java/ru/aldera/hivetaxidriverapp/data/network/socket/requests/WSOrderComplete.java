package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import java.math.BigDecimal;

import driverdata.OrderInfo;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult;
import ru.aldera.hivetaxidriverapp.domain.taximeter.Taximeter;

public final class WSOrderComplete extends WSMessage {
    /**
     * Holds the id of the last completion request. Replies are reported against it, so overlapping
     * completions both report the newer id.
     */
    private static long id;

    /**
     * rate is the meter of the order's tariff; rateCounter, the meter of the other tariff, may be
     * null.
     */
    public static void request(long id, Taximeter rate, Taximeter rateCounter, BigDecimal costCorrection) {
        WSOrderComplete.id = id;
        OrderInfo oi = AppServices.dataComponent().getOrders().findById(id);
        if (oi != null) {
            // The order is marked locally before sending, and the flag stays set even if the
            // server rejects the completion.
            oi.completedByDriver = true;
        }
        AppServices.socketClient().sendRequest(new WSOrderComplete$Request(id, rate, rateCounter, costCorrection));
        // The order's track is finished, zipped and uploaded on the recorder's executor.
        AppServices.trackRecorder().startTrack(id, false);
    }

    @Override
    public void handle() {
        AppServices.eventBus().post(new BusHideProgress());
        super.handle();
        if (error == null) {
            AppServices.eventBus().post(new BusUpdateOrderStatusResult("complete", id));
        }
    }
}
