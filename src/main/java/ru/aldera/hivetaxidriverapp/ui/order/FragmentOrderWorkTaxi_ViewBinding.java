/*
 * Binds the three status views of FragmentOrderWorkTaxi from the inflated layout; the fragment
 * keeps the returned Unbinder and calls unbind in onDestroyView. There are no listeners, so unbind
 * only clears the three fields and throws if the bindings were already cleared.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentOrderWorkTaxi_ViewBinding implements Unbinder {
  private FragmentOrderWorkTaxi target;

  @UiThread
  public FragmentOrderWorkTaxi_ViewBinding(FragmentOrderWorkTaxi target, View source) {
    this.target = target;

    // Each view must exist under the given id and be of the stated class, otherwise binding
    // throws.
    target.vStatuses = Utils.findRequiredViewAsType(source, R.id.order_work_taxi_statuses_view, "field 'vStatuses'", VOrderWorkStatuses.class);
    target.vAssigned = Utils.findRequiredViewAsType(source, R.id.order_work_taxi_stat_assigned_view, "field 'vAssigned'", VOrderWorkStatAssigned.class);
    target.vArrived = Utils.findRequiredViewAsType(source, R.id.order_work_taxi_stat_arrived_view, "field 'vArrived'", VOrderWorkStatArrived.class);
  }

  @Override
  public void unbind() {
    FragmentOrderWorkTaxi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatuses = null;
    target.vAssigned = null;
    target.vArrived = null;
  }
}
