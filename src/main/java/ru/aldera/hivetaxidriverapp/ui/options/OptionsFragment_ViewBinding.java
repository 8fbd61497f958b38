/*
 * Binds OptionsFragment's recycler and toolbar from the inflated view by id, throwing through
 * ButterKnife's Utils when either is missing. unbind nulls both fields. Because the target
 * reference is cleared on the first call, unbinding twice throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui.options;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class OptionsFragment_ViewBinding implements Unbinder {
  private OptionsFragment target;

  @UiThread
  public OptionsFragment_ViewBinding(OptionsFragment target, View source) {
    this.target = target;

    target.optionsRecycler = Utils.findRequiredViewAsType(source, R.id.rv_fragment_options_list, "field 'optionsRecycler'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_options_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OptionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsRecycler = null;
    target.toolbar = null;
  }
}
