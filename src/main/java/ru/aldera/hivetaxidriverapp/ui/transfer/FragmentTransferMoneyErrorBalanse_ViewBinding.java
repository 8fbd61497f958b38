/*
 * Connects FragmentTransferMoneyErrorBalanse to its inflated layout. The constructor looks up the
 * info text view and the two buttons, stores the text view in the fragment and routes the button
 * clicks to onCancel and onSendSumm. unbind reverses all of that and may run only once.
 */
package ru.aldera.hivetaxidriverapp.ui.transfer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTransferMoneyErrorBalanse_ViewBinding implements Unbinder {
  private FragmentTransferMoneyErrorBalanse target;

  private View cancelView;

  private View sendSummView;

  @UiThread
  public FragmentTransferMoneyErrorBalanse_ViewBinding(final FragmentTransferMoneyErrorBalanse target,
      View source) {
    this.target = target;

    View view;
    // The quoted description names the target in the exception thrown when the id is missing or
    // the view is not a TextView.
    target.fTransferInfo = Utils.findRequiredViewAsType(source, R.id.f_transfer_info, "field 'fTransferInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.f_transfer_cancel, "method 'onCancel'");
    // The button is kept in a field so unbind can detach its listener later.
    cancelView = view;
    // The debouncing listener ignores further clicks until the re-enable it posts to the main
    // thread has run, so a quick double tap calls onCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.f_transfer_send_summ, "method 'onSendSumm'");
    sendSummView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendSumm();
      }
    });
  }

  @Override
  public void unbind() {
    final FragmentTransferMoneyErrorBalanse target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fTransferInfo = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    sendSummView.setOnClickListener(null);
    sendSummView = null;
  }
}
