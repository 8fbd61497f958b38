/*
 * Wires ActivityAlarmAlertStatus to its layout. The constructor finds the two containers and the
 * message text by id and stores them in the activity's fields. It attaches debounced click
 * listeners that call the three button handlers, keeping each clicked view so unbind can detach
 * its listener. unbind may run only once.
 */
package ru.aldera.hivetaxidriverapp.ui.window;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityAlarmAlertStatus_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which marks the bindings as cleared.
   */
  private ActivityAlarmAlertStatus target;

  private View alarmCloseView;

  private View orderCancelOkView;

  private View orderCancelBackView;

  @UiThread
  public ActivityAlarmAlertStatus_ViewBinding(final ActivityAlarmAlertStatus target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has another type; the
    // quoted string names the field in that error.
    target.contAAAStatus = Utils.findRequiredViewAsType(source, R.id.cont_a_a_a_status, "field 'contAAAStatus'", LinearLayout.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.alarm_text, "field 'messageTextView'", TextView.class);
    target.contFAlarm = Utils.findRequiredViewAsType(source, R.id.cont_f_alarm, "field 'contFAlarm'", FrameLayout.class);
    View view;
    alarmCloseView = view = Utils.findRequiredView(source, R.id.alarm_close, "method 'onAlarmClose'");
    // DebouncingOnClickListener ignores a second click arriving before the first is handled, so a
    // handler that finishes the activity does not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlarmClose();
      }
    });
    orderCancelOkView = view = Utils.findRequiredView(source, R.id.order_cancel_ok, "method 'onOrderCancelOkClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderCancelOkClicked();
      }
    });
    orderCancelBackView = view = Utils.findRequiredView(source, R.id.order_cancel_back, "method 'onOrderCancelBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderCancelBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityAlarmAlertStatus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails the check above.
    this.target = null;

    target.contAAAStatus = null;
    target.messageTextView = null;
    target.contFAlarm = null;

    alarmCloseView.setOnClickListener(null);
    alarmCloseView = null;
    orderCancelOkView.setOnClickListener(null);
    orderCancelOkView = null;
    orderCancelBackView.setOnClickListener(null);
    orderCancelBackView = null;
  }
}
