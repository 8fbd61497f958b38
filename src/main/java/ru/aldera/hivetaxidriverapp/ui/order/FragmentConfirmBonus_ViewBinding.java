/*
 * Binds FragmentConfirmBonus to its view. Three required text views are assigned to the fragment,
 * and four buttons get debounced click listeners that call the decline, accept, back and options
 * handlers. The four buttons have no fields on the fragment, so their views are kept here for
 * unbind, which clears the fragment's fields, removes each listener and throws if called twice.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentConfirmBonus_ViewBinding implements Unbinder {
  private FragmentConfirmBonus target;

  private View cb_button_decline;

  private View cb_button_accept;

  private View toolbar_action_button;

  private View phone_number;

  @UiThread
  public FragmentConfirmBonus_ViewBinding(final FragmentConfirmBonus target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the expected class, with the
    // description string naming the field.
    target.etEditBonuses = Utils.findRequiredViewAsType(source, R.id.et_bonuses_cost, "field 'etEditBonuses'", EditText.class);
    target.tvCashCost = Utils.findRequiredViewAsType(source, R.id.tv_cash_cost, "field 'tvCashCost'", TextView.class);
    target.cvBonusesCost = Utils.findRequiredViewAsType(source, R.id.cv_bonuses_cost, "field 'cvBonusesCost'", TextView.class);
    // Debounced listeners keep a quick double tap from reporting bonuses twice through
    // confirmBonuses.
    view = Utils.findRequiredView(source, R.id.cb_button_decline, "method 'onButtonDeclineClicked'");
    cb_button_decline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonDeclineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_button_accept, "method 'onButtonAcceptClicked'");
    cb_button_accept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonAcceptClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_action_button, "method 'onFBack'");
    toolbar_action_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_number, "method 'onOpenOptionsMenuClicked'");
    phone_number = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenOptionsMenuClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentConfirmBonus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the null check instead of touching
    // released views.
    this.target = null;

    target.etEditBonuses = null;
    target.tvCashCost = null;
    target.cvBonusesCost = null;

    cb_button_decline.setOnClickListener(null);
    cb_button_decline = null;
    cb_button_accept.setOnClickListener(null);
    cb_button_accept = null;
    toolbar_action_button.setOnClickListener(null);
    toolbar_action_button = null;
    phone_number.setOnClickListener(null);
    phone_number = null;
  }
}
