/*
 * Wires FragmentGPSStatus to its layout. The update and exit containers are stored as fields and
 * also act as buttons. The tutorial button only gets a listener. All three listeners are debounced
 * and their views kept so unbind can remove them.
 */
package ru.aldera.hivetaxidriverapp.ui.window;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentGPSStatus_ViewBinding implements Unbinder {
  private FragmentGPSStatus target;

  private View errorUpdView;

  private View errorExitView;

  private View errorYoutubeView;

  @UiThread
  public FragmentGPSStatus_ViewBinding(final FragmentGPSStatus target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the listener and the field; castView throws, naming the field, if the
    // view is not a LinearLayout.
    errorUpdView = view = Utils.findRequiredView(source, R.id.error_upd, "field 'errorUpd' and method 'onUpd'");
    target.errorUpd = Utils.castView(view, R.id.error_upd, "field 'errorUpd'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpd();
      }
    });
    errorExitView = view = Utils.findRequiredView(source, R.id.error_exit, "field 'errorExit' and method 'onExit'");
    target.errorExit = Utils.castView(view, R.id.error_exit, "field 'errorExit'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExit();
      }
    });
    // No field is kept for this view, only its listener.
    errorYoutubeView = view = Utils.findRequiredView(source, R.id.error_button_ytube, "method 'onYo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYo();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentGPSStatus target = this.target;
    // Calling unbind twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorUpd = null;
    target.errorExit = null;

    // Detaching listeners drops their captured reference to the fragment.
    errorUpdView.setOnClickListener(null);
    errorUpdView = null;
    errorExitView.setOnClickListener(null);
    errorExitView = null;
    errorYoutubeView.setOnClickListener(null);
    errorYoutubeView = null;
  }
}
