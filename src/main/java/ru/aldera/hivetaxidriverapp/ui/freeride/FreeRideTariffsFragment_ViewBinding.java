/*
 * Connects FreeRideTariffsFragment to its layout. The constructor looks up the toolbar and the
 * tariff list by id into the fragment's fields and makes the next button call
 * onTariffSelectedClick; unbind undoes all of this. A missing view, or one of the wrong type,
 * makes the lookup throw.
 */
package ru.aldera.hivetaxidriverapp.ui.freeride;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FreeRideTariffsFragment_ViewBinding implements Unbinder {
  private FreeRideTariffsFragment target;

  private View tariffNextView;

  @UiThread
  public FreeRideTariffsFragment_ViewBinding(final FreeRideTariffsFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_free_ride_tariffs, "field 'toolbar'", Toolbar.class);
    target.rvTariffs = Utils.findRequiredViewAsType(source, R.id.rv_free_ride_tariffs, "field 'rvTariffs'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_free_ride_tariff_next, "method 'onTariffSelectedClick'");
    tariffNextView = view;
    // DebouncingOnClickListener drops a further click that comes before the first has been
    // handled, so a fast double tap confirms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTariffSelectedClick();
      }
    });
  }

  @Override
  public void unbind() {
    FreeRideTariffsFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvTariffs = null;

    // Removing the listener drops its reference to the fragment along with the view.
    tariffNextView.setOnClickListener(null);
    tariffNextView = null;
  }
}
