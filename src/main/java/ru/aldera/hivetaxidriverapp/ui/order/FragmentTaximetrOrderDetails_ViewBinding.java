/*
 * Connects a FragmentTaximetrOrderDetails to its layout in the ButterKnife style: the constructor
 * finds four required views by ID, failing if any is missing or has the wrong type, and stores
 * them in the fragment's fields. No listeners are attached, so unbind only nulls those fields, and
 * a second unbind call throws.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTaximetrOrderDetails_ViewBinding implements Unbinder {
  private FragmentTaximetrOrderDetails target;

  @UiThread
  public FragmentTaximetrOrderDetails_ViewBinding(FragmentTaximetrOrderDetails target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_order_details_toolbar, "field 'toolbar'", Toolbar.class);
    target.orderInfoAddressList = Utils.findRequiredViewAsType(source, R.id.order_info_address_list, "field 'orderInfoAddressList'", LinearLayout.class);
    target.orderLayoutInfoComment = Utils.findRequiredViewAsType(source, R.id.order_layout_info_comment, "field 'orderLayoutInfoComment'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.order_layout_info_comment_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    // The target field is nulled before the fragment fields so that any later call hits the
    // IllegalStateException.
    FragmentTaximetrOrderDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.orderInfoAddressList = null;
    target.orderLayoutInfoComment = null;
    target.divider = null;
  }
}
