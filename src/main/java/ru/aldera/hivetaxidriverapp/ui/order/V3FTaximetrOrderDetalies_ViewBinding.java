/*
 * Connects the order details fragment to its inflated layout. The constructor looks up three
 * required views by id, assigns them to the fragment's fields, and attaches a click listener to
 * the menu icon. unbind clears those fields and detaches the listener, and it may run only once.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class V3FTaximetrOrderDetalies_ViewBinding implements Unbinder {
  private V3FTaximetrOrderDetalies target;

  /**
   * Kept so that unbind can remove the listener from this view.
   */
  private View viewBaskMenu;

  public V3FTaximetrOrderDetalies_ViewBinding(final V3FTaximetrOrderDetalies target, View source) {
    this.target = target;

    View view;
    target.orderInfoAddressList = Utils.findRequiredViewAsType(source, R.id.order_info_address_list, "field 'orderInfoAddressList'", LinearLayout.class);
    target.orderLayoutInfoComment = Utils.findRequiredViewAsType(source, R.id.order_layout_info_comment, "field 'orderLayoutInfoComment'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.order_layout_info_comment_divider, "field 'divider'");
    // The description string only labels the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ic_tt_menu, "method 'onBaskMenu'");
    viewBaskMenu = view;
    view.setOnClickListener(new OrderDetaliesBaskMenuClickListener(this, target));
  }

  @Override
  public void unbind() {
    V3FTaximetrOrderDetalies target = this.target;
    // A second unbind call fails here because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderInfoAddressList = null;
    target.orderLayoutInfoComment = null;
    target.divider = null;

    viewBaskMenu.setOnClickListener(null);
    viewBaskMenu = null;
  }
}
