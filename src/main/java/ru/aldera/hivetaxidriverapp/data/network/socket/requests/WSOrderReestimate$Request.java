/*
 * Builds the "Order.reestimate" socket request at protocol version "2.2", packing the order id,
 * the main and optional second taximeter and the cost correction into its params.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.taximeter.Taximeter;

public final class WSOrderReestimate$Request extends WSRequest {
   public WSOrderReestimate$Request(long id, Taximeter rate, Taximeter rateCounter, BigDecimal costCorrection) {
      super("Order.reestimate", "2.2");
      // Params are built here, so rate must be non-null before construction.
      this.params = new WSOrderReestimate$Request$RParams(id, rate, rateCounter, costCorrection);
   }

   @Override
   public Class getHandlerClass() {
      // Replies to this request are parsed and handled as WSOrderReestimate.
      return WSOrderReestimate.class;
   }
}
