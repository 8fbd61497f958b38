/*
 * Binds FragmentTransferMoneyStepTwo to its layout. Three text views and the toolbar are looked up
 * as required, typed views and stored in the fragment. The continue button gets a debounced
 * listener that calls onClickContinue. unbind clears these references and removes the listener
 * once; a repeated call throws.
 */
package ru.aldera.hivetaxidriverapp.ui.transfer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTransferMoneyStepTwo_ViewBinding implements Unbinder {
  private FragmentTransferMoneyStepTwo target;

  private View continueView;

  @UiThread
  public FragmentTransferMoneyStepTwo_ViewBinding(final FragmentTransferMoneyStepTwo target,
      View source) {
    this.target = target;

    View view;
    target.fioView = Utils.findRequiredViewAsType(source, R.id.f_transfer_name, "field 'fioView'", TextView.class);
    target.bortView = Utils.findRequiredViewAsType(source, R.id.f_transfer_bort, "field 'bortView'", TextView.class);
    // The id f_transfer_summ matches step one's amount field, but here it must resolve to a
    // TextView.
    target.summView = Utils.findRequiredViewAsType(source, R.id.f_transfer_summ, "field 'summView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.transfer_toolbar, "field 'toolbar'", ToolbarV1.class);
    view = Utils.findRequiredView(source, R.id.f_transfer_continue, "method 'onClickContinue'");
    // Kept so unbind can detach the listener later.
    continueView = view;
    // A quick double tap yields one onClickContinue call, and so one confirmation request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContinue();
      }
    });
  }

  @Override
  public void unbind() {
    final FragmentTransferMoneyStepTwo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second call fails the null check above.
    this.target = null;

    target.fioView = null;
    target.bortView = null;
    target.summView = null;
    target.toolbar = null;

    continueView.setOnClickListener(null);
    continueView = null;
  }
}
