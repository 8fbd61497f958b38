/*
 * Builds the Order.view.apply params for one view. The field initializers compute the limit and
 * filter at construction from the static WSSetOrdersViewApply.typeOrder and the radar state, so
 * typeOrder must be set first, as WSSetOrdersViewApply.request does.
 */
package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.orders.OrderingSettings;
import ru.aldera.hivetaxidriverapp.orders.RadarState;

final class WSSetOrdersViewApply$Request$OrdersViewApply extends WSRequest$Params
{


  @SerializedName("name")
  String name;

  @SerializedName("limit")
  Integer limit = getOrderViewLimit();

  @SerializedName("filter")
  WSSetOrdersViewApply$Request$OrdersViewApply$Filter filter = new WSSetOrdersViewApply$Request$OrdersViewApply$Filter(getRadius(), getMinOrderCost(), getOrderingMode());

  WSSetOrdersViewApply$Request$OrdersViewApply(String name)
  {
    this.name = name;
  }
  /**
   * Limit is 30 for any view but driver.assigned, where it is null; if typeOrder is null, the
   * thrown exception is printed and limit stays null.
   */
  private Integer getOrderViewLimit()
  {
    Integer limit=null;
    try
    {
      if(!WSSetOrdersViewApply.typeOrder.equals(WSSetOrdersViewApply.TYPE_ASSIGNED))
      {
        limit=30;
      }
    }
    catch(NullPointerException e)
    {
      e.printStackTrace();
    }
    return limit;
  }

  private Integer getRadius()
  {
    RadarState radarState = ServiceLocator.driverProfile().radarSource.current();
    // Radius and minimum cost are sent only with the radar on and the driver.current view;
    // otherwise radius is null and cost is 0.
    if ((radarState.enabled) && (WSSetOrdersViewApply.typeOrder.equals(WSSetOrdersViewApply.TYPE_CURRENT)))
      return(int)radarState.radius();
    else
      return null;
  }

  private int getMinOrderCost()
  {
    RadarState radarState = ServiceLocator.driverProfile().radarSource.current();
    if ((radarState.enabled) && (WSSetOrdersViewApply.typeOrder.equals(WSSetOrdersViewApply.TYPE_CURRENT)))
      return radarState.minOrderCost();
    else
      return 0;
  }

  private String getOrderingMode()
  {
    // For driver.current, mode 1 gives distance and any other mode gives panic-rev; other views
    // send no ordering.
    if (WSSetOrdersViewApply.typeOrder.equals(WSSetOrdersViewApply.TYPE_CURRENT))
    {
      if (OrderingSettings.mode == 1)
        return "distance";
      return "panic-rev";
    }
    return null;
  }
}
