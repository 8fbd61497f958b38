/*
 * Fills an HOrderOption's name, value, name-value and beznal-icon fields from a source view by
 * resource id, failing if a view is missing or has the wrong type. unbind reverses this by nulling
 * all four fields and the stored target.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class HOrderOption_ViewBinding implements Unbinder {
  private HOrderOption target;

  public HOrderOption_ViewBinding(HOrderOption target, View source) {
    this.target = target;

    target.orderInfoOptionName = Utils.findRequiredViewAsType(source, R.id.order_info_option_name, "field 'orderInfoOptionName'", TextView.class);
    target.orderInfoOptionValue = Utils.findRequiredViewAsType(source, R.id.order_info_option_value, "field 'orderInfoOptionValue'", TextView.class);
    target.orderInfoOptionNameValue = Utils.findRequiredViewAsType(source, R.id.order_info_option_name_value, "field 'orderInfoOptionNameValue'", TextView.class);
    target.oioBeznalIcon = Utils.findRequiredViewAsType(source, R.id.order_info_option_beznal_icon, "field 'oioBeznalIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    HOrderOption target = this.target;
    // The target reference doubles as a guard: after the first unbind it is null, so a repeated
    // call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderInfoOptionName = null;
    target.orderInfoOptionValue = null;
    target.orderInfoOptionNameValue = null;
    target.oioBeznalIcon = null;
  }
}
