/*
 * Connects the FAlarm message text view and attaches a click listener to its close view. unbind
 * clears the field, detaches the listener and throws IllegalStateException if it is called a
 * second time.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FAlarm_ViewBinding implements Unbinder {
  private FAlarm target;

  /**
   * Stored only so unbind can remove the listener; the close view has no field on the target.
   */
  private View alarmCloseView;

  public FAlarm_ViewBinding(final FAlarm target, View source) {
    this.target = target;

    View view;
    target.messageView = Utils.findRequiredViewAsType(source, R.id.alarm_text, "field 'messageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_close, "method 'onCloseButtonClicked'");
    alarmCloseView = view;
    view.setOnClickListener(new AlarmCloseClickListener(this, target));
  }

  @Override
  public void unbind() {
    FAlarm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;

    alarmCloseView.setOnClickListener(null);
    alarmCloseView = null;
  }
}
