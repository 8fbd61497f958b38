/*
 * Hosts the driver's order lists and an order map under one toolbar, switching between a four-page
 * pager and a map container that replace each other on screen. Tab clicks and page changes flow
 * into updateHeader, which works out the current tab (3 when the map is shown), shows the radar
 * panel only on the first tab and recolours indicators and icons. Stand queue info, tab counts,
 * the offline button and the GPS icon are refreshed from the shared AppServices state, both during
 * setup and from bus event handlers. Radar switch changes write back to the radar settings and
 * global state, then notify the server.
 */
package ru.aldera.hivetaxidriverapp.ui.orderslist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAutoOfferSetMaxRadius;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSetOrdersViewApply;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersDischargingChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted;
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged;
import ru.aldera.hivetaxidriverapp.core.radar.RadarData;
import ru.aldera.hivetaxidriverapp.core.radar.RadarEntry;
import ru.aldera.hivetaxidriverapp.core.taximeter.CalculatorRegistry;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.util.ThemeUtils;
import ru.aldera.hivetaxidriverapp.model.gps.GpsUtils;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentOrdersTabs extends BaseFragment {

    @BindView(R.id.order_tabs_toolbar)
    Toolbar mToolbar;
    /**
     * Indexed like the pager pages, with index 3 standing for the map tab.
     */
    @BindViews({R.id.order_tabs_indicator1, R.id.order_tabs_indicator2, R.id.order_tabs_indicator3, R.id.order_tabs_indicator4}) View[] tabIndicators;
    @BindViews({R.id.order_tabs_1, R.id.order_tabs_2, R.id.order_tabs_3, R.id.order_tabs_4}) View[] tabCont;
    /**
     * Only three entries, because only the list tabs show a count and the map tab has none.
     */
    @BindViews({R.id.order_tabs_name1, R.id.order_tabs_name2, R.id.order_tabs_name3}) TextView[] tabNames;
    @BindViews({R.id.order_tabs_icon_name1,R.id.order_tabs_icon_name2,R.id.order_tabs_icon_name3,R.id.order_tabs_icon_name4}) ImageView[] tabIcons;
    @BindView(R.id.orders_tabs_viewpager) ViewPager mViewPager;
    @BindView(R.id.map_container) FrameLayout mapContainer;
    @BindView(R.id.toolbar_stand_queue) TextView mStandQueue;
    @BindView(R.id.toolbar_stand_baloon)
    View mStandBaloon;
    @BindView(R.id.toolbar_stand_total) TextView mStandTotal;
    @BindView(R.id.toolbar_stand_name) TextView mStandName;
    @BindView(R.id.toolbar_stand_placement) public View mStandPlacement;
    @BindView(R.id.iv_fragment_order_tabs_gps)
    AnimatedGpsImage ivLostGps;
    @BindView(R.id.button_driver_offline)
    LinearLayout buttonDriverOffline;

    @BindView(R.id.radar_switcher)
    SwitchButton switcher;

    @BindView(R.id.radar_header)
    LinearLayout radarHeader;
    @BindView(R.id.radar_text_statys_info)
    TextView radarTextStatusInfo;
    @BindView(R.id.radar_cost_statys_info)
    TextView radarCostStatusInfo;
    @BindView(R.id.radar_km_info)
    TextView radarKmInfo;
    @BindView(R.id.radar_km)
    TextView radarKm;
    @BindView(R.id.radar_currency_string)
    TextView radarCurrencyString;
    @BindView(R.id.radar_prefix_info)
    View radarPrefixInfo;
    /**
     * Set on each updateRadarPanel call and read later by the radar switch listener when it saves
     * settings.
     */
    private RadarData radarRepository;

    // Returns the selected entry; if none is selected, the first one becomes selected.
    private RadarEntry findActiveOffer(RadarData.RadarSettings settings) {
        ArrayList<RadarEntry> offers = settings.entries;
        RadarEntry activeOffer = null;
        // The loop does not stop at the first match, so if several entries are selected the last
        // one wins: with entries A(selected), B(selected), B is returned.
        for (RadarEntry pk : offers) {
            if (pk.selected) {
                activeOffer = pk;
            }
        }
        if (activeOffer == null){

            // An empty entries list makes get(0) throw; the selected flag set here only changes
            // the entry in memory and is saved only if the radar switch is later toggled.
            activeOffer = offers.get(0);
            activeOffer.selected = true;

        }
        return activeOffer;
    }

    /**
     * orderType is 1-based: the value 2 later opens pager page 1.
     */
    public static BaseFragment create(int orderType) {
        BaseFragment res = new FragmentOrdersTabs();
        res.setLayout(R.layout.fragment_order_tabs);
        res.putArgument("orderType", orderType);
        return res;
    }


    @Override
    public boolean onBackPressed() {
        navigator().goBack();
        // Always reports the back press as handled, so callers do no further back handling of
        // their own.
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar is set up before the arguments check, so back and dispatcher call work even
        // when no arguments were passed.
        mToolbar.attachTo(this);
        mToolbar.setOnBackListener(this::onBackPressed);
        mToolbar.setActionIcon(R.drawable.ic_phone);
        mToolbar.setOnActionListener(() -> navigator().callDispatcher());
        // Without arguments the pager gets no adapter and the header, stand info and GPS icon are
        // never set up.
        if (getArguments() == null) return;

        // A null location from AppServices makes the GPS icon blink until a valid location arrives
        // through onBusLocationChanged.
        if (AppServices.location() != null) {
            ivLostGps.stopBlinking();
        } else {
            ivLostGps.startBlinking();
        }

        // Orders are reloaded only during an active shift while the order state is not loaded yet;
        // the calculators are reset first, then each cached order id is loaded again.
        if (!AppServices.state().orders.isLoaded() && AppServices.state().activeShift != null) {
            CalculatorRegistry.instance().reset();
            for (Long uid : AppServices.orderCache().ids()) {
                AppServices.orderLoader().load(uid);
            }
        }

        // A driverStatus of -1 is the one value that shows the offline button.
        boolean driverOffline = -1 == AppServices.state().driverStatus;
        buttonDriverOffline.setVisibility(driverOffline ? View.VISIBLE : View.GONE);
        mViewPager.setAdapter(new OrdersPagerAdapter(getChildFragmentManager()));
        // Keeps up to four pages on each side alive, so the list pages are not rebuilt while the
        // driver swipes between them.
        mViewPager.setOffscreenPageLimit(4);
        // The 1-based orderType becomes a 0-based page, and a missing argument falls back to 1:
        // orderType 3 opens page 2, no value opens page 0.
        mViewPager.setCurrentItem(getArguments().getInt("orderType", 1) - 1, true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Snap back to the last list page when scrolled onto page 3
                if (i == 3) mViewPager.setCurrentItem(2);
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the radar panel, indicators and icons in step with swipes as well as with
                // tab clicks.
                updateHeader();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Brings back whether the map or the pager was on screen, using the same keys written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mapContainer.setVisibility(savedInstanceState.getInt("MapVisibility", View.GONE));
            mViewPager.setVisibility(savedInstanceState.getInt("ViewPagerVisibility", View.VISIBLE));
        }

        // Header and stand info are drawn once here and then again only on later page changes, tab
        // clicks and bus events.
        updateHeader();
        updateStandInfo();
        mStandPlacement.setOnClickListener(v -> navigator().openStands());
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("ViewPagerVisibility", mViewPager.getVisibility());
        // Visibility constants are stored as ints, so onActivityCreated can pass them straight to
        // setVisibility.
        outState.putInt("MapVisibility", mapContainer.getVisibility());
    }

    @OnClick(R.id.order_tabs_1)
    void onTab1Clicked() {
        // The pager has to be visible before updateHeader runs, because updateHeader treats a
        // hidden pager as the map tab.
        mViewPager.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.GONE);
        mViewPager.setCurrentItem(0, true);

        updateHeader();
    }

    @OnClick(R.id.order_tabs_2)
    void onTab2Clicked() {
        mViewPager.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.GONE);
        mViewPager.setCurrentItem(1, true);

        updateHeader();
    }

    @OnClick(R.id.order_tabs_3)
    void onTab3Clicked() {
        mViewPager.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.GONE);
        mViewPager.setCurrentItem(2, true);

        updateHeader();
    }

    @OnClick(R.id.order_tabs_4)
    void onTab4Clicked() {
        // The map fragment is created only once and found again by its "Map" tag;
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved.
        if (getChildFragmentManager().findFragmentByTag("Map") == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.map_container, MapFragment.newInstance(), "Map")
                    .commitAllowingStateLoss();
        }

        // The pager's current item is not changed here, so going back to a list tab starts from
        // whichever page that tab sets.
        mViewPager.setVisibility(View.GONE);
        mapContainer.setVisibility(View.VISIBLE);

        updateHeader();
    }

    @OnClick(R.id.button_driver_offline)
    void setDriverOffline() {
        navigator().goOffline();
    }

    private void updateHeader() {
        // Index 3 stands for the map tab, shown when the pager is hidden
        int currentPage = mViewPager.getVisibility() == View.VISIBLE ? mViewPager.getCurrentItem() : 3;

        if (currentPage == 0) {
            updateRadarPanel();
        } else {
            radarHeader.setVisibility(View.GONE);
        }
        for (int i = 0; i < 4; i++) {
            // The currentPage != 3 check keeps the fourth indicator invisible even while the map
            // tab is open.
            tabIndicators[i].setVisibility((currentPage == i && currentPage != 3) ? View.VISIBLE : View.INVISIBLE);
        }

        int colorNonSelected = ThemeUtils.resolveColor(requireContext(), R.attr.color_text_disabled);
        for (int i = 0; i < 4; i++) {
            // Unlike the indicators, the map icon does take the primary colour when the map is
            // shown.
            int color = currentPage == i ? ContextCompat.getColor(requireContext(), R.color.button_primary) : colorNonSelected;
            tabIcons[i].setColorFilter(color);
        }



    }

    private void updateRadarPanel() {
        // The panel is redrawn on every call, so it reflects radar settings that were changed on
        // the settings screen.
        radarHeader.setVisibility(View.VISIBLE);
        radarRepository = AppServices.state().radar;
        RadarData.RadarSettings pr = radarRepository.getSettings();
        // All optional parts are hidden first, so only the parts enabled on the active entry are
        // shown again below.
        radarCurrencyString.setVisibility(View.GONE);
        radarCostStatusInfo.setVisibility(View.GONE);
        radarKmInfo.setVisibility(View.GONE);
        radarKm.setVisibility(View.GONE);
        radarPrefixInfo.setVisibility(View.GONE);
        RadarEntry activeOffer = findActiveOffer(pr);
        // Day or night colour is picked from the theme preference; it is used both for the initial
        // draw and inside the listener.
        int bgColorNonActive = ContextCompat.getColor(requireContext(), AppServices.preferences().pickByTheme(R.color.bg_disabled_day, R.color.bg_disabled_night));

        if (activeOffer.costEnabled) {
            radarCostStatusInfo.setVisibility(View.VISIBLE);
            radarPrefixInfo.setVisibility(View.VISIBLE);
            // The cost, the currency label and the prefix are shown together only when cost is
            // enabled on the active entry.
            String val = "" + FormatUtils.formatCost(activeOffer.cost);
            radarCurrencyString.setVisibility(View.VISIBLE);
            radarCostStatusInfo.setText(val);
        }
        if (activeOffer.distanceEnabled) {
            radarKmInfo.setText(FormatUtils.formatDistance(activeOffer.distance));
            radarKm.setVisibility(View.VISIBLE);
            radarKmInfo.setVisibility(View.VISIBLE);
        }
        switcher.setEnabled(true);
        RadarData.RadarSettings finalPr = pr;
        // Sets the switch to the stored state without firing the listener, so drawing the panel
        // never saves settings or sends requests.
        switcher.setCheckedImmediatelyNoEvent(pr.enabled);
        // A fresh listener replaces the old one on each redraw, so the latest settings object is
        // what gets saved.
        switcher.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                finalPr.enabled = true;
                switcher.setEnabled(true);
                radarHeader.setBackgroundColor(ContextCompat.getColor(requireContext(), AppServices.preferences().pickByTheme(R.color.bg_blue, R.color.bg_radar_night)));
                radarTextStatusInfo.setText(R.string.radar_on);
                radarRepository.saveSettings(finalPr);
                AppServices.state().radarEnabled = true;
            } else {
                finalPr.enabled = false;
                radarHeader.setBackgroundColor(bgColorNonActive);
                radarTextStatusInfo.setText(R.string.radar_of);
                radarRepository.saveSettings(finalPr);
                AppServices.state().radarEnabled = false;
            }
            // Both on and off send the same two requests after the settings and the global
            // radarEnabled flag have been updated.
            WSSetOrdersViewApply.request("driver.current");
            WSAutoOfferSetMaxRadius.request();
        });

        // Sets the initial text and background from the switch state, because the listener set
        // above does not run for the silent set.
        if (!switcher.isChecked()) {
            radarTextStatusInfo.setText(R.string.radar_of);
            radarHeader.setBackgroundColor(bgColorNonActive);

        } else {
            radarTextStatusInfo.setText(R.string.radar_on);
            radarHeader.setBackgroundColor(ContextCompat.getColor(requireContext(), AppServices.preferences().pickByTheme(R.color.bg_blue, R.color.bg_radar_night)));

        }

    }

    @OnClick(R.id.radar_settings)
    void onShowSettingsRadar() {
        navigator().openRadarSettings();
    }
    @SuppressLint("DefaultLocale")
    private void updateTabCounts() {
        // Tab counts are formatted with the default locale for digits, which is why the lint
        // warning is suppressed.
        tabNames[0].setText(String.format("%d", AppServices.state().orders.countForTab(0)));
        tabNames[1].setText(String.format("%d", AppServices.state().orders.countForTab(1)));
        tabNames[2].setText(String.format("%d", AppServices.state().orders.countForTab(2)));
    }

    @SuppressLint("DefaultLocale")
    private void updateStandInfo() {
        // The stand block is shown only at driverStatus 1, and while an order is current only if
        // the preference allows it.
        boolean fStand = AppServices.state().driverStatus == 1 && (!AppServices.state().orders.hasCurrentOrder() || AppServices.preferences().showStandWithOrder());
        if (fStand) {
            // The title is cleared so the stand block takes its place in the toolbar.
            mToolbar.setTitle("");
            mStandPlacement.setVisibility(View.VISIBLE);
            WS_StandsPosition pos = AppServices.state().standPosition;
            // A null stand name falls back to the not_parking_lot string.
            String pos_name = (pos.getName() != null) ? pos.getName() : getString(R.string.not_parking_lot);
            mStandName.setText(pos_name);
            mStandQueue.setText(String.format("%d", pos.getPosition()));
            // Queue position 3 and queue size 12 show as "3" and " | 12", which read together as
            // "3 | 12".
            mStandTotal.setText(String.format(" | %d", pos.getQueueSize()));
            // A stand id of -1 hides the balloon but keeps the name and queue text.
            int visibility = pos.getId() == -1 ? View.GONE : View.VISIBLE;
            mStandBaloon.setVisibility(visibility);
        } else {
            mStandPlacement.setVisibility(View.GONE);
            mToolbar.setTitle(getString(R.string.menu_orders));
        }
    }



    @Subscribe
    public void onBusDriverPlanGetActive(BusDriverPlansGetActive event) {
        // Only an event carrying activation info hides the offline button; other events of this
        // type are ignored.
        if (event.ws_activationInfo != null) {
            buttonDriverOffline.setVisibility(View.GONE);
            updateStandInfo();
        }
    }

    @Subscribe
    public void onBusDriverPlansActivated(BusShiftStarted event) {
        // A started shift always hides the offline button, while onBusShiftEnded shows it again.
        buttonDriverOffline.setVisibility(View.GONE);
        updateStandInfo();
    }

    @Subscribe
    public void onBusLocationChanged(BusLocationChanged event) {
        // The location carried by the event is checked with GpsUtils, unlike the null check used
        // at setup.
        if (GpsUtils.isValid(event.location)) {
            ivLostGps.stopBlinking();
        } else {
            ivLostGps.startBlinking();
        }
    }

    @Subscribe
    public void onBusOrdersDischargingChanged(BusOrdersDischargingChanged event) {
        updateStandInfo();
    }

    @Subscribe
    public void onBusOrdersListChanged(BusOrdersListChanged event) {
        // Only the counts change here; the pages themselves are not rebuilt.
        updateTabCounts();
    }

    @Subscribe
    public void onBusShiftEnded(BusShiftEnded event) {
        buttonDriverOffline.setVisibility(View.VISIBLE);
        updateStandInfo();
    }

    @Subscribe
    public void onBusStandsPositionChanged(BusStandsPositionChanged event) {
        updateStandInfo();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Counts are refreshed on each resume as well, not only when a list change event arrives.
        updateTabCounts();
    }


}
