/*
 * Connects FragmentOrdersTabs to its layout: the constructor looks up each view by id in the
 * source view, casts it and stores it in the fragment's fields, then wires the click views to the
 * fragment's handler methods. Views that carry a listener are also kept here, so unbind can detach
 * their listeners after clearing the fragment's fields. One binding object serves one bind and one
 * unbind.
 */
package ru.aldera.hivetaxidriverapp.ui.orderslist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import ru.aldera.hivetaxidriverapp.ui.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentOrdersTabs_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which is also how a second unbind call is detected.
     */
    private FragmentOrdersTabs target;

    /**
     * These views are held only so unbind can remove their click listeners.
     */
    private View driverOfflineView;
    private View tab1View;
    private View tab2View;
    private View tab3View;
    private View tab4View;
    private View radarSettingsView;

    @UiThread
    public FragmentOrdersTabs_ViewBinding(final FragmentOrdersTabs target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when the id is missing from the layout or has a different view
        // type, so a layout change shows up at bind time instead of later as a null field.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.orders_tabs_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.order_tabs_toolbar, "field 'mToolbar'", Toolbar.class);
        target.switcher = Utils.findRequiredViewAsType(source,R.id.radar_switcher,"field 'switcher'", SwitchButton.class);
        target.radarHeader = Utils.findRequiredViewAsType(source,R.id.radar_header,"field 'radarHeader'", LinearLayout.class);
        target.radarTextStatusInfo = Utils.findRequiredViewAsType(source,R.id.radar_text_statys_info,"field 'radarTextStatusInfo'", TextView.class);
        target.radarCostStatusInfo= Utils.findRequiredViewAsType(source,R.id.radar_cost_statys_info,"field 'radarCostStatusInfo'", TextView.class);
        target.radarKmInfo= Utils.findRequiredViewAsType(source,R.id.radar_km_info,"field 'radarKmInfo'", TextView.class);
        target.radarKm= Utils.findRequiredViewAsType(source,R.id.radar_km,"field 'radarKm'", TextView.class);
        target.radarCurrencyString= Utils.findRequiredViewAsType(source,R.id.radar_currency_string,"field 'radarCurrencyString'", TextView.class);
        target.radarPrefixInfo= Utils.findRequiredView(source,R.id.radar_prefix_info, "field 'radarPrefixInfo'");
        // One lookup serves both the buttonDriverOffline field and its click handler.
        view = Utils.findRequiredView(source, R.id.button_driver_offline, "field 'buttonDriverOffline' and method 'setDriverOffline'");
        target.buttonDriverOffline = Utils.castView(view, R.id.button_driver_offline, "field 'buttonDriverOffline'", LinearLayout.class);
        driverOfflineView = view;
        // A debouncing listener ignores a quick repeat tap, so a double tap does not run
        // setDriverOffline twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setDriverOffline();
            }
        });
        target.mapContainer = Utils.findRequiredViewAsType(source,R.id.map_container, "field 'mapContainer'", FrameLayout.class);
        target.mStandQueue = Utils.findRequiredViewAsType(source, R.id.toolbar_stand_queue, "field 'mStandQueue'", TextView.class);
        target.mStandBaloon = Utils.findRequiredView(source, R.id.toolbar_stand_baloon, "field 'mStandBaloon'");
        target.mStandTotal = Utils.findRequiredViewAsType(source, R.id.toolbar_stand_total, "field 'mStandTotal'", TextView.class);
        target.mStandName = Utils.findRequiredViewAsType(source, R.id.toolbar_stand_name, "field 'mStandName'", TextView.class);
        target.mStandPlacement = Utils.findRequiredView(source, R.id.toolbar_stand_placement, "field 'mStandPlacement'");
        target.ivLostGps = Utils.findRequiredViewAsType(source, R.id.iv_fragment_order_tabs_gps, "field 'ivLostGps'", AnimatedGpsImage.class);
        // The four tab containers are looked up here for their clicks and again below for tabCont,
        // so each of them is bound twice.
        view = Utils.findRequiredView(source, R.id.order_tabs_1, "method 'onTab1Clicked'");
        tab1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTab1Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.order_tabs_2, "method 'onTab2Clicked'");
        tab2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTab2Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.order_tabs_3, "method 'onTab3Clicked'");
        tab3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTab3Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.order_tabs_4, "method 'onTab4Clicked'");
        tab4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTab4Clicked();
            }
        });
        // The settings view only gets a click handler and no field on the fragment.
        view = Utils.findRequiredView(source,R.id.radar_settings, "method 'onShowSettingsRadar'");
        radarSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowSettingsRadar();
            }
        });
        // Array order follows the id order, which the fragment relies on when it maps index i to
        // pager page i and index 3 to the map.
        target.tabIndicators = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.order_tabs_indicator1, "field 'tabIndicators'"),
                Utils.findRequiredView(source, R.id.order_tabs_indicator2, "field 'tabIndicators'"),
                Utils.findRequiredView(source, R.id.order_tabs_indicator3, "field 'tabIndicators'"),
                Utils.findRequiredView(source, R.id.order_tabs_indicator4, "field 'tabIndicators'"));
        target.tabCont = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.order_tabs_1, "field 'tabCont'"),
                Utils.findRequiredView(source, R.id.order_tabs_2, "field 'tabCont'"),
                Utils.findRequiredView(source, R.id.order_tabs_3, "field 'tabCont'"),
                Utils.findRequiredView(source, R.id.order_tabs_4, "field 'tabCont'"));
        // Three views, matching the three list tabs that show counts.
        target.tabNames = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.order_tabs_name1, "field 'tabNames'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.order_tabs_name2, "field 'tabNames'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.order_tabs_name3, "field 'tabNames'", TextView.class));
        target.tabIcons = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.order_tabs_icon_name1, "field 'tabIcons'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.order_tabs_icon_name2, "field 'tabIcons'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.order_tabs_icon_name3, "field 'tabIcons'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.order_tabs_icon_name4, "field 'tabIcons'", ImageView.class));
    }

    @Override
    public void unbind() {
        FragmentOrdersTabs target = this.target;
        // A second unbind throws instead of failing later on the already cleared listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as used up before any fields are reset.
        this.target = null;

        // Fragment fields are nulled, so code that reaches a view after unbind gets a
        // NullPointerException instead of a stale view.
        target.mViewPager = null;
        target.mToolbar = null;
        target.switcher=null;
        target.radarHeader=null;
        target.radarTextStatusInfo=null;
        target.radarCostStatusInfo=null;
        target.radarKmInfo=null;
        target.radarKm=null;
        target.radarCurrencyString=null;
        target.radarPrefixInfo=null;
        target.buttonDriverOffline = null;
        target.mapContainer = null;
        target.mStandQueue = null;
        target.mStandBaloon = null;
        target.mStandTotal = null;
        target.mStandName = null;
        target.mStandPlacement = null;
        target.ivLostGps = null;
        target.tabIndicators = null;
        target.tabCont = null;
        target.tabNames = null;
        target.tabIcons = null;

        // Listeners are detached before the references are dropped, so old views no longer call
        // into the fragment.
        driverOfflineView.setOnClickListener(null);
        driverOfflineView = null;
        tab1View.setOnClickListener(null);
        tab1View = null;
        tab2View.setOnClickListener(null);
        tab2View = null;
        tab3View.setOnClickListener(null);
        tab3View = null;
        tab4View.setOnClickListener(null);
        tab4View = null;
        radarSettingsView.setOnClickListener(null);
        radarSettingsView = null;
    }
}
