/*
 * Binds FragmentTransferMoneyFinish to its layout. One required view is both stored in emptyView
 * and given a debounced click listener that calls onFinishClicked, and unbind clears both exactly
 * once.
 */
package ru.aldera.hivetaxidriverapp.ui.transfer;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTransferMoneyFinish_ViewBinding implements Unbinder {
  private FragmentTransferMoneyFinish target;

  private View finishView;

  @UiThread
  public FragmentTransferMoneyFinish_ViewBinding(final FragmentTransferMoneyFinish target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method because the same id serves each.
    view = Utils.findRequiredView(source, R.id.f_transfer_finish, "field 'emptyView' and method 'onFinishClicked'");
    target.emptyView = view;
    // Kept separately so the listener can still be removed after target.emptyView has been
    // cleared.
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishClicked();
      }
    });
  }

  @Override
  public void unbind() {
    final FragmentTransferMoneyFinish target = this.target;
    // Guards against a second unbind, which would otherwise dereference cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
