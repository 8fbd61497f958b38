/*
 * Looks up the three status-row views by resource id and assigns them into an HOrderStat, checking
 * each type. unbind nulls them and drops the target, so a second call throws.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class HOrderStat_ViewBinding implements Unbinder {
  private HOrderStat target;

  public HOrderStat_ViewBinding(HOrderStat target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source, so the layout must contain
    // all three views.
    target.orderStatIcon = Utils.findRequiredViewAsType(source, R.id.order_stat_icon, "field 'orderStatIcon'", ImageView.class);
    target.orderStatText = Utils.findRequiredViewAsType(source, R.id.order_stat_text, "field 'orderStatText'", TextView.class);
    target.orderStatTime = Utils.findRequiredViewAsType(source, R.id.order_stat_time, "field 'orderStatTime'", TextView.class);
  }

  @Override
  public void unbind() {
    HOrderStat target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderStatIcon = null;
    target.orderStatText = null;
    target.orderStatTime = null;
  }
}
