/*
 * Fragment for the orders list screen: it pages order lists in a ViewPager and shows a radar
 * header on one tab. onActivityCreated sets up the toolbar, may clear the selected order, installs
 * a TabsPagerAdapter at a large base position and calls updateTabs. updateTabs reduces the pager's
 * value to a tab index from 0 to 3, which chooses between showRadar and hideRadar and recolours
 * the tab strip. Otto bus events refresh the offline button, the tab counters and the toolbar, and
 * tab clicks jump the pager to fixed positions. The adapter created here is released in
 * onDestroyView.
 */
package ru.aldera.hivetaxidriverapp.ui.orderslist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusDriverInfoChanged;
import ru.aldera.hivetaxidriverapp.bus.BusOrdersDischargingChanged;
import ru.aldera.hivetaxidriverapp.bus.BusOrdersListChanged;
import ru.aldera.hivetaxidriverapp.bus.BusShiftStatusChanged;
import ru.aldera.hivetaxidriverapp.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.orders.RadarManager;
import ru.aldera.hivetaxidriverapp.orders.RadarState;
import ru.aldera.hivetaxidriverapp.radius.ColorUtils;
import ru.aldera.hivetaxidriverapp.radius.MoneyFormat;
import ru.aldera.hivetaxidriverapp.radius.RadarItem;
import ru.aldera.hivetaxidriverapp.trips.OrderSelection;
import ru.aldera.hivetaxidriverapp.ui.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.DefSwitch;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FOrdersTabs extends BaseFragment {

    /**
     * The orderType argument is read back in onActivityCreated to choose the starting item; if it
     * is missing, 1 is used there.
     */
    public static BaseFragment newInstance(int orderType) {
        return new FOrdersTabs().putArgument("orderType", orderType).setLayout(R.layout.f_orders_tabbed);
    }

    /**
     * Index i matches tab index i from updateTabs; these indicators are only touched on non-tablet
     * layouts.
     */
    @BindViews({R.id.order_tabs_indicator1, R.id.order_tabs_indicator2, R.id.order_tabs_indicator3, R.id.order_tabs_indicator4})
    View[] tabIndictors;

    @BindViews({R.id.order_tabs_1, R.id.order_tabs_2, R.id.order_tabs_3, R.id.order_tabs_4})
    View[] tabCont;

    /**
     * Only three labels exist, for tabs 0 to 2, so the tablet loop and updateTabCounters stop at
     * three while the other arrays hold four.
     */
    @BindViews({R.id.order_tabs_name1, R.id.order_tabs_name2, R.id.order_tabs_name3})
    TextView[] tabNames;

    @BindViews({R.id.order_tabs_icon_name1, R.id.order_tabs_icon_name2, R.id.order_tabs_icon_name3, R.id.order_tabs_icon_name4})
    ImageView[] tabIcons;

    @BindView(R.id.orders_tabs_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.radar_switcher)
    DefSwitch switcher;

    @BindView(R.id.order_tabs_toolbar)
    ToolbarV1 vToolbar;

    @BindView(R.id.radar_header)
    LinearLayout radarHeader;

    @BindView(R.id.radar_text_statys_info)
    TextView radarTextStatysInfo;

    @BindView(R.id.radar_cost_statys_info)
    TextView radarCostStatysInfo;

    @BindView(R.id.radar_km_info)
    TextView radarKmInfo;

    @BindView(R.id.radar_km)
    TextView radarKm;

    @BindView(R.id.radar_currency_string)
    TextView radarCurrencyString;

    @BindView(R.id.radar_prefix_info)
    View radarPrefixInfo;

    @BindView(R.id.button_driver_offline)
    LinearLayout buttonDriverOffline;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initToolbar(vToolbar, false, getString(R.string.menu_orders));

        Bundle args = getArguments();
        // All setup, including the adapter, runs only when arguments exist; without them
        // pagerAdapter stays null, and onDestroyView allows for that.
        if (null != args) {
            // отмена выделенного заказа при заходе в список заказов
            boolean fromStend = ServiceLocator.getDriverSession().orders.isStandMode();
            // When the session is not in stand mode and an order is active, the selection is reset
            // and every stored order id is passed again to the order processor.
            if (!fromStend && ServiceLocator.getDriverSession().activeOrder != null) {
                OrderSelection.getInstance().reset();
                for (Long orderId : ServiceLocator.getOrdersStore().getOrderIds())
                    ServiceLocator.getOrderProcessor().process(orderId);
            }

            // обновим состояние кнопки сменного статуса
            buttonDriverOffline.setVisibility(-1 == ServiceLocator.getDriverSession().shiftStatus ? View.VISIBLE : View.GONE);

            pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
            int initTab = args.getInt("orderType", 1);
            mViewPager.setAdapter(pagerAdapter);
            // With the default initTab of 1 the item is 500001, and 500001 % 3 == 0, so updateTabs
            // treats it as tab 0 and shows the radar.
            mViewPager.setCurrentItem(500000 + initTab, false);

            mViewPager.b(new tabPageChangeListener(this));

            // Called once here so the strip and radar header match the starting item.
            updateTabs();

            vToolbar.refresh();
            vToolbar.vStandPlacement.setOnClickListener(new settingsClickListener(this));
        }
    }

    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds event) {
    }

    @Subscribe
    public void onBusShiftStatusChanged(BusShiftStatusChanged event) {
        // Same rule as in onActivityCreated: the button is visible only while shiftStatus is -1.
        buttonDriverOffline.setVisibility(-1 == ServiceLocator.getDriverSession().shiftStatus ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onBusDriverInfoChanged(BusDriverInfoChanged event) {
        buttonDriverOffline.setVisibility(-1 == ServiceLocator.getDriverSession().shiftStatus ? View.VISIBLE : View.GONE);
    }


    @OnClick(R.id.button_driver_offline)
    public void setDriverOffline() {
        getRouter().showDriverOffline();
    }


    /**
     * Reassigned from the driver session each time showRadar runs.
     */
    RadarManager radarManager;
    private TabsPagerAdapter pagerAdapter;

    private void showRadar() {
        radarHeader.setVisibility(View.VISIBLE);

        radarManager = ServiceLocator.getDriverSession().radarManager;
        RadarState state = radarManager.getState();
        // Every optional part is hidden first so values from a previously active item do not
        // linger; the showCost and showDistance flags below reveal only what the current item
        // allows.
        radarCurrencyString.setVisibility(View.GONE);
        radarCostStatysInfo.setVisibility(View.GONE);
        radarKmInfo.setVisibility(View.GONE);
        radarKm.setVisibility(View.GONE);
        radarPrefixInfo.setVisibility(View.GONE);

        RadarItem active = findActiveRadarItem(state);

        // bg is the disabled background; it is also passed with state to radarSwitchClickListener.
        int bg = resolveColor(ServiceLocator.getThemeManager().select(R.color.bg_disabled_day, R.color.bg_disabled_night));
        if (active.showCost) {
            radarCostStatysInfo.setVisibility(View.VISIBLE);
            radarPrefixInfo.setVisibility(View.VISIBLE);
            // The cost is cast to float for formatting; the + "" makes the result a String.
            String priceStatus = MoneyFormat.formatMoney((float) active.cost) + "";
            radarCurrencyString.setVisibility(View.VISIBLE);
            radarCostStatysInfo.setText(priceStatus);
        }

        if (active.showDistance) {
            radarKmInfo.setText(MoneyFormat.formatKm(active.distance));
            radarKm.setVisibility(View.VISIBLE);
            radarKmInfo.setVisibility(View.VISIBLE);
        }

        switcher.setEnabled(true);
        switcher.setSwitched(state.enabled);
        // switched is read right after setSwitched(state.enabled), so the header text and colour
        // follow the stored radar state.
        if (!switcher.switched) {
            radarTextStatysInfo.setText(R.string.radar_of);
            radarHeader.setBackgroundColor(bg);
        } else {
            radarTextStatysInfo.setText(R.string.radar_on);
            int rdh = resolveColor(ServiceLocator.getThemeManager().select(R.color.bg_blue, R.color.bg_radar_night));
            radarHeader.setBackgroundColor(rdh);
        }
        switcher.setOnClickListener(new radarSwitchClickListener(this, state, bg));
    }

    /**
     * Returns the last item flagged selected. If none is, the first item is marked selected in
     * place, which changes the shared RadarState so later calls find it. There must be at least
     * one item, because items.get(0) throws IndexOutOfBoundsException on an empty list.
     */
    private RadarItem findActiveRadarItem(RadarState state) {
        RadarItem active = null;
        ArrayList<RadarItem> items = state.items;
        for (RadarItem i : items) {
            if (!i.selected) continue;
            active = i;
        }

        if (active == null) {
            active = items.get(0);
            active.selected = true;
        }
        return active;
    }

    @OnClick(R.id.radar_settings)
    public void onShowSettingsRadar() {
        getRouter().showRadarSettings();
    }

    void updateTabs() {
        // 499990 — позиция четвёртой вкладки, остальные определяются остатком от деления на 3
        int tabPosition = (499990 == mViewPager.c() ? 3 : mViewPager.c() % 3);
        if (tabPosition == 0) {
            showRadar();
        } else {
            hideRadar();
        }

        // Non-tablet branch: indicators mark the selected tab, and icons are tinted by a
        // theme-dependent colour.
        if (!getResources().getBoolean(R.bool.isPlanshet)) {
            // An indicator shows only at the matching index, and none shows when tabPosition is 3,
            // so the fourth tab never gets one.
            for (int i = 0; i < 4; i++)
                tabIndictors[i].setVisibility((tabPosition == i && 3 != tabPosition) ? View.VISIBLE : View.INVISIBLE);

            int tabColor = ServiceLocator.getThemeManager().select(R.color.bg_disabled_day, R.color.bg_disabled_night);
            int drawableColor;
            for (int i = 0; i < 4; i++) {
                // The selected icon gets button_primary and the rest get the disabled colour
                // chosen by the theme manager.
                drawableColor = tabPosition == i ? R.color.button_primary : tabColor;
                ColorUtils.tint(tabIcons[i], drawableColor);
            }
        } else {
            // Tablet branch: the selected tab gets white text and icon on a button_primary
            // background, and the others get bg_disabled_day on transparent.
            for (int i = 0; i < 3; i++)
                tabNames[i].setTextColor(tabPosition == i ? resolveColor(R.color.bg_white) : resolveColor(R.color.bg_disabled_day));

            for (int i = 0; i < 4; i++)
                tabCont[i].setBackgroundColor(tabPosition == i ? resolveColor(R.color.button_primary) : resolveColor(R.color.transparent));

            int drawableColor;
            for (int i = 0; i < 4; i++) {
                drawableColor = tabPosition == i ? R.color.bg_white : R.color.bg_disabled_day;
                ColorUtils.tint(tabIcons[i], drawableColor);
            }
        }
    }

    private void hideRadar() {
        radarHeader.setVisibility(View.GONE);
    }

    @SuppressLint("DefaultLocale")
    private void updateTabCounters() {
        // Counts for categories 0, 1 and 2 fill the three labels; String.format uses the default
        // locale, which is what the DefaultLocale suppression covers.
        tabNames[0].setText(String.format("%d", ServiceLocator.getDriverSession().orders.getCount(0)));
        tabNames[1].setText(String.format("%d", ServiceLocator.getDriverSession().orders.getCount(1)));
        tabNames[2].setText(String.format("%d", ServiceLocator.getDriverSession().orders.getCount(2)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counters are refreshed here and again on each BusOrdersListChanged.
        updateTabCounters();
    }

    @Subscribe
    public void onBusOrdersListChanged(BusOrdersListChanged event) {
        updateTabCounters();
    }

    /**
     * This overload shares its name with the one above; Otto dispatches by parameter type, so this
     * one handles BusOrdersDischargingChanged and only refreshes the toolbar.
     */
    @Subscribe
    public void onBusOrdersListChanged(BusOrdersDischargingChanged event) {
        vToolbar.refresh();
    }

    @OnClick(R.id.order_tabs_1)
    public void onTab1Clicked() {
        // Tabs 1 to 3 use 500001, 500002 and 500003, which give remainders 0, 1 and 2 in
        // updateTabs.
        mViewPager.setCurrentItem(500001, false);
    }

    @OnClick(R.id.order_tabs_2)
    public void onTab2Clicked() {
        mViewPager.setCurrentItem(500002, false);
    }

    @OnClick(R.id.order_tabs_3)
    public void onTab3Clicked() {
        mViewPager.setCurrentItem(500003, false);
    }

    @OnClick(R.id.order_tabs_4)
    public void onTab4Clicked() {
        // 499990 is the value updateTabs maps to index 3.
        mViewPager.setCurrentItem(499990, false);
    }

    @Override
    public void onDestroyView() {
        // pagerAdapter is null if onActivityCreated had no arguments; an exception from release is
        // printed so super.onDestroyView still runs.
        if (null != pagerAdapter) {
            try {
                pagerAdapter.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroyView();
    }
}
