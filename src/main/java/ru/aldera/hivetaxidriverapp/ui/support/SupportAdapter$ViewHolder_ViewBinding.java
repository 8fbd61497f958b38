/*
 * Assigns the support row holder's name text and icon image from views found by id in the row, and
 * clears both again on unbind. A missing id fails in the constructor, and the error message names
 * the field.
 */
package ru.aldera.hivetaxidriverapp.ui.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class SupportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SupportAdapter.ViewHolder target;

  @UiThread
  public SupportAdapter$ViewHolder_ViewBinding(SupportAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_support_name, "field 'tvName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_support_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SupportAdapter.ViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so unbind can succeed only once per
    // binding and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivIcon = null;
  }
}
