/*
 * Connects the alarm-confirmation fragment to its layout: it assigns the time label, progress bar,
 * order-info container and both buttons. Taps on the container and the two buttons are routed to
 * the fragment's handlers. The constructor must get the fragment's inflated root view. `unbind`
 * must run exactly once; it nulls the fragment's fields and removes the three click listeners
 * through the views it kept.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentOrderAlarmConfirmation_ViewBinding implements Unbinder {
  private FragmentOrderAlarmConfirmation target;

  /**
   * These three views are held here because `unbind` has to remove their listeners after the
   * fragment's own fields are cleared.
   */
  private View viewButtonCancel;

  private View viewOrderInfo;

  private View viewButtonBuy;

  @UiThread
  public FragmentOrderAlarmConfirmation_ViewBinding(final FragmentOrderAlarmConfirmation target,
      View source) {
    this.target = target;

    View view;
    target.orderAlarmConfTime = Utils.findRequiredViewAsType(source, R.id.order_alarm_conf_time, "field 'orderAlarmConfTime'", TextView.class);
    target.orderAlarmConfProgressbar = Utils.findRequiredViewAsType(source, R.id.order_alarm_conf_progressbar, "field 'orderAlarmConfProgressbar'", ProgressBar.class);
    // The order-info container is both a field and a click target, so one lookup serves both.
    // Tapping it calls `onOrderInfoClicked`, which swaps this screen for the full order view.
    view = Utils.findRequiredView(source, R.id.order_alarm_conf_order_info, "field 'orderAlarmConfOrderInfo' and method 'onOrderInfoClicked'");
    target.orderAlarmConfOrderInfo = Utils.castView(view, R.id.order_alarm_conf_order_info, "field 'orderAlarmConfOrderInfo'", LinearLayout.class);
    viewOrderInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrderInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_alarm_conf_button_cancel, "field 'orderAlarmConfButtonCancel' and method 'onCancelClicked'");
    target.orderAlarmConfButtonCancel = Utils.castView(view, R.id.order_alarm_conf_button_cancel, "field 'orderAlarmConfButtonCancel'", TextView.class);
    viewButtonCancel = view;
    // Debounced like the other listeners, so rapid taps trigger at most one rejection prompt at a
    // time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_alarm_conf_button_buy, "field 'orderAlarmConfButtonBuy' and method 'onBuyClicked'");
    target.orderAlarmConfButtonBuy = Utils.castView(view, R.id.order_alarm_conf_button_buy, "field 'orderAlarmConfButtonBuy'", TextView.class);
    viewButtonBuy = view;
    // Debouncing here stops a double tap from sending two take requests in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentOrderAlarmConfirmation target = this.target;
    // Calling `unbind` a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderAlarmConfTime = null;
    target.orderAlarmConfProgressbar = null;
    target.orderAlarmConfOrderInfo = null;
    target.orderAlarmConfButtonCancel = null;
    target.orderAlarmConfButtonBuy = null;

    // Removing the listeners stops late taps from calling into a fragment whose views are already
    // null.
    viewOrderInfo.setOnClickListener(null);
    viewOrderInfo = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
    viewButtonBuy.setOnClickListener(null);
    viewButtonBuy = null;
  }
}
