/*
 * Binds FragmentMoney to its layout: the view pager with a page-change listener, the toolbar,
 * three tab views with click listeners, and two arrays holding the tab indicators and tab names.
 * The pager, its listener and the tab views are kept in fields because unbind must detach exactly
 * those objects. unbind then clears the fragment's fields. It works once; a second call throws
 * IllegalStateException because target is already null.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentMoney_ViewBinding implements Unbinder {
    private FragmentMoney target;

    /**
     * The pager view and its listener are stored as a pair, because unbind can remove the listener
     * only with this same instance.
     */
    private View statTabsView;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private View tab1View;
    private View tab2View;
    private View tab3View;

    @UiThread
    public FragmentMoney_ViewBinding(FragmentMoney fragmentMoney, View source) {
        this.target = fragmentMoney;

        // If the pager id is missing, the description names both the field and the listener method
        // that depend on it.
        View statTabs = Utils.findRequiredView(source, R.id.stat_tabs_viewpager,
                "field 'statTabsViewpager' and method 'tabsOnPageChangeListener'");

        fragmentMoney.statTabsViewpager = Utils.castView(statTabs, R.id.stat_tabs_viewpager,
                "field 'statTabsViewpager'", ViewPager.class);
        statTabsView = statTabs;

        // addOnPageChangeListener adds to the pager's existing listeners rather than replacing
        // them.
        pageChangeListener = new TabPageChangeListener(this, fragmentMoney);
        ((ViewPager) statTabs).addOnPageChangeListener(pageChangeListener);

        fragmentMoney.toolbar = Utils.findRequiredViewAsType(source, R.id.money_toolbar,
                "field 'toolbar'", ToolbarV1.class);

        // These tabs are only click targets; the fragment gets no field for them, just the
        // handler.
        View tab1 = Utils.findRequiredView(source, R.id.stat_tabs_1, "method 'onTab1Clicked'");
        tab1.setOnClickListener(new StatTab1ClickListener(this, fragmentMoney));
        tab1View = tab1;

        View tab2 = Utils.findRequiredView(source, R.id.stat_tabs_2, "method 'onTab2Clicked'");
        tab2.setOnClickListener(new StatTab2ClickListener(this, fragmentMoney));
        tab2View = tab2;

        View tab3 = Utils.findRequiredView(source, R.id.stat_tabs_3, "method 'onTab3Clicked'");
        tab3.setOnClickListener(new StatTab3ClickListener(this, fragmentMoney));
        tab3View = tab3;

        // Each lookup is required and so never null. The array therefore always holds three
        // indicators, in the order 1, 2, 3.
        fragmentMoney.tabIndictors = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.stat_tabs_indicator1, "field 'tabIndictors'"),
                Utils.findRequiredView(source, R.id.stat_tabs_indicator2, "field 'tabIndictors'"),
                Utils.findRequiredView(source, R.id.stat_tabs_indicator3, "field 'tabIndictors'"));

        // Each name is also checked to be a TextView. tabNames follows the same index order as
        // tabIndictors.
        fragmentMoney.tabNames = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.stat_tabs_name1, "field 'tabNames'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.stat_tabs_name2, "field 'tabNames'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.stat_tabs_name3, "field 'tabNames'", TextView.class));
    }

    @Override
    public void unbind() {
        FragmentMoney fragmentMoney = this.target;
        if (fragmentMoney == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        fragmentMoney.statTabsViewpager = null;
        fragmentMoney.toolbar = null;
        fragmentMoney.tabIndictors = null;
        fragmentMoney.tabNames = null;

        ((ViewPager) statTabsView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        statTabsView = null;

        // Click listeners are cleared before the view references are released.
        tab1View.setOnClickListener(null);
        tab1View = null;

        tab2View.setOnClickListener(null);
        tab2View = null;

        tab3View.setOnClickListener(null);
        tab3View = null;
    }
}
