/*
 * Shows the money screen: a toolbar, a ViewPager of pages fed by TabsPagerAdapter, and three tab
 * labels with indicators kept in step with the pager. Views are bound in onCreateView, the balance
 * and payment credentials are requested once the activity is created, and unbind runs in
 * onDestroyView. Tapping a label moves the pager, and each page change restyles the labels.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.network.WSAccountGetBalance;
import ru.aldera.hivetaxidriverapp.network.WSPaymentGetCredentials;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentMoney  extends BaseFragment {

    /**
     * The indicator and name arrays are ordered tab 1 to 3, matching the indices updateTabs uses.
     */
    @BindViews({R.id.stat_tabs_indicator1,
            R.id.stat_tabs_indicator2,
            R.id.stat_tabs_indicator3})
    View[] tabIndictors;
    @BindViews({R.id.stat_tabs_name1,
            R.id.stat_tabs_name2,
            R.id.stat_tabs_name3})
    TextView[] tabNames;
    @BindView(R.id.stat_tabs_viewpager)
    ViewPager statTabsViewpager;
    @BindView(R.id.money_toolbar)
    ToolbarV1 toolbar;
    private Unbinder unbinder;

    public static FragmentMoney newInstance() {
        return new FragmentMoney();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_money, container, false);
        // The Unbinder is kept so onDestroyView can release the bindings; onCreateView must have
        // run before that.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The requests are sent before the pager is set up; a new pager starts at item 0, so
        // updateTabs first styles tab 1 as active.
        WSAccountGetBalance.request();
        setupToolbar(toolbar, false, getString(R.string.money_header));
        WSPaymentGetCredentials.request();
        TabsPagerAdapter adapter = new TabsPagerAdapter(this, getChildFragmentManager());
        statTabsViewpager.setAdapter(adapter);
        updateTabs();
    }

    @OnPageChange(R.id.stat_tabs_viewpager)
    void tabsOnPageChangeListener(int position) {
        updateTabs();
    }

    private void updateTabs() {
        // The modulo keeps the index between 0 and 2; for example, item 4 would give tab 1.
        int selectedTab = statTabsViewpager.getCurrentItem() % 3;
        tabIndictors[0].setVisibility((selectedTab == 0) ? View.VISIBLE : View.INVISIBLE);
        tabIndictors[1].setVisibility((selectedTab == 1) ? View.VISIBLE : View.INVISIBLE);
        tabIndictors[2].setVisibility((selectedTab == 2) ? View.VISIBLE : View.INVISIBLE);

        // The day or night resource ids are chosen first and then resolved to actual colors below.
        int colorActive = AppComponent.getDayNight().select(R.color.text_main, R.color.night_text_main);
        int colorUnActive = AppComponent.getDayNight().select(R.color.text_secondary, R.color.night_text_secondary);
        colorActive = getColorCompat(colorActive);
        colorUnActive = getColorCompat(colorUnActive);
        tabNames[0].setTextColor((selectedTab == 0) ? colorActive : colorUnActive);
        tabNames[1].setTextColor((selectedTab == 1) ? colorActive : colorUnActive);
        tabNames[2].setTextColor((selectedTab == 2) ? colorActive : colorUnActive);
    }

    @OnClick(R.id.stat_tabs_name1)
    public void onTab1Clicked() {
        // Changing the item fires the page-change callback, which restyles the tabs.
        statTabsViewpager.setCurrentItem(0, true);
    }

    @OnClick(R.id.stat_tabs_name2)
    public void onTab2Clicked() {
        statTabsViewpager.setCurrentItem(1, true);
    }

    @OnClick(R.id.stat_tabs_name3)
    void onTab3Clicked() {
        statTabsViewpager.setCurrentItem(2, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the bound view fields, so the fragment keeps no views from
        // the destroyed layout.
        unbinder.unbind();
    }
}
