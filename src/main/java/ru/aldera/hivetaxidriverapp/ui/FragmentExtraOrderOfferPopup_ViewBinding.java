/*
 * Connects the popup's layout to its fragment: it looks up each required view by id, stores it in
 * the fragment's fields, and wires the two clickable areas to `onContBody` and `hidePopup` through
 * debounced listeners. `unbind` reverses all of this once. A second call throws, because the
 * target reference is cleared on the first call.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentExtraOrderOfferPopup_ViewBinding implements Unbinder {
  private FragmentExtraOrderOfferPopup target;

  /**
   * Clickable views are also kept here so `unbind` can detach their listeners after the fragment's
   * own fields are nulled.
   */
  private View contBodyView;

  private View feooBodyView;

  @UiThread
  public FragmentExtraOrderOfferPopup_ViewBinding(final FragmentExtraOrderOfferPopup target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the layout lacks the id, so
    // a layout mismatch shows up at bind time.
    target.ioConfirmProgressbar = Utils.findRequiredViewAsType(source, R.id.io_confirm_progressbar, "field 'ioConfirmProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.cont_body, "field 'contBody' and method 'onContBody'");
    target.contBody = view;
    contBodyView = view;
    // The debouncing listener drops rapid repeat taps, so the order screen is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContBody();
      }
    });
    target.ioAddrTitle = Utils.findRequiredViewAsType(source, R.id.io_address_title, "field 'ioAddrTitle'", TextView.class);
    target.trackDistance = Utils.findRequiredViewAsType(source, R.id.track_distance, "field 'trackDistance'", TextView.class);
    target.contDistRoute = Utils.findRequiredViewAsType(source, R.id.cont_dist_route, "field 'contDistRoute'", LinearLayout.class);
    target.ioDistanceToStart = Utils.findRequiredViewAsType(source, R.id.io_distance_to_start, "field 'ioDistanceToStart'", TextView.class);
    target.ioFareShortName = Utils.findRequiredViewAsType(source, R.id.feo_popup_fare_short_name, "field 'ioFareShortName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feoo_body, "method 'hidePopup'");
    feooBodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hidePopup();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentExtraOrderOfferPopup target = this.target;
    // Guards against a second unbind; the null target is the marker that bindings were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ioConfirmProgressbar = null;
    target.contBody = null;
    target.ioAddrTitle = null;
    target.trackDistance = null;
    target.contDistRoute = null;
    target.ioDistanceToStart = null;
    target.ioFareShortName = null;

    // Listeners are removed so the views no longer hold the fragment through the anonymous
    // classes.
    contBodyView.setOnClickListener(null);
    contBodyView = null;
    feooBodyView.setOnClickListener(null);
    feooBodyView = null;
  }
}
