/*
 * Finds the tariff screen's toolbar and list by id in the root view and stores them in the
 * fragment's fields, failing with the field's name if either is absent. unbind nulls both fields
 * and the held fragment, so a second call throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui.tariff;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class TariffsFragment_ViewBinding implements Unbinder {
  private TariffsFragment target;

  @UiThread
  public TariffsFragment_ViewBinding(TariffsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_tariffs, "field 'toolbar'", Toolbar.class);
    target.rvTariffList = Utils.findRequiredViewAsType(source, R.id.rv_fragment_tariffs, "field 'rvTariffList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TariffsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvTariffList = null;
  }
}
