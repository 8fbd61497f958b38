/*
 * Binds the version text of FragmentNewVersion and attaches debounced listeners to its close and
 * open-market views. Those two views have no fields in the fragment, so the binding keeps them
 * itself for unbind. unbind may run only once.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentNewVersion_ViewBinding implements Unbinder {
  private FragmentNewVersion target;

  /**
   * This reference is held only so that unbind can detach the listener from the close view.
   */
  private View closeView;

  private View openMarketView;

  @UiThread
  public FragmentNewVersion_ViewBinding(final FragmentNewVersion target, View source) {
    this.target = target;

    View view;
    target.alarmNewVersionVersion = Utils.findRequiredViewAsType(source, R.id.alarm_new_version_version, "field 'alarmNewVersionVersion'", TextView.class);
    // The description names only the method, because no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.alarm_newversion_close, "method 'onNewVersionCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewVersionCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_newversion_openmarket, "method 'onNewVersionOpenMarketClicked'");
    openMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewVersionOpenMarketClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentNewVersion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeated unbind hits the guard above.
    this.target = null;

    target.alarmNewVersionVersion = null;

    // Detaching the listeners drops the views' references to the fragment through the anonymous
    // listeners.
    closeView.setOnClickListener(null);
    closeView = null;
    openMarketView.setOnClickListener(null);
    openMarketView = null;
  }
}
