/*
 * Connects ActivityOrderMessageBox to its layout: the constructor finds fifteen views by id in
 * source and assigns each to the matching package-private field of the target, checking its type.
 * unbind sets the same fields back to null and may run only once. The activity gets this object
 * from ButterKnife.bind in onCreate and calls unbind in onDestroy.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityOrderMessageBox_ViewBinding implements Unbinder {
  /**
   * Non-null while the views are bound; null marks the bindings as already cleared.
   */
  private ActivityOrderMessageBox target;

  @UiThread
  public ActivityOrderMessageBox_ViewBinding(ActivityOrderMessageBox target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from source or the view has another
    // type; the quoted field name is used in that error message.
    target.ioDistanceToStartIcon = Utils.findRequiredViewAsType(source, R.id.io_distance_to_start_icon, "field 'ioDistanceToStartIcon'", ImageView.class);
    target.orderTrackDistance = Utils.findRequiredViewAsType(source, R.id.io_track_distance, "field 'orderTrackDistance'", TextView.class);
    target.orderRowSupplyDistance = Utils.findRequiredViewAsType(source, R.id.order_info_dt_supply_distance, "field 'orderRowSupplyDistance'", TextView.class);
    target.orderRowKm = Utils.findRequiredViewAsType(source, R.id.order_row_km, "field 'orderRowKm'", TextView.class);
    target.ordersRowPreicon = Utils.findRequiredViewAsType(source, R.id.order_info_dt_preicon, "field 'ordersRowPreicon'", ImageView.class);
    target.ordersRowPretime = Utils.findRequiredViewAsType(source, R.id.order_info_dt_pretime, "field 'ordersRowPretime'", TextView.class);
    target.orderRowStartAddr = Utils.findRequiredViewAsType(source, R.id.order_row_start_addr, "field 'orderRowStartAddr'", TextView.class);
    target.orderRowFinishAddr = Utils.findRequiredViewAsType(source, R.id.order_row_finish_addr, "field 'orderRowFinishAddr'", TextView.class);
    target.orderRowBeznal = Utils.findRequiredViewAsType(source, R.id.order_row_beznal, "field 'orderRowBeznal'", ImageView.class);
    target.orderRowClientCost = Utils.findRequiredViewAsType(source, R.id.order_row_client_cost, "field 'orderRowClientCost'", TextView.class);
    target.orderRowDriverCost = Utils.findRequiredViewAsType(source, R.id.order_row_driver_cost, "field 'orderRowDriverCost'", TextView.class);
    target.orderRowDriverCostMinimum = Utils.findRequiredViewAsType(source, R.id.order_row_driver_cost_minimum, "field 'orderRowDriverCostMinimum'", TextView.class);
    target.orderRowStatusIcon = Utils.findRequiredViewAsType(source, R.id.order_row_status_icon, "field 'orderRowStatusIcon'", ImageView.class);
    target.orderRowStatus = Utils.findRequiredViewAsType(source, R.id.order_row_status, "field 'orderRowStatus'", TextView.class);
    target.ordersListFareShortName = Utils.findRequiredViewAsType(source, R.id.aomb_list_fare_short_name, "field 'ordersListFareShortName'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityOrderMessageBox target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind hit the check above.
    this.target = null;

    // Setting each field to null drops the activity's references to its views once it is
    // destroyed.
    target.ioDistanceToStartIcon = null;
    target.orderTrackDistance = null;
    target.orderRowSupplyDistance = null;
    target.orderRowKm = null;
    target.ordersRowPreicon = null;
    target.ordersRowPretime = null;
    target.orderRowStartAddr = null;
    target.orderRowFinishAddr = null;
    target.orderRowBeznal = null;
    target.orderRowClientCost = null;
    target.orderRowDriverCost = null;
    target.orderRowDriverCostMinimum = null;
    target.orderRowStatusIcon = null;
    target.orderRowStatus = null;
    target.ordersListFareShortName = null;
  }
}
