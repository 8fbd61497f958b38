/*
 * Binds FOrdersTabs fields and click handlers to views in the inflated layout for Butter Knife,
 * and undoes the binding on unbind. The constructor looks up each required view by id, stores it
 * in the fragment's field and attaches a DebouncingOnClickListener that forwards to the fragment's
 * handler method. Views that receive listeners are also kept in this object's own fields. unbind
 * may run only once: it nulls the fragment's fields, then detaches and drops each stored listener
 * view.
 */
package ru.aldera.hivetaxidriverapp.ui.orderslist;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.DefSwitch;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FOrdersTabs_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  private FOrdersTabs target;

  /**
   * These six references exist so unbind can remove listeners even after the fragment's fields are
   * nulled; radar_settings and the tab containers have no single fragment field of their own.
   */
  private View viewRadarSettings;

  private View viewDriverOffline;

  private View viewTab1;

  private View viewTab2;

  private View viewTab3;

  private View viewTab4;

  public FOrdersTabs_ViewBinding(final FOrdersTabs target, View source) {
    this.target = target;

    View view;
    // If a required view is missing or has the wrong type, the lookup fails with an exception
    // whose message uses the given description.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.orders_tabs_viewpager, "field 'mViewPager'", ViewPager.class);
    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.order_tabs_toolbar, "field 'vToolbar'", ToolbarV1.class);
    target.switcher = Utils.findRequiredViewAsType(source, R.id.radar_switcher, "field 'switcher'", DefSwitch.class);
    target.radarHeader = Utils.findRequiredViewAsType(source, R.id.radar_header, "field 'radarHeader'", LinearLayout.class);
    target.radarTextStatysInfo = Utils.findRequiredViewAsType(source, R.id.radar_text_statys_info, "field 'radarTextStatysInfo'", TextView.class);
    target.radarCostStatysInfo = Utils.findRequiredViewAsType(source, R.id.radar_cost_statys_info, "field 'radarCostStatysInfo'", TextView.class);
    target.radarKmInfo = Utils.findRequiredViewAsType(source, R.id.radar_km_info, "field 'radarKmInfo'", TextView.class);
    target.radarKm = Utils.findRequiredViewAsType(source, R.id.radar_km, "field 'radarKm'", TextView.class);
    target.radarCurrencyString = Utils.findRequiredViewAsType(source, R.id.radar_currency_string, "field 'radarCurrencyString'", TextView.class);
    // radarPrefixInfo is a plain View, so it needs no typed lookup.
    target.radarPrefixInfo = Utils.findRequiredView(source, R.id.radar_prefix_info, "field 'radarPrefixInfo'");
    // The view is found once, then used both for the LinearLayout field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.button_driver_offline, "field 'buttonDriverOffline' and method 'setDriverOffline'");
    target.buttonDriverOffline = Utils.castView(view, R.id.button_driver_offline, "field 'buttonDriverOffline'", LinearLayout.class);
    viewDriverOffline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDriverOffline();
      }
    });
    // The fragment has no field for radar_settings, so viewRadarSettings is the only reference to
    // it.
    view = Utils.findRequiredView(source, R.id.radar_settings, "method 'onShowSettingsRadar'");
    viewRadarSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowSettingsRadar();
      }
    });
    // The tab containers get listeners here and are looked up again below for the tabCont array;
    // both refer to the same views.
    view = Utils.findRequiredView(source, R.id.order_tabs_1, "method 'onTab1Clicked'");
    viewTab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_tabs_2, "method 'onTab2Clicked'");
    viewTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_tabs_3, "method 'onTab3Clicked'");
    viewTab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab3Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_tabs_4, "method 'onTab4Clicked'");
    viewTab4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab4Clicked();
      }
    });
    // arrayOf keeps argument order, so element i is the view for tab index i in updateTabs.
    target.tabIndictors = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.order_tabs_indicator1, "field 'tabIndictors'"), 
        Utils.findRequiredView(source, R.id.order_tabs_indicator2, "field 'tabIndictors'"), 
        Utils.findRequiredView(source, R.id.order_tabs_indicator3, "field 'tabIndictors'"), 
        Utils.findRequiredView(source, R.id.order_tabs_indicator4, "field 'tabIndictors'"));
    target.tabCont = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.order_tabs_1, "field 'tabCont'"), 
        Utils.findRequiredView(source, R.id.order_tabs_2, "field 'tabCont'"), 
        Utils.findRequiredView(source, R.id.order_tabs_3, "field 'tabCont'"), 
        Utils.findRequiredView(source, R.id.order_tabs_4, "field 'tabCont'"));
    // Three entries only; there is no fourth tab name.
    target.tabNames = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.order_tabs_name1, "field 'tabNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.order_tabs_name2, "field 'tabNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.order_tabs_name3, "field 'tabNames'", TextView.class));
    target.tabIcons = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.order_tabs_icon_name1, "field 'tabIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.order_tabs_icon_name2, "field 'tabIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.order_tabs_icon_name3, "field 'tabIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.order_tabs_icon_name4, "field 'tabIcons'", ImageView.class));
  }

  @Override
  public void unbind() {
    FOrdersTabs target = this.target;
    // A second call fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.vToolbar = null;
    target.switcher = null;
    target.radarHeader = null;
    target.radarTextStatysInfo = null;
    target.radarCostStatysInfo = null;
    target.radarKmInfo = null;
    target.radarKm = null;
    target.radarCurrencyString = null;
    target.radarPrefixInfo = null;
    target.buttonDriverOffline = null;
    target.tabIndictors = null;
    target.tabCont = null;
    target.tabNames = null;
    target.tabIcons = null;

    // Listeners are detached through this object's saved references, since the fragment's fields
    // are already null.
    viewDriverOffline.setOnClickListener(null);
    viewDriverOffline = null;
    viewRadarSettings.setOnClickListener(null);
    viewRadarSettings = null;
    viewTab1.setOnClickListener(null);
    viewTab1 = null;
    viewTab2.setOnClickListener(null);
    viewTab2 = null;
    viewTab3.setOnClickListener(null);
    viewTab3 = null;
    viewTab4.setOnClickListener(null);
    viewTab4 = null;
  }
}
