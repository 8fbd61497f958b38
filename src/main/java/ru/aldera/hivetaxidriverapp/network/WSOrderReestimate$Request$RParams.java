package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.network.models.WS_RouteDto;
import ru.aldera.hivetaxidriverapp.network.models.WS_TimeDto;
import ru.aldera.hivetaxidriverapp.trips.Order;

public final class WSOrderReestimate$Request$RParams extends WSRequest$Params {
   @SerializedName("id") long id;
   @SerializedName("route") WS_RouteDto route;
   @SerializedName("time") WS_TimeDto time;
   @SerializedName("bonuses") Float bonuses;
   @SerializedName("taximeter") WSOrderReestimate$DtoTaximeter taximeter;
   @SerializedName("costCorrection") BigDecimal costCorrection;
   final WSOrderReestimate$Request this$0;

   public WSOrderReestimate$Request$RParams(WSOrderReestimate$Request request, long id, Order order, Order orderContractor, BigDecimal costCorrection) {
      this.this$0 = request;
      this.id = id;
      // duration() is in milliseconds and is truncated to whole seconds, e.g. 90500 ms gives 90.
      int time = (int)(order.duration() / 1000L);
      // Under one second, time stays null and no duration is attached.
      if (time > 0) {
         this.time = new WS_TimeDto(time);
      }

      this.taximeter = new WSOrderReestimate$DtoTaximeter();
      // The ordinary track always comes from order, so order must not be null.
      this.taximeter.ordinary = order.meter.getTracker().toList();
      // Without a contractor order, only the ordinary track is sent.
      if (orderContractor != null) {
         this.taximeter.contractor = orderContractor.meter.getTracker().toList();
      }

      this.costCorrection = costCorrection;
      this.bonuses = order.bonuses;
   }
}
