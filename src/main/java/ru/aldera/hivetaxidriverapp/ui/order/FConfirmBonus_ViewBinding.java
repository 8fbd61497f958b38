/*
 * Connects the three FConfirmBonus value views and attaches listeners to four clickable views:
 * decline, accept, the toolbar action button and the phone-number view. The clickable views are
 * stored only here, so unbind can remove their listeners. unbind nulls the target fields and
 * throws if it is called twice.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FConfirmBonus_ViewBinding implements Unbinder {
  private FConfirmBonus target;

  /**
   * These fields exist only for unbind; none of the four views has a field on the target.
   */
  private View declineView;
  private View acceptView;
  private View backView;
  private View optionsView;

  public FConfirmBonus_ViewBinding(final FConfirmBonus target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the layout lacks the id, so the f_confirm_bonus layout and this
    // class must stay in step.
    target.etEditBonuses = Utils.findRequiredViewAsType(source, R.id.et_bonuses_cost, "field 'etEditBonuses'", EditText.class);
    target.tvCashCost = Utils.findRequiredViewAsType(source, R.id.tv_cash_cost, "field 'tvCashCost'", TextView.class);
    target.cvBonusesCost = Utils.findRequiredViewAsType(source, R.id.cv_bonuses_cost, "field 'cvBonusesCost'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_button_decline, "method 'onButtonDeclineClicked'");
    declineView = view;
    view.setOnClickListener(new BonusDeclineClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cb_button_accept, "method 'onButtonAcceptClicked'");
    acceptView = view;
    view.setOnClickListener(new BonusAcceptClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.toolbar_action_button, "method 'onFBack'");
    backView = view;
    view.setOnClickListener(new BonusBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.phone_number, "method 'onOpenOptionsMenuClicked'");
    optionsView = view;
    view.setOnClickListener(new BonusOptionsClickListener(this, target));
  }

  @Override
  public void unbind() {
    FConfirmBonus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any cleanup, so a repeated call stops at the throw above.
    this.target = null;

    target.etEditBonuses = null;
    target.tvCashCost = null;
    target.cvBonusesCost = null;

    declineView.setOnClickListener(null);
    declineView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    backView.setOnClickListener(null);
    backView = null;
    optionsView.setOnClickListener(null);
    optionsView = null;
  }
}
