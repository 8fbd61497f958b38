/*
 * Binds FragmentAlarm to its view: the constructor fills messageView and routes clicks on the
 * close button to onCloseButtonClicked, and unbind reverses both, throwing if it is called a
 * second time.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentAlarm_ViewBinding implements Unbinder {
  private FragmentAlarm target;

  /**
   * The close button has no field on the fragment, so its view is held here only so unbind can
   * remove its click listener.
   */
  private View alarm_close;

  @UiThread
  public FragmentAlarm_ViewBinding(final FragmentAlarm target, View source) {
    this.target = target;

    View view;
    target.messageView = Utils.findRequiredViewAsType(source, R.id.alarm_text, "field 'messageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_close, "method 'onCloseButtonClicked'");
    alarm_close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAlarm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;

    alarm_close.setOnClickListener(null);
    alarm_close = null;
  }
}
