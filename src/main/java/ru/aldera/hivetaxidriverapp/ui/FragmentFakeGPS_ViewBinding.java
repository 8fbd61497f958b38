/*
 * Binds the fake-GPS dialog's message view to its fragment field and wires the close button to
 * `dialogClose` through a debounced listener. `unbind` clears both and may run only once.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentFakeGPS_ViewBinding implements Unbinder {
  private FragmentFakeGPS target;

  private View dialogCloseView;

  @UiThread
  public FragmentFakeGPS_ViewBinding(final FragmentFakeGPS target, View source) {
    this.target = target;

    View view;
    // Throws at bind time, naming the field, if the layout has no view with this id.
    target.dialogMess = Utils.findRequiredViewAsType(source, R.id.dialog_mess, "field 'dialogMess'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'dialogClose'");
    dialogCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dialogClose();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentFakeGPS target = this.target;
    // A null target means bindings were already released; a repeated unbind is reported instead of
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogMess = null;

    // Removes the listener so the button no longer references the fragment.
    dialogCloseView.setOnClickListener(null);
    dialogCloseView = null;
  }
}
