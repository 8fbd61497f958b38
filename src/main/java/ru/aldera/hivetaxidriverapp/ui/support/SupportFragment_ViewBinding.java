/*
 * Looks up the support screen's list and toolbar by id in the given root view and assigns them to
 * the fragment's fields, failing with the field name if either is missing. unbind nulls both
 * fields and can run only once per binding; a repeat call throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui.support;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class SupportFragment_ViewBinding implements Unbinder {
  private SupportFragment target;

  @UiThread
  public SupportFragment_ViewBinding(SupportFragment target, View source) {
    this.target = target;

    target.mRvSupport = Utils.findRequiredViewAsType(source, R.id.f_support_recycler_view, "field 'mRvSupport'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_support_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SupportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSupport = null;
    target.toolbar = null;
  }
}
