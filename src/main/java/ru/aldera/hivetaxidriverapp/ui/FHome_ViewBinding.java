/*
 * Finds the views of the home screen layout by resource id, stores them in the matching fields of
 * an FHome, and wires eight click targets to FHome handler methods. The constructor does all
 * lookups and wiring in one pass over the inflated source view, so it must run after that view
 * exists. unbind undoes the work: it nulls every field it set on the fragment and detaches the
 * eight listeners it kept references to. The binding holds state between the two calls through
 * target and those view fields, and it can be unbound only once.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.StatusViewBig;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV2;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class FHome_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private FHome target;

  /**
   * Each of the eight View fields holds a view that received a click listener, kept only so unbind
   * can remove that listener; views without a listener need no reference here because the
   * fragment's own fields hold them.
   */
  private View standPlacementView;

  private View contPlanView;

  private View contFinanceView;

  private View contTaximetrView;

  private View contOptionView;

  private View contExitView;

  private View contOrderView;

  private View popupCloseView;

  public FHome_ViewBinding(final FHome target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is not in the layout or the
    // view has another type, and the quoted text names the field in that error, so a layout change
    // that drops or retypes a view fails here rather than later with a null field.
    target.statusViewBig = Utils.findRequiredViewAsType(source, R.id.status_view_planshet, "field 'statusViewBig'", StatusViewBig.class);
    target.vGpsInfo = Utils.findRequiredViewAsType(source, R.id.layot_gps_info, "field 'vGpsInfo'", LinearLayout.class);
    target.vGpsStateValue = Utils.findRequiredViewAsType(source, R.id.i_gps_state_value, "field 'vGpsStateValue'", TextView.class);
    target.vPopupCar = Utils.findRequiredView(source, R.id.homepagemod_popup_car, "field 'vPopupCar'");
    target.vConnectInfo = Utils.findRequiredViewAsType(source, R.id.layot_connect_info, "field 'vConnectInfo'", LinearLayout.class);
    target.vRegnumContainer = Utils.findRequiredViewAsType(source, R.id.regnum_container, "field 'vRegnumContainer'", TextView.class);
    target.vCarModelContainer = Utils.findRequiredViewAsType(source, R.id.car_model_container, "field 'vCarModelContainer'", TextView.class);
    target.vShade = Utils.findRequiredView(source, R.id.homepagemod_shade, "field 'vShade'");
    target.vPopup = Utils.findRequiredViewAsType(source, R.id.homepagemod_popup, "field 'vPopup'", LinearLayout.class);
    target.vCarListLayout = Utils.findRequiredViewAsType(source, R.id.homepagemod_car_list, "field 'vCarListLayout'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once as a plain View, then
    // castView checks its type for the field; the same reference is kept for unbind and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.homepagemod_stand_placement, "field 'homepagemodStandPlacement' and method 'changeStand'");
    target.homepagemodStandPlacement = Utils.castView(view, R.id.homepagemod_stand_placement, "field 'homepagemodStandPlacement'", LinearLayout.class);
    standPlacementView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // changeStand once; the anonymous class captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeStand();
      }
    });
    target.vStandQueue = Utils.findRequiredViewAsType(source, R.id.homepagemod_stand_queue, "field 'vStandQueue'", TextView.class);
    target.vStandTotal = Utils.findRequiredViewAsType(source, R.id.homepagemod_stand_total, "field 'vStandTotal'", TextView.class);
    target.vStandName = Utils.findRequiredViewAsType(source, R.id.homepagemod_stand_name, "field 'vStandName'", TextView.class);
    target.subStand = Utils.findRequiredViewAsType(source, R.id.sub_stand, "field 'subStand'", LinearLayout.class);
    target.toolbarV2 = Utils.findRequiredViewAsType(source, R.id.toolbar_v2, "field 'toolbarV2'", ToolbarV2.class);
    // Same pattern as the stand placement view: typed field, saved reference, and a click that
    // calls onContPlan.
    view = Utils.findRequiredView(source, R.id.home_cont_plan, "field 'homeContPlan' and method 'onContPlan'");
    target.homeContPlan = Utils.castView(view, R.id.home_cont_plan, "field 'homeContPlan'", LinearLayout.class);
    contPlanView = view;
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
    // Tapping the finance container calls openStatistic rather than a finance-named handler; the
    // field and the method share one view.
    view = Utils.findRequiredView(source, R.id.home_cont_finance, "field 'homeContFinance' and method 'openStatistic'");
    target.homeContFinance = Utils.castView(view, R.id.home_cont_finance, "field 'homeContFinance'", LinearLayout.class);
    contFinanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openStatistic();
      }
    });
    target.financeFraction = Utils.findRequiredViewAsType(source, R.id.home_value_finance_fraction, "field 'financeFraction'", TextView.class);
    // The taximeter container starts a free ride through onFreeRide.
    view = Utils.findRequiredView(source, R.id.home_cont_taximetr, "field 'homeContTaximetr' and method 'onFreeRide'");
    target.homeContTaximetr = Utils.castView(view, R.id.home_cont_taximetr, "field 'homeContTaximetr'", LinearLayout.class);
    contTaximetrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFreeRide();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_cont_option, "field 'homeContOption' and method 'onOptions'");
    target.homeContOption = Utils.castView(view, R.id.home_cont_option, "field 'homeContOption'", LinearLayout.class);
    contOptionView = view;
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
    target.prefixPlan = Utils.findRequiredView(source, R.id.fh_prefix_plan, "field 'prefixPlan'");
    target.contPlan = Utils.findRequiredView(source, R.id.fh_cont_option_plan, "field 'contPlan'");
    target.fhIcMyOrders = Utils.findRequiredView(source, R.id.fh_ic_my_orders, "field 'fhIcMyOrders'");
    target.fhCountOrders = Utils.findRequiredViewAsType(source, R.id.fh_count_orders, "field 'fhCountOrders'", TextView.class);
    target.fhIcTime = Utils.findRequiredView(source, R.id.fh_ic_time, "field 'fhIcTime'");
    target.fhTime = Utils.findRequiredViewAsType(source, R.id.fh_time, "field 'fhTime'", TextView.class);
    // Exit, order and popup-close views carry only a click handler, so nothing is written to the
    // fragment; the saved reference here is the only one and unbind relies on it.
    view = Utils.findRequiredView(source, R.id.home_cont_exit, "method 'onExit'");
    contExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExit();
      }
    });
    // The order container calls openActualOrdersEmpty whatever the order count shown in the other
    // fields.
    view = Utils.findRequiredView(source, R.id.home_cont_order, "method 'openActualOrdersEmpty'");
    contOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openActualOrdersEmpty();
      }
    });
    // The popup close button is routed to onWorkButtonClicked, not to a close method.
    view = Utils.findRequiredView(source, R.id.homepagemod_button_popup_close, "method 'onWorkButtonClicked'");
    popupCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWorkButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local and nulling the field first makes any second unbind throw
    // IllegalStateException instead of clearing views that may already belong to a new layout.
    FHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases the views so the fragment does not keep a destroyed
    // view hierarchy reachable after unbind.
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

    // Listeners are cleared before the references are dropped because each listener holds the
    // fragment; a view outliving the fragment would otherwise keep it alive and could still call
    // its handlers.
    standPlacementView.setOnClickListener(null);
    standPlacementView = null;
    contPlanView.setOnClickListener(null);
    contPlanView = null;
    contFinanceView.setOnClickListener(null);
    contFinanceView = null;
    contTaximetrView.setOnClickListener(null);
    contTaximetrView = null;
    contOptionView.setOnClickListener(null);
    contOptionView = null;
    contExitView.setOnClickListener(null);
    contExitView = null;
    contOrderView.setOnClickListener(null);
    contOrderView = null;
    popupCloseView.setOnClickListener(null);
    popupCloseView = null;
  }
}
