package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Fills the option list and toolbar fields of an FOptions from its layout, throwing if either view
 * is missing or of another type, and nulls them again in unbind.
 */
public class FOptions_ViewBinding implements Unbinder {
  private FOptions target;

  public FOptions_ViewBinding(FOptions target, View source) {
    this.target = target;

    target.optionsList = Utils.findRequiredViewAsType(source, R.id.options_list, "field 'optionsList'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.options_toolbar, "field 'toolbar'", ToolbarV1.class);
  }

  @Override
  public void unbind() {
    FOptions target = this.target;
    // Nulling target first makes a repeated unbind throw IllegalStateException rather than
    // silently clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsList = null;
    target.toolbar = null;
  }
}
