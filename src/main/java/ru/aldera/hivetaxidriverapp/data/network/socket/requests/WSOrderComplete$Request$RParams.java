/*
 * Builds the params of an order completion request from the order's meters. The constructor reads
 * the duration, track points and used bonuses from rate. It adds the other tariff's track when
 * rateCounter is given and copies the cost correction as is. rate must not be null, because the
 * constructor calls it without checks.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.taximeter.Taximeter;

public final class WSOrderComplete$Request$RParams extends WSRequest.Params {
    @SerializedName("id")
    long id;
    @SerializedName("time")
    WSOrderReestimate$TimeDto time;
    @SerializedName("costCorrection")
    BigDecimal costCorrection;
    @SerializedName("taximeter")
    WSOrderReestimate$DtoTaximeter taximeter;
    @SerializedName("bonuses")
    Float bonuses;

    public WSOrderComplete$Request$RParams(long id, Taximeter rate, Taximeter rateCounter, BigDecimal costCorrection) {
        this.id = id;
        // Converts to whole seconds, so 90500 ms becomes 90. Zero or less leaves time null.
        int s = (int) (rate.durationMillis() / 1000L);
        if (s > 0) {
            this.time = new WSOrderReestimate$TimeDto(s);
        }

        this.taximeter = new WSOrderReestimate$DtoTaximeter();
        this.taximeter.ordinary = rate.trackPoints();
        // The track of the other tariff is sent only when it exists.
        if (rateCounter != null) {
            this.taximeter.contractor = rateCounter.trackPoints();
        }

        // Copied without checks.
        this.costCorrection = costCorrection;
        this.bonuses = rate.getUsedBonuses();
    }
}
