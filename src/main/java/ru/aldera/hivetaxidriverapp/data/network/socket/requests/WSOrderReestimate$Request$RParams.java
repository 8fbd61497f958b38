package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.taximeter.Taximeter;

public final class WSOrderReestimate$Request$RParams extends WSRequest.Params {
   @SerializedName("id") long id;
   @SerializedName("time") WSOrderReestimate$TimeDto time;
   @SerializedName("bonuses") Float bonuses;
   @SerializedName("taximeter") WSOrderReestimate$DtoTaximeter taximeter;
   @SerializedName("costCorrection") BigDecimal costCorrection;

   public WSOrderReestimate$Request$RParams(long id, Taximeter rate, Taximeter rateCounter, BigDecimal costCorrection) {
      this.id = id;
      // durationMillis() is truncated to whole seconds, e.g. 90500 ms gives 90.
      int time = (int)(rate.durationMillis() / 1000L);
      // Under one second, time stays null and no duration is attached.
      if (time > 0) {
         this.time = new WSOrderReestimate$TimeDto(time);
      }
      this.taximeter = new WSOrderReestimate$DtoTaximeter();
      // The ordinary track always comes from rate, so rate must not be null.
      this.taximeter.ordinary = rate.trackPoints();
      // Without the other tariff's meter, only the ordinary track is sent.
      if (rateCounter != null) {
         this.taximeter.contractor = rateCounter.trackPoints();
      }
      this.costCorrection = costCorrection;
      this.bonuses = rate.getUsedBonuses();
   }
}
