/*
 * Connects V3FOrderWorkFinish to its layout. The constructor assigns the fifteen bound view fields
 * by resource id and attaches debounced click listeners to the action button, the edit control,
 * the toolbar action button and the phone number, each forwarding to the matching fragment method.
 * unbind nulls the fields, removes the four listeners and drops the target, so it can run only
 * once per binding.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class V3FOrderWorkFinish_ViewBinding implements Unbinder {

    private V3FOrderWorkFinish target;

    /**
     * These views are kept only so that unbind can detach their click listeners. The toolbar and
     * phone views have no fragment field at all.
     */
    private View actionButtonView;
    private View editCostView;
    private View phoneNumberView;
    private View toolbarActionView;

    public V3FOrderWorkFinish_ViewBinding(final V3FOrderWorkFinish target, View source) {
      this.target = target;

      target.totalValue = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'totalValue'", TextView.class);
      target.bodyFinishInfo = Utils.findRequiredView(source, R.id.body_finish_info, "field 'bodyFinishInfo'");
      target.bonusValue = Utils.findRequiredViewAsType(source, R.id.bonus_value, "field 'bonusValue'", TextView.class);
      target.bonusContainer = Utils.findRequiredView(source, R.id.bonus_container, "field 'bonusContainer'");
      target.beznalCont = Utils.findRequiredView(source, R.id.i_o_beznal, "field 'beznalCont'");
      target.owfListInfo = Utils.findRequiredViewAsType(source, R.id.owf_list_info, "field 'owfListInfo'", LinearLayout.class);
      target.listTotalUsedBonuses = Utils.findRequiredViewAsType(source, R.id.owf_list_total_usedBonuses, "field 'listTotalUsedBonuses'", LinearLayout.class);
      target.contRoute = Utils.findRequiredViewAsType(source, R.id.owf_list_route, "field 'contRoute'", LinearLayout.class);
      // One lookup serves both the field and the click handler; castView then checks that the view
      // is a TextView.
      View view = Utils.findRequiredView(source, R.id.owf_action_button, "field 'owfActionButton' and method 'onCheckActionButtonClicked'");
      target.owfActionButton = Utils.castView(view, R.id.owf_action_button, "field 'owfActionButton'", TextView.class);
      actionButtonView = view;
      // The debouncing listener ignores clicks that arrive before it re-enables itself, so a quick
      // double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCheckActionButtonClicked();
        }
      });
      // Plain View fields use findRequiredView, which needs no type check.
      target.separatorAdress = Utils.findRequiredView(source, R.id.separator_adress, "field 'separatorAdress'");
      view = Utils.findRequiredView(source, R.id.f_o_w_edit, "field 'wEdit' and method 'onEditCost'");
      target.wEdit = view;
      editCostView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEditCost();
        }
      });
      target.loyaltyContainer = Utils.findRequiredView(source, R.id.loyalty_container, "field 'loyaltyContainer'");
      target.loyaltyValue = Utils.findRequiredViewAsType(source, R.id.loyalty_value, "field 'loyaltyValue'", TextView.class);
      target.cashLessOrderInfoText = Utils.findRequiredViewAsType(source, R.id.cashLessOrderInfoText, "field 'cashLessOrderInfoText'", TextView.class);
      target.icCashLessOrderInfo = Utils.findRequiredViewAsType(source, R.id.icCashLessOrderInfo, "field 'icCashLessOrderInfo'", ImageView.class);
      // No field receives the toolbar button; the view is stored in toolbarActionView only so its
      // listener can be cleared in unbind.
      view = Utils.findRequiredView(source, R.id.toolbar_action_button, "method 'onToolbarActionButtonClicked'");
      toolbarActionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onToolbarActionButtonClicked();
        }
      });
      view = Utils.findRequiredView(source, R.id.phone_number, "method 'onOpenOptionsMenuClicked'");
      phoneNumberView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOpenOptionsMenuClicked();
        }
      });
    }

    @Override
    public void unbind() {
      V3FOrderWorkFinish target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing target first makes a repeated unbind throw.
      this.target = null;

      target.totalValue = null;
      target.bodyFinishInfo = null;
      target.bonusValue = null;
      target.bonusContainer = null;
      target.beznalCont = null;
      target.owfListInfo = null;
      target.listTotalUsedBonuses = null;
      target.contRoute = null;
      target.owfActionButton = null;
      target.separatorAdress = null;
      target.wEdit = null;
      target.loyaltyContainer = null;
      target.loyaltyValue = null;
      target.cashLessOrderInfoText = null;
      target.icCashLessOrderInfo = null;

      // Removing the listeners stops the views from holding the fragment through the anonymous
      // listener classes after unbinding.
      actionButtonView.setOnClickListener(null);
      actionButtonView = null;
      editCostView.setOnClickListener(null);
      editCostView = null;
      phoneNumberView.setOnClickListener(null);
      phoneNumberView = null;
      toolbarActionView.setOnClickListener(null);
      toolbarActionView = null;
    }
  }
