/*
 * Connects FragmentMoneyList to its inflated layout. The constructor looks up the three tab views,
 * the list and the filter container under the given root, stores them in the fragment's fields,
 * and attaches a click listener to each tab. unbind reverses this by clearing the fields and
 * listeners. It may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentMoneyList_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It becomes null in unbind, which is how a repeated unbind is detected.
     */
    private FragmentMoneyList target;

    /**
     * The tab views are kept so that unbind can remove their click listeners.
     */
    private View tab1View;
    private View tab2View;
    private View tab3View;

    @UiThread
    public FragmentMoneyList_ViewBinding(FragmentMoneyList fragmentMoneyList,
                                         View source) {
        this.target = fragmentMoneyList;

        // findRequiredView fails with this description when the id is absent from the layout, so
        // each tab id must exist there.
        View tab1 = Utils.findRequiredView(source, R.id.money_stat_tab1,
                "field 'moneyTab1' and method 'onTab1Clicked'");
        // castView checks that the found view is a TextView and reports the field name if it is
        // not.
        fragmentMoneyList.moneyTab1 = Utils.castView(tab1, R.id.money_stat_tab1,
                "field 'moneyTab1'", TextView.class);
        tab1View = tab1;
        tab1.setOnClickListener(new Tab1ClickListener(this, fragmentMoneyList));

        View tab2 = Utils.findRequiredView(source, R.id.money_stat_tab2,
                "field 'moneyTab2' and method 'onTab2Clicked'");
        fragmentMoneyList.moneyTab2 = Utils.castView(tab2, R.id.money_stat_tab2,
                "field 'moneyTab2'", TextView.class);
        tab2View = tab2;
        tab2.setOnClickListener(new Tab2ClickListener(this, fragmentMoneyList));

        View tab3 = Utils.findRequiredView(source, R.id.money_stat_tab3,
                "field 'moneyTab3' and method 'onTab3Clicked'");
        fragmentMoneyList.moneyTab3 = Utils.castView(tab3, R.id.money_stat_tab3,
                "field 'moneyTab3'", TextView.class);
        tab3View = tab3;
        tab3.setOnClickListener(new Tab3ClickListener(this, fragmentMoneyList));

        // findRequiredViewAsType combines the lookup and the type check in one step, for views
        // that need no listener.
        fragmentMoneyList.statMoneyList = Utils.findRequiredViewAsType(source, R.id.money_list,
                "field 'statMoneyList'", ListView.class);

        fragmentMoneyList.moneyListFilterCopy = Utils.findRequiredViewAsType(
                source, R.id.money_list_filter_copy, "field 'moneyListFilterCopy'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        FragmentMoneyList fragmentMoneyList = this.target;
        // Guards against a second unbind.
        if (fragmentMoneyList == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        fragmentMoneyList.moneyTab1 = null;
        fragmentMoneyList.moneyTab2 = null;
        fragmentMoneyList.moneyTab3 = null;
        fragmentMoneyList.statMoneyList = null;
        fragmentMoneyList.moneyListFilterCopy = null;

        // Each listener is removed before its view reference is dropped, so the tab views no
        // longer hold listeners created for this fragment.
        tab1View.setOnClickListener(null);
        tab1View = null;

        tab2View.setOnClickListener(null);
        tab2View = null;

        tab3View.setOnClickListener(null);
        tab3View = null;
    }
}
