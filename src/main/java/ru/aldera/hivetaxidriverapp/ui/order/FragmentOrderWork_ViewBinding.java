/*
 * Connects FragmentOrderWork to its layout. Each required view is looked up by id under source,
 * cast to the type the fragment's field expects, and assigned. Four views get debounced click
 * handlers that call the fragment's pause-delay, cancel, accept and navigator methods. The
 * navigator button is bound for its click alone and has no field. unbind clears every field,
 * detaches all four listeners, and may be called only once.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentOrderWork_ViewBinding implements Unbinder {
  private FragmentOrderWork target;

  /**
   * All four clickable views are kept solely so that unbind can remove their listeners.
   */
  private View timeDelayView;

  private View cancelButtonView;

  private View actionButtonView;

  private View navigatorButtonView;

  /**
   * Runs on the UI thread. Any id missing from source, or a view of another type, makes its lookup
   * fail with the quoted field name, so the layout must hold every one of them.
   */
  @UiThread
  public FragmentOrderWork_ViewBinding(final FragmentOrderWork target, View source) {
    this.target = target;

    View view;
    // These timer, progress and address views are typed lookups with no listener.
    target.orderWorkInfoStateText = Utils.findRequiredViewAsType(source, R.id.order_work_info_state_text, "field 'orderWorkInfoStateText'", TextView.class);
    target.orderWorkInfoTimer = Utils.findRequiredViewAsType(source, R.id.order_work_info_timer, "field 'orderWorkInfoTimer'", TextView.class);
    target.orderWorkInfoTimerSec = Utils.findRequiredViewAsType(source, R.id.order_work_info_timer_sec, "field 'orderWorkInfoTimerSec'", TextView.class);
    target.orderWorkInfoProgressbar = Utils.findRequiredViewAsType(source, R.id.order_work_info_progressbar, "field 'orderWorkInfoProgressbar'", ProgressBar.class);
    target.orderInfoAddressList = Utils.findRequiredViewAsType(source, R.id.order_info_address_list, "field 'orderInfoAddressList'", LinearLayout.class);
    target.orderInfoDtSupplyDistance = Utils.findRequiredViewAsType(source, R.id.order_info_dt_supply_distance, "field 'orderInfoDtSupplyDistance'", TextView.class);
    target.orderInfoDtSupport2 = Utils.findRequiredViewAsType(source, R.id.order_info_dt_support2, "field 'orderInfoDtSupport2'", ImageView.class);
    target.orderInfoDtSupport1 = Utils.findRequiredViewAsType(source, R.id.order_info_dt_support1, "field 'orderInfoDtSupport1'", TextView.class);
    target.orderWorkStatSms = Utils.findRequiredViewAsType(source, R.id.order_work_stat_sms, "field 'orderWorkStatSms'", ImageView.class);
    target.orderWorkStatCall = Utils.findRequiredViewAsType(source, R.id.order_work_stat_call, "field 'orderWorkStatCall'", ImageView.class);
    // order_set_time_delay is stored as a FrameLayout and is also clickable. A quick double tap
    // reaches onPauseTimeDelayClicked only once.
    view = Utils.findRequiredView(source, R.id.order_set_time_delay, "field 'orderSetTimeDelay' and method 'onPauseTimeDelayClicked'");
    target.orderSetTimeDelay = Utils.castView(view, R.id.order_set_time_delay, "field 'orderSetTimeDelay'", FrameLayout.class);
    timeDelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPauseTimeDelayClicked();
      }
    });
    target.bonusValue = Utils.findRequiredViewAsType(source, R.id.bonus_value, "field 'bonusValue'", TextView.class);
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'totalValue'", TextView.class);
    target.orderInfoCost = Utils.findRequiredViewAsType(source, R.id.order_info_cost, "field 'orderInfoCost'", LinearLayout.class);
    // Here bonusContainer must be a LinearLayout. The finish screen binds the same id as a plain
    // View.
    target.bonusContainer = Utils.findRequiredViewAsType(source, R.id.bonus_container, "field 'bonusContainer'", LinearLayout.class);
    target.contTrackDistance = Utils.findRequiredViewAsType(source, R.id.cont_track_distance, "field 'contTrackDistance'", LinearLayout.class);
    target.ioTrackDistance = Utils.findRequiredViewAsType(source, R.id.io_track_distance, "field 'ioTrackDistance'", TextView.class);
    // Both buttons must be ImageViews. The action button calls onAcceptButtonClicked.
    view = Utils.findRequiredView(source, R.id.order_work_cancel_button, "field 'orderWorkCancelButton' and method 'onOrderWorkCancelButtonClicked'");
    target.orderWorkCancelButton = Utils.castView(view, R.id.order_work_cancel_button, "field 'orderWorkCancelButton'", ImageView.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrderWorkCancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_work_action_button, "field 'orderWorkActionButton' and method 'onAcceptButtonClicked'");
    target.orderWorkActionButton = Utils.castView(view, R.id.order_work_action_button, "field 'orderWorkActionButton'", ImageView.class);
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptButtonClicked();
      }
    });
    target.costTaximetr = Utils.findRequiredViewAsType(source, R.id.cost_taximetr, "field 'costTaximetr'", LinearLayout.class);
    target.costDefault = Utils.findRequiredViewAsType(source, R.id.cost_default, "field 'costDefault'", TextView.class);
    // i_o_beznal must be a LinearLayout here, unlike the plain View used on the finish screen.
    target.IOBeznal = Utils.findRequiredViewAsType(source, R.id.i_o_beznal, "field 'IOBeznal'", LinearLayout.class);
    target.valyeCurrencyShort = Utils.findRequiredViewAsType(source, R.id.valye_currency_short, "field 'valyeCurrencyShort'", TextView.class);
    target.valyeAdd = Utils.findRequiredViewAsType(source, R.id.valye_add, "field 'valyeAdd'", TextView.class);
    target.icAddCost = Utils.findRequiredViewAsType(source, R.id.ic_add_cost, "field 'icAddCost'", ImageView.class);
    target.ioOrderCostModifier = Utils.findRequiredViewAsType(source, R.id.io_order_cost_modifier, "field 'ioOrderCostModifier'", LinearLayout.class);
    target.contHasPreorderTime = Utils.findRequiredViewAsType(source, R.id.cont_has_preorder_time, "field 'contHasPreorderTime'", LinearLayout.class);
    target.ioPreTime = Utils.findRequiredViewAsType(source, R.id.io_pre_time, "field 'ioPreTime'", TextView.class);
    // loyaltyContainer is bound as a plain View, so any widget with that id is accepted.
    target.loyaltyContainer = Utils.findRequiredView(source, R.id.loyalty_container, "field 'loyaltyContainer'");
    target.loyaltyValue = Utils.findRequiredViewAsType(source, R.id.loyalty_value, "field 'loyaltyValue'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_order_work, "field 'mToolbar'", Toolbar.class);
    // Only the click is wired here. The description names just the method, because no field takes
    // this view.
    view = Utils.findRequiredView(source, R.id.btn_fragment_order_work_navigator, "method 'onShowNavigatorClick'");
    navigatorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowNavigatorClick();
      }
    });
  }

  /**
   * A second call throws, because target is cleared first. After nulling every field, it removes
   * each listener and drops the kept view, so neither the fragment nor this binding still
   * references the layout.
   */
  @Override
  public void unbind() {
    FragmentOrderWork target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderWorkInfoStateText = null;
    target.orderWorkInfoTimer = null;
    target.orderWorkInfoTimerSec = null;
    target.orderWorkInfoProgressbar = null;
    target.orderInfoAddressList = null;
    target.orderInfoDtSupplyDistance = null;
    target.orderInfoDtSupport2 = null;
    target.orderInfoDtSupport1 = null;
    target.orderWorkStatSms = null;
    target.orderWorkStatCall = null;
    target.orderSetTimeDelay = null;
    target.bonusValue = null;
    target.totalValue = null;
    target.orderInfoCost = null;
    target.bonusContainer = null;
    target.contTrackDistance = null;
    target.ioTrackDistance = null;
    target.orderWorkCancelButton = null;
    target.orderWorkActionButton = null;
    target.costTaximetr = null;
    target.costDefault = null;
    target.IOBeznal = null;
    target.valyeCurrencyShort = null;
    target.valyeAdd = null;
    target.icAddCost = null;
    target.ioOrderCostModifier = null;
    target.contHasPreorderTime = null;
    target.ioPreTime = null;
    target.loyaltyContainer = null;
    target.loyaltyValue = null;
    target.mToolbar = null;

    timeDelayView.setOnClickListener(null);
    timeDelayView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    navigatorButtonView.setOnClickListener(null);
    navigatorButtonView = null;
  }
}
