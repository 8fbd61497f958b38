/*
 * Connects a FragmentTaximetrHive to its inflated layout in the ButterKnife style. The constructor
 * looks up each required view under source by resource ID, stores it in the fragment's fields, and
 * attaches click listeners that forward to the fragment's handler methods. Each clickable view is
 * also kept in this object's own fields so that unbind can detach its listener later. The
 * constructor must run on the UI thread after the layout exists, and unbind can succeed only once;
 * after it, the fragment's view fields are null.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTaximetrHive_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already released, which is how a second
   * unbind call is detected.
   */
  private FragmentTaximetrHive target;

  /**
   * Each of these View fields holds a view that received a click listener, so unbind can reset it
   * with setOnClickListener(null). Five of them (menu button, close menu, menu details, add point,
   * edit route) have no matching field on the fragment and are referenced only here.
   */
  private View delayView;

  private View menuActionView;

  private View menuCancelView;

  private View releasePlacementView;

  private View idleView;

  private View menuRelView;

  private View menuButtonView;

  private View closeMenuView;

  private View menuDetailsView;

  private View addPointView;

  private View editRouteView;

  /**
   * Lookups run in the order written. Utils.findRequiredView throws IllegalStateException quoting
   * the field or method description when an ID is absent, so a layout missing any of these IDs
   * fails during binding rather than at first use.
   */
  @UiThread
  public FragmentTaximetrHive_ViewBinding(final FragmentTaximetrHive target, View source) {
    this.target = target;

    // Scratch variable reused for every view that needs both a fragment field and a listener, or
    // only a listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_taximetr_hive, "field 'mToolbar'", Toolbar.class);
    target.vAddress = Utils.findRequiredViewAsType(source, R.id.owm_address, "field 'vAddress'", TextView.class);
    target.vAddressType = Utils.findRequiredViewAsType(source, R.id.owm_address_type, "field 'vAddressType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.owm_button_delay, "field 'vDelay' and method 'onDelayClicked'");
    target.vDelay = view;
    delayView = view;
    // DebouncingOnClickListener calls doClick only if no other debounced click was accepted
    // earlier in the same main-thread frame, so a rapid double tap runs the fragment handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelayClicked();
      }
    });
    target.vMenu = Utils.findRequiredView(source, R.id.owm_menu, "field 'vMenu'");
    view = Utils.findRequiredView(source, R.id.owm_menu_action, "field 'vMenuActionButton' and method 'onActionClicked'");
    // castView checks the already found view against TextView and throws if the layout puts
    // another widget type under this ID; the untyped view is what keeps the listener and is saved
    // for unbind.
    target.vMenuActionButton = Utils.castView(view, R.id.owm_menu_action, "field 'vMenuActionButton'", TextView.class);
    menuActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.owm_menu_cancel_order, "field 'vMenuCancelButton' and method 'onCancelOrderClicked'");
    target.vMenuCancelButton = Utils.castView(view, R.id.owm_menu_cancel_order, "field 'vMenuCancelButton'", TextView.class);
    menuCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelOrderClicked();
      }
    });
    // Kept as a plain View on the fragment because only visibility or clicks are needed, not a
    // typed widget.
    view = Utils.findRequiredView(source, R.id.owm_rel_placement, "field 'vReleaseOrderPlacement' and method 'onReleaseOrderClicked'");
    target.vReleaseOrderPlacement = view;
    releasePlacementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReleaseOrderClicked();
      }
    });
    target.vReleaseOrderAddress = Utils.findRequiredViewAsType(source, R.id.owm_rel_adress_start, "field 'vReleaseOrderAddress'", TextView.class);
    target.vRideTime = Utils.findRequiredViewAsType(source, R.id.owm_ride_time, "field 'vRideTime'", TextView.class);
    target.vRideDist = Utils.findRequiredViewAsType(source, R.id.owm_ride_dist, "field 'vRideDist'", TextView.class);
    target.vRideSpeed = Utils.findRequiredViewAsType(source, R.id.owm_ride_speed, "field 'vRideSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.owm_button_idle, "field 'vIdleButton' and method 'onIdleClicked'");
    target.vIdleButton = view;
    idleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdleClicked();
      }
    });
    target.vIdleIcon = Utils.findRequiredViewAsType(source, R.id.owm_button_idle_icon, "field 'vIdleIcon'", ImageView.class);
    target.vIdleTime = Utils.findRequiredViewAsType(source, R.id.owm_button_idle_time, "field 'vIdleTime'", TextView.class);
    target.vMenuRideItems = Utils.findRequiredView(source, R.id.owm_menu_ride_items, "field 'vMenuRideItems'");
    view = Utils.findRequiredView(source, R.id.owm_menu_rel, "field 'vMenuRel' and method 'onExemptClicked'");
    target.vMenuRel = Utils.castView(view, R.id.owm_menu_rel, "field 'vMenuRel'", TextView.class);
    menuRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExemptClicked();
      }
    });
    target.disallowContractor = Utils.findRequiredViewAsType(source, R.id.cont_name_disallow_contractor, "field 'disallowContractor'", LinearLayout.class);
    target.mWorkHeader = Utils.findRequiredViewAsType(source, R.id.tv_fragment_taximetr_hive_status_subtitle, "field 'mWorkHeader'", TextView.class);
    target.mWorkHeaderUp = Utils.findRequiredViewAsType(source, R.id.tv_fragment_taximetr_hive_status_title, "field 'mWorkHeaderUp'", TextView.class);
    // Bound as an untyped View, unlike its two ImageView children bound right after it.
    target.mStatIndicators = Utils.findRequiredView(source, R.id.linear_layout_fragment_taximetr_hive_status_indicators, "field 'mStatIndicators'");
    target.mStatSms = Utils.findRequiredViewAsType(source, R.id.iv_fragment_taximetr_hive_sms_status, "field 'mStatSms'", ImageView.class);
    target.mStatCall = Utils.findRequiredViewAsType(source, R.id.iv_fragment_taximetr_hive_call_status, "field 'mStatCall'", ImageView.class);
    target.mGpsLostImageView = Utils.findRequiredViewAsType(source, R.id.iv_fragment_order_work_map_gps, "field 'mGpsLostImageView'", AnimatedGpsImage.class);
    // From here on the views are bound only for their clicks; the fragment has no field for them,
    // so the description names just the handler method.
    view = Utils.findRequiredView(source, R.id.owm_button_menu, "method 'onMenuClicked'");
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.owm_close_menu, "method 'onCloseMenuClicked'");
    closeMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseMenuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.owm_menu_details, "method 'onMenuDetailsClicked'");
    menuDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuDetailsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.owm_menu_add_point, "method 'onAddPoint'");
    addPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.owm_menu_edit_route, "method 'onEditRoute'");
    editRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditRoute();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local and nulling the field before any other work makes a repeated
    // call throw instead of running the clearing steps twice.
    FragmentTaximetrHive target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view tree be released even while the
    // fragment object itself stays alive.
    target.mToolbar = null;
    target.vAddress = null;
    target.vAddressType = null;
    target.vDelay = null;
    target.vMenu = null;
    target.vMenuActionButton = null;
    target.vMenuCancelButton = null;
    target.vReleaseOrderPlacement = null;
    target.vReleaseOrderAddress = null;
    target.vRideTime = null;
    target.vRideDist = null;
    target.vRideSpeed = null;
    target.vIdleButton = null;
    target.vIdleIcon = null;
    target.vIdleTime = null;
    target.vMenuRideItems = null;
    target.vMenuRel = null;
    target.disallowContractor = null;
    target.mWorkHeader = null;
    target.mWorkHeaderUp = null;
    target.mStatIndicators = null;
    target.mStatSms = null;
    target.mStatCall = null;
    target.mGpsLostImageView = null;

    // The anonymous listeners capture target, so they are removed from the saved views; without
    // this a click on a retained view would still call into the fragment.
    delayView.setOnClickListener(null);
    delayView = null;
    menuActionView.setOnClickListener(null);
    menuActionView = null;
    menuCancelView.setOnClickListener(null);
    menuCancelView = null;
    releasePlacementView.setOnClickListener(null);
    releasePlacementView = null;
    idleView.setOnClickListener(null);
    idleView = null;
    menuRelView.setOnClickListener(null);
    menuRelView = null;
    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
    closeMenuView.setOnClickListener(null);
    closeMenuView = null;
    menuDetailsView.setOnClickListener(null);
    menuDetailsView = null;
    addPointView.setOnClickListener(null);
    addPointView = null;
    editRouteView.setOnClickListener(null);
    editRouteView = null;
  }
}
