/*
 * Binds FragmentModelObjPushNews's annotated fields to the views found under source and wires the
 * close view's click to onClose. unbind nulls those fields and detaches the listener.
 */
package ru.aldera.hivetaxidriverapp.ui.push;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentModelObjPushNews_ViewBinding implements Unbinder {
  private FragmentModelObjPushNews target;

  private View viewClose;

  @UiThread
  public FragmentModelObjPushNews_ViewBinding(final FragmentModelObjPushNews target, View source) {
    this.target = target;

    View view;
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    // The close view backs both a field and a click handler. It is looked up once, cast to
    // TextView for the field and kept in viewClose so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.close, "field 'messageClose' and method 'onClose'");
    target.messageClose = Utils.castView(view, R.id.close, "field 'messageClose'", TextView.class);
    viewClose = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that come in quick succession, so a
    // fast double tap calls onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FragmentModelObjPushNews target = this.target;
    // Bindings can be cleared only once. A second unbind throws because target was set to null by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.time = null;
    target.title = null;
    target.message = null;
    target.messageClose = null;
    target.body = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
