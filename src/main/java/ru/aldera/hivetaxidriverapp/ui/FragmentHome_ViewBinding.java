/*
 * Binds FragmentHome's view fields to views looked up by id in the inflated layout, and routes
 * eight click targets to fragment methods through debounced listeners. The constructor does all
 * lookups and wiring in one pass. unbind undoes it by nulling every fragment field and detaching
 * every listener. The private view fields exist only so unbind can reach the clicked views again.
 * Calls must come in the order construct, then unbind; a second unbind throws.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.StatusViewBig;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV2;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentHome_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and its null value marks the bindings as cleared.
   */
  private FragmentHome target;

  /**
   * Each clickable view is kept in a field like this one so unbind can remove its listener.
   */
  private View viewStandPlacement;

  private View viewContPlan;

  private View viewContFinance;

  private View viewContTaximetr;

  private View viewContOption;

  /**
   * The exit, order and popup-close views get only a listener and no fragment field, so these
   * fields are their only reference here.
   */
  private View viewContExit;

  private View viewContOrder;

  private View viewPopupClose;

  /**
   * Every lookup is required: a missing id or a wrong view class throws an exception whose message
   * includes the quoted description, for example "field 'vGpsInfo'".
   */
  @UiThread
  public FragmentHome_ViewBinding(final FragmentHome target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so it can be cast for the field and stored
    // for unbind.
    View view;
    // findRequiredViewAsType also casts to the given class, so the layout's view must be a
    // StatusViewBig or a subclass of it.
    target.statusViewBig = Utils.findRequiredViewAsType(source, R.id.status_view_planshet, "field 'statusViewBig'", StatusViewBig.class);
    target.vGpsInfo = Utils.findRequiredViewAsType(source, R.id.layout_gps_info, "field 'vGpsInfo'", LinearLayout.class);
    target.vGpsStateValue = Utils.findRequiredViewAsType(source, R.id.i_gps_state_value, "field 'vGpsStateValue'", TextView.class);
    // Bound as a plain View, so no cast is checked for this field.
    target.vPopupCar = Utils.findRequiredView(source, R.id.homepagemod_popup_car, "field 'vPopupCar'");
    target.vConnectInfo = Utils.findRequiredViewAsType(source, R.id.layot_connect_info, "field 'vConnectInfo'", LinearLayout.class);
    target.vRegnumContainer = Utils.findRequiredViewAsType(source, R.id.regnum_container, "field 'vRegnumContainer'", TextView.class);
    target.vCarModelContainer = Utils.findRequiredViewAsType(source, R.id.car_model_container, "field 'vCarModelContainer'", TextView.class);
    target.vShade = Utils.findRequiredView(source, R.id.homepagemod_shade, "field 'vShade'");
    target.vPopup = Utils.findRequiredViewAsType(source, R.id.homepagemod_popup, "field 'vPopup'", LinearLayout.class);
    target.vCarListLayout = Utils.findRequiredViewAsType(source, R.id.homepagemod_car_list, "field 'vCarListLayout'", LinearLayout.class);
    // The description names both the field and the click method, because this one view serves as
    // both.
    view = Utils.findRequiredView(source, R.id.homepagemod_stand_placement, "field 'homepagemodStandPlacement' and method 'changeStand'");
    // castView checks the type separately, after the raw view has already been found.
    target.homepagemodStandPlacement = Utils.castView(view, R.id.homepagemod_stand_placement, "field 'homepagemodStandPlacement'", LinearLayout.class);
    viewStandPlacement = view;
    // The debouncing listener drops a click that comes in before the previous click's re-enable
    // has been posted back to the main thread, so a quick double tap calls changeStand once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter, so the listener always calls the fragment
        // that was bound; unbind removes the listener rather than relying on the nulled field.
        target.changeStand();
      }
    });
    target.vStandQueue = Utils.findRequiredViewAsType(source, R.id.homepagemod_stand_queue, "field 'vStandQueue'", TextView.class);
    target.vStandTotal = Utils.findRequiredViewAsType(source, R.id.homepagemod_stand_total, "field 'vStandTotal'", TextView.class);
    target.vStandName = Utils.findRequiredViewAsType(source, R.id.homepagemod_stand_name, "field 'vStandName'", TextView.class);
    target.subStand = Utils.findRequiredViewAsType(source, R.id.sub_stand, "field 'subStand'", LinearLayout.class);
    target.toolbarV2 = Utils.findRequiredViewAsType(source, R.id.toolbar_v2, "field 'toolbarV2'", ToolbarV2.class);
    // The plan container is both a bound field and the trigger for onContPlan.
    view = Utils.findRequiredView(source, R.id.home_cont_plan, "field 'homeContPlan' and method 'onContPlan'");
    target.homeContPlan = Utils.castView(view, R.id.home_cont_plan, "field 'homeContPlan'", LinearLayout.class);
    viewContPlan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContPlan();
      }
    });
    target.homePlan = Utils.findRequiredViewAsType(source, R.id.home_value_plan, "field 'homePlan'", TextView.class);
    target.callsignValue = Utils.findRequiredViewAsType(source, R.id.callsign_value, "field 'callsignValue'", TextView.class);
    target.contCallSign = Utils.findRequiredViewAsType(source, R.id.cont_call_sign, "field 'contCallSign'", FrameLayout.class);
    target.icTaximeter = Utils.findRequiredViewAsType(source, R.id.ic_taximeter, "field 'icTaximeter'", ImageView.class);
    target.icCallsign = Utils.findRequiredViewAsType(source, R.id.ic_callsign, "field 'icCallsign'", ImageView.class);
    target.homeValueFinance = Utils.findRequiredViewAsType(source, R.id.home_value_finance, "field 'homeValueFinance'", TextView.class);
    target.homeValueFinanceShort = Utils.findRequiredViewAsType(source, R.id.home_value_finance_short, "field 'homeValueFinanceShort'", TextView.class);
    // A tap on the finance container opens statistics through openStatistic.
    view = Utils.findRequiredView(source, R.id.home_cont_finance, "field 'homeContFinance' and method 'openStatistic'");
    target.homeContFinance = Utils.castView(view, R.id.home_cont_finance, "field 'homeContFinance'", LinearLayout.class);
    viewContFinance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openStatistic();
      }
    });
    target.financeFraction = Utils.findRequiredViewAsType(source, R.id.home_value_finance_fraction, "field 'financeFraction'", TextView.class);
    // A tap on the taximeter container calls onFreeRide.
    view = Utils.findRequiredView(source, R.id.home_cont_taximetr, "field 'homeContTaximetr' and method 'onFreeRide'");
    target.homeContTaximetr = Utils.castView(view, R.id.home_cont_taximetr, "field 'homeContTaximetr'", LinearLayout.class);
    viewContTaximetr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFreeRide();
      }
    });
    // A tap on the option container calls onOptions.
    view = Utils.findRequiredView(source, R.id.home_cont_option, "field 'homeContOption' and method 'onOptions'");
    target.homeContOption = Utils.castView(view, R.id.home_cont_option, "field 'homeContOption'", LinearLayout.class);
    viewContOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptions();
      }
    });
    target.homeValueOption = Utils.findRequiredViewAsType(source, R.id.home_value_option, "field 'homeValueOption'", TextView.class);
    target.orderCount = Utils.findRequiredViewAsType(source, R.id.home_value_order_count, "field 'orderCount'", TextView.class);
    target.progressMoney = Utils.findRequiredViewAsType(source, R.id.progress_money, "field 'progressMoney'", FrameLayout.class);
    target.myCount = Utils.findRequiredViewAsType(source, R.id.home_value_order_my_count, "field 'myCount'", TextView.class);
    // These fields are bound as plain Views, with no type cast.
    target.prefixPlan = Utils.findRequiredView(source, R.id.fh_prefix_plan, "field 'prefixPlan'");
    target.contPlan = Utils.findRequiredView(source, R.id.fh_cont_option_plan, "field 'contPlan'");
    target.fhIcMyOrders = Utils.findRequiredView(source, R.id.fh_ic_my_orders, "field 'fhIcMyOrders'");
    target.fhCountOrders = Utils.findRequiredViewAsType(source, R.id.fh_count_orders, "field 'fhCountOrders'", TextView.class);
    target.fhIcTime = Utils.findRequiredView(source, R.id.fh_ic_time, "field 'fhIcTime'");
    target.fhTime = Utils.findRequiredViewAsType(source, R.id.fh_time, "field 'fhTime'", TextView.class);
    // The description names only a method, because the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.home_cont_exit, "method 'onExit'");
    viewContExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExit();
      }
    });
    // A tap on the order container calls openActualOrdersEmpty.
    view = Utils.findRequiredView(source, R.id.home_cont_order, "method 'openActualOrdersEmpty'");
    viewContOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openActualOrdersEmpty();
      }
    });
    // The popup close button calls onWorkButtonClicked.
    view = Utils.findRequiredView(source, R.id.homepagemod_button_popup_close, "method 'onWorkButtonClicked'");
    viewPopupClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWorkButtonClicked();
      }
    });
  }

  /**
   * Copies target to a local and nulls the field before clearing anything, so any repeated call
   * fails at the check.
   */
  @Override
  public void unbind() {
    FragmentHome target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound fragment field reads null until a new binding is constructed.
    target.statusViewBig = null;
    target.vGpsInfo = null;
    target.vGpsStateValue = null;
    target.vPopupCar = null;
    target.vConnectInfo = null;
    target.vRegnumContainer = null;
    target.vCarModelContainer = null;
    target.vShade = null;
    target.vPopup = null;
    target.vCarListLayout = null;
    target.homepagemodStandPlacement = null;
    target.vStandQueue = null;
    target.vStandTotal = null;
    target.vStandName = null;
    target.subStand = null;
    target.toolbarV2 = null;
    target.homeContPlan = null;
    target.homePlan = null;
    target.callsignValue = null;
    target.contCallSign = null;
    target.icTaximeter = null;
    target.icCallsign = null;
    target.homeValueFinance = null;
    target.homeValueFinanceShort = null;
    target.homeContFinance = null;
    target.financeFraction = null;
    target.homeContTaximetr = null;
    target.homeContOption = null;
    target.homeValueOption = null;
    target.orderCount = null;
    target.progressMoney = null;
    target.myCount = null;
    target.prefixPlan = null;
    target.contPlan = null;
    target.fhIcMyOrders = null;
    target.fhCountOrders = null;
    target.fhIcTime = null;
    target.fhTime = null;

    // Each listener is detached before its reference is dropped, so these views can no longer call
    // into the fragment.
    viewStandPlacement.setOnClickListener(null);
    viewStandPlacement = null;
    viewContPlan.setOnClickListener(null);
    viewContPlan = null;
    viewContFinance.setOnClickListener(null);
    viewContFinance = null;
    viewContTaximetr.setOnClickListener(null);
    viewContTaximetr = null;
    viewContOption.setOnClickListener(null);
    viewContOption = null;
    viewContExit.setOnClickListener(null);
    viewContExit = null;
    viewContOrder.setOnClickListener(null);
    viewContOrder = null;
    viewPopupClose.setOnClickListener(null);
    viewPopupClose = null;
  }
}
