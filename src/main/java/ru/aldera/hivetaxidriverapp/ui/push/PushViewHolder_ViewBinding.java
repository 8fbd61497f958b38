/*
 * Connects a PushViewHolder's view fields to views in its item layout and sends taps on the
 * container row to the holder's onContView handler. The constructor looks up each required view
 * and casts it to the field's type, and unbind later clears those fields. Each binding supports
 * one unbind call; a second call throws.
 */
package ru.aldera.hivetaxidriverapp.ui.push;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class PushViewHolder_ViewBinding implements Unbinder {
  private PushViewHolder target;

  private View viewContView;

  @UiThread
  public PushViewHolder_ViewBinding(final PushViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cont_view, "field 'contView' and method 'onContView'");
    target.contView = Utils.castView(view, R.id.cont_view, "field 'contView'", LinearLayout.class);
    // The clicked view is kept here because unbind nulls target.contView first but still has to
    // remove this listener.
    viewContView = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before the previous
    // one has been released, so a rapid double tap reaches onContView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContView();
      }
    });
    target.time = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'time'", TextView.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'okButton'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    PushViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contView = null;
    target.time = null;
    target.okButton = null;
    target.title = null;
    target.message = null;

    viewContView.setOnClickListener(null);
    viewContView = null;
  }
}
