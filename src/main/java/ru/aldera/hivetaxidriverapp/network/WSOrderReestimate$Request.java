package ru.aldera.hivetaxidriverapp.network;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.trips.Order;

/**
 * Request for method Order.reestimate, protocol version 2.2.
 */
public final class WSOrderReestimate$Request extends WSRequest {
   public WSOrderReestimate$Request(long id, Order order, Order orderContractor, BigDecimal costCorrection) {
      super("Order.reestimate", "2.2");
      // Params are built here, so order must be non-null before construction.
      this.params = new WSOrderReestimate$Request$RParams(this, id, order, orderContractor, costCorrection);
   }

   @Override
   public Class getHandlerClass() {
      return WSOrderReestimate.class;
   }
}
