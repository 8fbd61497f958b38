/*
 * Binds FragmentOptions' optionsList and toolbar to views looked up by id, and nulls both on
 * unbind; no click listeners are involved.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentOptions_ViewBinding implements Unbinder {
  private FragmentOptions target;

  @UiThread
  public FragmentOptions_ViewBinding(FragmentOptions target, View source) {
    this.target = target;

    // Both lookups are required and type-checked, so a missing id or a wrong view class throws.
    target.optionsList = Utils.findRequiredViewAsType(source, R.id.options_list, "field 'optionsList'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.options_toolbar, "field 'toolbar'", ToolbarV1.class);
  }

  @Override
  public void unbind() {
    FragmentOptions target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsList = null;
    target.toolbar = null;
  }
}
