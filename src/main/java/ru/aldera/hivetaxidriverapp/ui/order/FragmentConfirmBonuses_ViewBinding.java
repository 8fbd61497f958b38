/*
 * Connects FragmentConfirmBonuses to its layout. The constructor finds the toolbar, the bonus
 * field and three text views by id and casts them. It then wires the decline and accept buttons to
 * the fragment's click methods through DebouncingOnClickListener. The button views are kept so
 * unbind can remove their listeners; unbind also nulls the five view fields and throws if called
 * twice.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentConfirmBonuses_ViewBinding implements Unbinder {
  private FragmentConfirmBonuses target;

  /**
   * Kept only so unbind can detach this button's click listener; acceptButton below serves the
   * same purpose.
   */
  private View declineButton;

  private View acceptButton;

  @UiThread
  public FragmentConfirmBonuses_ViewBinding(final FragmentConfirmBonuses target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_fragment_confirm_bonuses, "field 'toolbar'", Toolbar.class);
    target.etEditBonuses = Utils.findRequiredViewAsType(source, R.id.et_bonuses_cost, "field 'etEditBonuses'", EditText.class);
    target.tvCashCost = Utils.findRequiredViewAsType(source, R.id.tv_cash_cost, "field 'tvCashCost'", TextView.class);
    target.tvCashCurrency = Utils.findRequiredViewAsType(source, R.id.tv_cash_currency, "field 'tvCashCurrency'", TextView.class);
    target.tvBonusesCurrency = Utils.findRequiredViewAsType(source, R.id.tv_bonuses_currency, "field 'tvBonusesCurrency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_button_decline, "method 'onButtonDeclineClicked'");
    this.declineButton = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so a
    // quick double tap does not call the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonDeclineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_button_accept, "method 'onButtonAcceptClicked'");
    this.acceptButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonAcceptClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentConfirmBonuses target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etEditBonuses = null;
    target.tvCashCost = null;
    target.tvCashCurrency = null;
    target.tvBonusesCurrency = null;
    // Removing the listeners drops the references from the button views back to the fragment once
    // bindings are cleared.
    this.declineButton.setOnClickListener(null);
    this.declineButton = null;
    this.acceptButton.setOnClickListener(null);
    this.acceptButton = null;
  }
}
