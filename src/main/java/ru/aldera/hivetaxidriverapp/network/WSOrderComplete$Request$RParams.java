package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.network.models.WS_RouteDto;
import ru.aldera.hivetaxidriverapp.network.models.WS_TimeDto;
import ru.aldera.hivetaxidriverapp.trips.Order;

public final class WSOrderComplete$Request$RParams extends WSRequest$Params {
    @SerializedName("id")
    long id;
    @SerializedName("route")
    WS_RouteDto route;
    @SerializedName("time")
    WS_TimeDto time;
    @SerializedName("costCorrection")
    BigDecimal costCorrection;
    @SerializedName("taximeter")
    WSOrderComplete$DtoTaximeter taximeter;
    @SerializedName("bonuses")
    Float bonuses;

    public WSOrderComplete$Request$RParams(long id, Order order, Order contractorOrder, BigDecimal costCorrection) {
        this.id = id;
        // Converts to whole seconds, so 90500 ms becomes 90. Zero or less leaves time null.
        int s = (int) (order.durationMillis() / 1000L);
        if (s > 0) {
            this.time = new WS_TimeDto(s);
        }

        this.taximeter = new WSOrderComplete$DtoTaximeter();
        this.taximeter.ordinary = order.meter.getTracker().toList();
        // The contractor meter track is sent only when a contractor order exists.
        if (contractorOrder != null) {
            this.taximeter.contractor = contractorOrder.meter.getTracker().toList();
        }

        this.costCorrection = costCorrection;
        this.bonuses = order.bonuses;
    }
}
