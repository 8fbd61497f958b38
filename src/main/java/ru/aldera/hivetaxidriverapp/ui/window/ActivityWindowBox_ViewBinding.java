/*
 * Wires ActivityWindowBox to its layout. It stores the idle icon and the idle label, which also
 * serves as the idle toggle button. It attaches debounced listeners for the idle, close and
 * go-to-work buttons, keeping each view so unbind can clear it.
 */
package ru.aldera.hivetaxidriverapp.ui.window;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityWindowBox_ViewBinding implements Unbinder {
  private ActivityWindowBox target;

  private View setIdleView;

  private View closeButtonView;

  private View taximetrButtonView;

  @UiThread
  public ActivityWindowBox_ViewBinding(final ActivityWindowBox target, View source) {
    this.target = target;

    View view;
    target.iconIdle = Utils.findRequiredViewAsType(source, R.id.icon_idle, "field 'iconIdle'", ImageView.class);
    // Looked up once as a plain view for the listener, then cast to TextView for the field;
    // castView throws on a type mismatch, naming the field.
    view = Utils.findRequiredView(source, R.id.tv_set_idle, "field 'setIdle' and method 'onIdleItem'");
    target.setIdle = Utils.castView(view, R.id.tv_set_idle, "field 'setIdle'", TextView.class);
    setIdleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdleItem();
      }
    });
    closeButtonView = view = Utils.findRequiredView(source, R.id.iv_window_close, "method 'windowClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.windowClose();
      }
    });
    taximetrButtonView = view = Utils.findRequiredView(source, R.id.to_taximetr, "method 'toTaximetr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTaximetr();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityWindowBox target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIdle = null;
    target.setIdle = null;

    // Removing the listeners drops their captured reference to the activity.
    setIdleView.setOnClickListener(null);
    setIdleView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    taximetrButtonView.setOnClickListener(null);
    taximetrButtonView = null;
  }
}
