package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Binds the version text field of an FNewVersion and wires its close and open-market buttons to
 * the fragment's handlers; unbind clears the field and both listeners and throws if it is called a
 * second time.
 */
public class FNewVersion_ViewBinding implements Unbinder {
  private FNewVersion target;

  private View closeView;

  private View openMarketView;

  public FNewVersion_ViewBinding(final FNewVersion target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the layout has no such view or it is not a
    // TextView.
    target.alarmNewversionVersion = Utils.findRequiredViewAsType(source, R.id.alarm_newversion_version, "field 'alarmNewversionVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_newversion_close, "method 'onNewversionCloseClicked'");
    closeView = view;
    // Debounced so quick repeated taps call onNewversionCloseClicked once; the listener captures
    // target, hence its removal in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewversionCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_newversion_openmarket, "method 'onNewversionOpenmarketClicked'");
    openMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewversionOpenmarketClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FNewVersion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail fast with IllegalStateException.
    this.target = null;

    target.alarmNewversionVersion = null;

    // Both listeners hold the fragment, so they are detached before the saved views are dropped.
    closeView.setOnClickListener(null);
    closeView = null;
    openMarketView.setOnClickListener(null);
    openMarketView = null;
  }
}
