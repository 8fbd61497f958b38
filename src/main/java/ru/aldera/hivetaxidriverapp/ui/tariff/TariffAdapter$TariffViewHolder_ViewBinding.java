/*
 * Fills a tariff row holder's four text views and its current-tariff marker from views located by
 * id in the row, and releases them all on unbind. Every lookup is required, so a layout missing
 * any id fails in the constructor with the field name in the message. unbind clears the stored
 * target first, so it works once and a second call throws.
 */
package ru.aldera.hivetaxidriverapp.ui.tariff;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class TariffAdapter$TariffViewHolder_ViewBinding implements Unbinder {
  private TariffAdapter.TariffViewHolder target;

  @UiThread
  public TariffAdapter$TariffViewHolder_ViewBinding(TariffAdapter.TariffViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_item_tariff_tariff_title, "field 'name'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.tv_item_tariff_tariff_cost, "field 'cost'", TextView.class);
    target.descriptionInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_tariff_tariff_description, "field 'descriptionInfo'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_item_tariff_tariff_comment, "field 'description'", TextView.class);
    // The marker is looked up as a plain View, so no cast to a widget type is checked.
    target.currentTariffMarker = Utils.findRequiredView(source, R.id.v_item_tariff_current_tariff_marker, "field 'currentTariffMarker'");
  }

  @Override
  public void unbind() {
    TariffAdapter.TariffViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.cost = null;
    target.descriptionInfo = null;
    target.description = null;
    target.currentTariffMarker = null;
  }
}
