/*
 * Wires the five views of an HOrderInfoAddress row (icon, address, extra info, comment and arrow)
 * from a source view into the holder's fields, and clears them again. The constructor resolves
 * each view by resource id and checks its type. unbind nulls every field and drops the target
 * reference, so it works once per binding.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class HOrderInfoAddress_ViewBinding implements Unbinder {
  private HOrderInfoAddress target;

  public HOrderInfoAddress_ViewBinding(HOrderInfoAddress target, View source) {
    this.target = target;

    target.orderInfoAddrIcon = Utils.findRequiredViewAsType(source, R.id.order_info_addr_icon, "field 'orderInfoAddrIcon'", ImageView.class);
    target.orderInfoAddr = Utils.findRequiredViewAsType(source, R.id.order_info_addr, "field 'orderInfoAddr'", TextView.class);
    target.orderInfoAddrInfo = Utils.findRequiredViewAsType(source, R.id.order_info_addr_info, "field 'orderInfoAddrInfo'", TextView.class);
    target.orderInfoAddrComment = Utils.findRequiredViewAsType(source, R.id.order_info_addr_comment, "field 'orderInfoAddrComment'", TextView.class);
    target.orderInfoAddrArrow = Utils.findRequiredViewAsType(source, R.id.order_info_addr_arrow, "field 'orderInfoAddrArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    HOrderInfoAddress target = this.target;
    // Because target is cleared first, a second unbind finds null and throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderInfoAddrIcon = null;
    target.orderInfoAddr = null;
    target.orderInfoAddrInfo = null;
    target.orderInfoAddrComment = null;
    target.orderInfoAddrArrow = null;
  }
}
