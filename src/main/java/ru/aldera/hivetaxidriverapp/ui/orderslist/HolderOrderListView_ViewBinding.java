/*
 * Fills the holder's view fields from the inflated row and clears them again. The constructor
 * looks up each id in source, checks that the view found has the expected type, and stores it in
 * the matching package-private field of the holder. unbind sets each of those fields back to null
 * and drops the holder reference, and it can succeed only once.
 */
package ru.aldera.hivetaxidriverapp.ui.orderslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.CostView;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * ButterKnife.bind finds this class from the holder's class name and calls this constructor; the
 * instance is the Unbinder that bind returns.
 */
public final class HolderOrderListView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the bindings as
   * cleared.
   */
  private HolderOrderListView target;

  /**
   * Annotated to run on the UI thread, as it reads the view hierarchy of source.
   */
  @UiThread
  public HolderOrderListView_ViewBinding(HolderOrderListView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source, using
    // the description string to name the field; a view of another class fails the cast with an
    // exception as well.
    target.orderRowSupplyDistance = Utils.findRequiredViewAsType(source, R.id.order_info_dt_supply_distance, "field 'orderRowSupplyDistance'", TextView.class);
    target.orderRowKm = Utils.findRequiredViewAsType(source, R.id.order_row_km, "field 'orderRowKm'", TextView.class);
    target.ordersRowPreicon = Utils.findRequiredViewAsType(source, R.id.order_info_dt_preicon, "field 'ordersRowPreicon'", ImageView.class);
    target.ordersRowPretime = Utils.findRequiredViewAsType(source, R.id.order_info_dt_pretime, "field 'ordersRowPretime'", TextView.class);
    target.orderRowStartAddr = Utils.findRequiredViewAsType(source, R.id.order_row_start_addr, "field 'orderRowStartAddr'", TextView.class);
    target.orderRowFinishAddr = Utils.findRequiredViewAsType(source, R.id.order_row_finish_addr, "field 'orderRowFinishAddr'", TextView.class);
    target.orderRowBeznal = Utils.findRequiredViewAsType(source, R.id.order_row_beznal, "field 'orderRowBeznal'", ImageView.class);
    target.orderRowClientCost = Utils.findRequiredViewAsType(source, R.id.order_row_client_cost, "field 'orderRowClientCost'", TextView.class);
    target.orderRowDriverCost = Utils.findRequiredViewAsType(source, R.id.order_row_driver_cost, "field 'orderRowDriverCost'", TextView.class);
    target.currentOrdersRow = Utils.findRequiredViewAsType(source, R.id.current_orders_row, "field 'currentOrdersRow'", LinearLayout.class);
    target.orderRowStatusIcon = Utils.findRequiredViewAsType(source, R.id.order_row_status_icon, "field 'orderRowStatusIcon'", ImageView.class);
    target.orderCostModifier = Utils.findRequiredViewAsType(source, R.id.order_cost_modifier, "field 'orderCostModifier'", ImageView.class);
    target.orderRowStatus = Utils.findRequiredViewAsType(source, R.id.order_row_status, "field 'orderRowStatus'", TextView.class);
    target.ordersListFareShortName = Utils.findRequiredViewAsType(source, R.id.orders_list_fare_short_name, "field 'ordersListFareShortName'", TextView.class);
    target.orTariffType = Utils.findRequiredViewAsType(source, R.id.order_row_tariff_type, "field 'orTariffType'", ImageView.class);
    target.ioDistanceToStartIcon = Utils.findRequiredViewAsType(source, R.id.io_distance_to_start_icon, "field 'ioDistanceToStartIcon'", ImageView.class);
    target.contDistanseToStart = Utils.findRequiredViewAsType(source, R.id.cont_distanse_to_start, "field 'contDistanseToStart'", LinearLayout.class);
    target.contDistanseRoute = Utils.findRequiredViewAsType(source, R.id.cont_distanse_route, "field 'contDistanseRoute'", LinearLayout.class);
    target.trackDistance = Utils.findRequiredViewAsType(source, R.id.io_track_distance, "field 'trackDistance'", TextView.class);
    // The layout must declare a CostView at rub_client_cost, since the lookup checks for that
    // class.
    target.rubClientCost = Utils.findRequiredViewAsType(source, R.id.rub_client_cost, "field 'rubClientCost'", CostView.class);
  }

  /**
   * A second call throws, because the first call has already set target to null.
   */
  @Override
  public void unbind() {
    HolderOrderListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer references the holder even while its fields are
    // being reset.
    this.target = null;

    // After these assignments the holder must not be bound or refreshed again, since every view
    // field it reads is now null.
    target.orderRowSupplyDistance = null;
    target.orderRowKm = null;
    target.ordersRowPreicon = null;
    target.ordersRowPretime = null;
    target.orderRowStartAddr = null;
    target.orderRowFinishAddr = null;
    target.orderRowBeznal = null;
    target.orderRowClientCost = null;
    target.orderRowDriverCost = null;
    target.currentOrdersRow = null;
    target.orderRowStatusIcon = null;
    target.orderCostModifier = null;
    target.orderRowStatus = null;
    target.ordersListFareShortName = null;
    target.orTariffType = null;
    target.ioDistanceToStartIcon = null;
    target.contDistanseToStart = null;
    target.contDistanseRoute = null;
    target.trackDistance = null;
    target.rubClientCost = null;
  }
}
