/*
 * Fills the three text-view fields of ViewDetailLine from the view passed as source, throwing if
 * any id is missing or is of another class; unbind nulls them and throws on a second call.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ViewDetailLine_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields; null means the bindings are cleared.
   */
  private ViewDetailLine target;

  @UiThread
  public ViewDetailLine_ViewBinding(ViewDetailLine target, View source) {
    this.target = target;

    target.detailLineHeader = Utils.findRequiredViewAsType(source, R.id.detail_line_header, "field 'detailLineHeader'", TextView.class);
    target.detailLineDetail = Utils.findRequiredViewAsType(source, R.id.detail_line_detail, "field 'detailLineDetail'", TextView.class);
    target.detailLineCost = Utils.findRequiredViewAsType(source, R.id.detail_line_cost, "field 'detailLineCost'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewDetailLine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailLineHeader = null;
    target.detailLineDetail = null;
    target.detailLineCost = null;
  }
}
