/*
 * Binds FragmentWorkMenu's container, banner, pager, indicator row and version label. It sends
 * banner clicks to onContNv, close clicks to onCloseMenu and page selections to onPageSelected.
 * The click listeners are debouncing. unbind clears all five fields and the three listeners, and
 * throws if called twice.
 */
package ru.aldera.hivetaxidriverapp.ui.menu;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentWorkMenu_ViewBinding implements Unbinder {
    private FragmentWorkMenu target;

    private View viewPagerView;
    /**
     * Kept with the pager view so that unbind can pass this same instance to
     * removeOnPageChangeListener; a new instance would leave this one attached.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View viewContNv;
    private View viewClose;

    @UiThread
    public FragmentWorkMenu_ViewBinding(FragmentWorkMenu target, View source) {
        this.target = target;

        View view;
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.f_w_m_container, "field 'mContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.cont_nv, "field 'contNv' and method 'onContNv'");
        target.contNv = Utils.castView(view, R.id.cont_nv, "field 'contNv'", FrameLayout.class);
        viewContNv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContNv();
            }
        });
        // One lookup serves both the mViewPager field and the page listener, which is added
        // alongside any other listeners on the pager.
        view = Utils.findRequiredView(source, R.id.f_w_m_viewpager, "field 'mViewPager' and method 'onPageSelected'");
        target.mViewPager = Utils.castView(view, R.id.f_w_m_viewpager, "field 'mViewPager'", ViewPager.class);
        viewPagerView = view;
        // Only onPageSelected is forwarded; scroll progress and scroll state changes are ignored.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        target.contPos = Utils.findRequiredViewAsType(source, R.id.f_w_m_cont_pos, "field 'contPos'", LinearLayout.class);
        target.newversionVersion = Utils.findRequiredViewAsType(source, R.id.nd_newversion_version, "field 'newversionVersion'", TextView.class);
        // The close button is bound by its click only and has no field in the fragment.
        view = Utils.findRequiredView(source, R.id.f_w_m_close, "method 'onCloseMenu'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseMenu();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentWorkMenu target = this.target;
        // Clearing target first makes a second unbind fail here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.contNv = null;
        target.mViewPager = null;
        target.contPos = null;
        target.newversionVersion = null;

        viewContNv.setOnClickListener(null);
        viewContNv = null;
        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        viewPagerView = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
