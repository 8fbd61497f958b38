/*
 * Side menu that pages between two menu layouts in a ViewPager, with a row of dot indicators. It
 * also shows a new-version banner when NewVersionHolder.version is set. The indicators are rebuilt
 * from pageLayouts on every page selection. Back presses and BusOnHamburgerPressed events both
 * jump to the first page without animation, and the pager adapter is released before the view is
 * destroyed.
 */
package ru.aldera.hivetaxidriverapp.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.bus.BusNewVersionAvailable;
import ru.aldera.hivetaxidriverapp.bus.BusOnHamburgerPressed;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.util.NewVersionHolder;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentWorkMenu extends BaseFragment2 {
    public static BaseFragment2 newInstance() {
        return new FragmentWorkMenu()
                .withLayout(R.layout.f_work_menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupViewPager();

        // The banner's visibility is decided only here; a later BusNewVersionAvailable event only
        // refreshes its text.
        if (NewVersionHolder.version != null) {
            updateVersionText();
            contNv.setVisibility(View.VISIBLE);
        } else {
            contNv.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.f_w_m_container) FrameLayout mContainer;
    @BindView(R.id.cont_nv) FrameLayout contNv;

    /**
     * Its length sets both the number of pages given to MenuPagerAdapter and the number of
     * indicator dots.
     */
    private final int[] pageLayouts = new int[] {
            R.layout.f_menu_page0,
            R.layout.f_menu_page1
    };

    @OnClick(R.id.cont_nv)
    public void onContNv() {
        getMainActivity().showNewVersion();
    }

    @Subscribe
    public void onBusNewVersionAvailable(BusNewVersionAvailable e) {
        // newversionVersion is null once the view is unbound, so events that arrive after that are
        // ignored.
        if (NewVersionHolder.version != null && newversionVersion != null) {
            updateVersionText();
        }
    }

    private void updateVersionText() {
        newversionVersion.setText(NewVersionHolder.version);
    }

    private void setupViewPager() {
        MenuPagerAdapter adapter = new MenuPagerAdapter(getChildFragmentManager(), pageLayouts);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setCurrentItem(0, false);
        updatePositionIndicators(0);
    }

    @BindView(R.id.f_w_m_viewpager) ViewPager mViewPager;
    @BindView(R.id.f_w_m_cont_pos) LinearLayout contPos;
    @BindView(R.id.nd_newversion_version) TextView newversionVersion;

    @OnPageChange(R.id.f_w_m_viewpager)
    void onPageSelected(int position) {
        updatePositionIndicators(position);
    }

    private void updatePositionIndicators(int currentItem) {
        contPos.removeAllViews();

        // For currentItem 1 this inflates section_menu_empty and then section_menu_pos; for
        // currentItem 0 the order is reversed.
        for (int i = 0; i < pageLayouts.length; i++) {
            View view = LayoutInflater.from(contPos.getContext()).inflate(
                    currentItem == i ? R.layout.section_menu_pos : R.layout.section_menu_empty,
                    contPos, false);

            contPos.addView(view);
        }
    }

    @Subscribe
    public void openLMenu(BusOnHamburgerPressed e) {
        // mViewPager is null after unbind, so the event is ignored then.
        if (mViewPager == null) {
            return;
        }
        mViewPager.setCurrentItem(0, false);
        updatePositionIndicators(0);
    }

    @Override
    public boolean onBackPressed() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0, false);
            updatePositionIndicators(0);
        }
        return false;
    }

    @OnClick(R.id.f_w_m_close)
    void onCloseMenu() {
        getMainActivity().closeMenu();
    }

    @Override
    public void onDestroyView() {
        // Release errors are only logged, so that super.onDestroyView still runs.
        MenuPagerAdapter adapter = (MenuPagerAdapter) mViewPager.getAdapter();
        if (adapter != null) {
            try {
                adapter.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroyView();
    }
}
