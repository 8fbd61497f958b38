/*
 * Push/news screen with two tabs over a pager that cannot be swiped. The "mode" argument picks the
 * starting page, and the mode field then tracks the current page. Tab clicks change the page, and
 * each page change redraws the unread counters and tab indicators. BusUpdatePush refreshes the
 * counters. BusRecreatePush asks the activity to show the screen again on the current tab.
 */
package ru.aldera.hivetaxidriverapp.ui.push;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRecreatePush;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdatePush;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * show tabs PUSH and NEWS
 */
public final class FragmentPushNews extends BaseFragment {

    /**
     * Mode 0 opens the push tab and 1 the news tab, matching the pager page indexes.
     */
    public static BaseFragment newInstance(int mode) {
        BaseFragment fragment = new FragmentPushNews();
        fragment.setLayoutId(R.layout.fragment_push_news_list);
        fragment.putInt("mode", mode);
        return fragment;

    }

    @BindView(R.id.view_pager)NoSwipeViewPager mViewPager;
    @BindView(R.id.count_new_push)TextView countNewPush;
    @BindView(R.id.count_new_news)TextView countNewNews;
    @BindView(R.id.item_push)View itemPush;
    @BindView(R.id.item_news)View itemNews;

    @BindView(R.id.fragment_news_toolbar)Toolbar toolbar;
    /**
     * The toolbar's left button and the back button both close the screen through closePushNews.
     * Returning true marks the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        getMainActivity().closePushNews();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() == null) {
            return;
        }

        // When there are no arguments, the method returned above before this point, so the toolbar
        // and pager stay unset.
        toolbar.attachTo(this);
        toolbar.setTitle(getString(R.string.fragment_home_drawer_item_push));
        toolbar.setLeftClickListener(this::onBackPressed);

        mode = getArguments().getInt("mode");

        String [] titles = {getString(R.string.tab_push), getString(R.string.tab_news)};
        PushPagerAdapter adapter = new PushPagerAdapter(titles, getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // Swiping is off, so the page changes only through the tab clicks that call
        // setCurrentItem.
        mViewPager.setSwipeEnabled(false);
        // The listener is added after this call, so onPageSelected does not fire for the starting
        // page. The updateTabs call at the end draws it instead.
        mViewPager.setCurrentItem(mode);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                mode = position;
                updateTabs(mode);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        updateTabs(mode);

    }

    @Subscribe
    public void onBusRecreatePush(BusRecreatePush event) {
        // Rebuilds the screen through the activity with the saved mode, so the user stays on the
        // same tab.
        getMainActivity().showPushNews(mode);
    }

    @Subscribe
    public void onBusUpdatePush(BusUpdatePush event) {
        updateTabs(mode);
    }
    //==============================================================================================
    private int mode = 0;

    @OnClick(R.id.tab_push)void onTabPush() {
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.tab_news)void onTabNews() {
        mViewPager.setCurrentItem(1);
    }

    @SuppressLint("DefaultLocale")
    private void updateTabs(int page) {

        int count = AppServices.getInstance().getNewPushCount();
        if (count == 0) {
            countNewPush.setVisibility(View.GONE);
        } else {
            countNewPush.setVisibility(View.VISIBLE);
            countNewPush.setText(String.format("%d", count));
        }
        count = AppServices.getInstance().getNewNewsCount();
        if (count == 0) {
            countNewNews.setVisibility(View.GONE);
        } else {
            countNewNews.setVisibility(View.VISIBLE);
            countNewNews.setText(String.format("%d", count));
        }

        switch (page) {
            case 0:
                itemPush.setVisibility(View.VISIBLE);
                itemNews.setVisibility(View.GONE);
                break;
            case 1:
                itemPush.setVisibility(View.GONE);
                itemNews.setVisibility(View.VISIBLE);
                break;
        }
    }
}
