/*
 * Binds FragmentTransferMoneyStepOne to its layout. The two input fields and the toolbar are
 * looked up as required, typed views and stored in the fragment. The continue button gets a
 * debounced listener that calls onClickContinue. unbind clears these references and the listener,
 * and throws if it runs twice.
 */
package ru.aldera.hivetaxidriverapp.ui.transfer;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTransferMoneyStepOne_ViewBinding implements Unbinder {
  private FragmentTransferMoneyStepOne target;

  private View continueView;

  @UiThread
  public FragmentTransferMoneyStepOne_ViewBinding(final FragmentTransferMoneyStepOne target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is absent or points to another view
    // type.
    target.fTransferSum = Utils.findRequiredViewAsType(source, R.id.f_transfer_summ, "field 'fTransferSum'", EditText.class);
    target.fTransferDrivers = Utils.findRequiredViewAsType(source, R.id.f_transfer_drivers, "field 'fTransferDrivers'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.transfer_toolbar, "field 'toolbar'", ToolbarV1.class);
    view = Utils.findRequiredView(source, R.id.f_transfer_continue, "method 'onClickContinue'");
    // Only the continue button is kept, since it is the only view whose listener must be removed
    // later.
    continueView = view;
    // Debouncing ignores taps until the posted re-enable runs, so a quick double tap calls
    // onClickContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContinue();
      }
    });
  }

  @Override
  public void unbind() {
    final FragmentTransferMoneyStepOne target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All three fragment fields are nulled, so the fragment must not use them after unbinding.
    target.fTransferSum = null;
    target.fTransferDrivers = null;
    target.toolbar = null;

    continueView.setOnClickListener(null);
    continueView = null;
  }
}
