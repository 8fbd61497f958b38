/*
 * Wires an AdapterMoneyList$HFilter to its row view. The constructor looks up each tab, stores it
 * in the matching holder field and attaches a click listener that calls the matching tab method,
 * and unbind undoes all of it. The binding keeps its own reference to each tab view, so unbind can
 * still detach the listeners after the holder fields are cleared.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AdapterMoneyList$HFilter_ViewBinding implements Unbinder {
    private AdapterMoneyList$HFilter target;

    private View tab1View;

    private View tab2View;

    private View tab3View;

    @UiThread
    public AdapterMoneyList$HFilter_ViewBinding(final AdapterMoneyList$HFilter target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, and the description string names the
        // field and method in that error. castView then checks that the view really is a TextView.
        view = Utils.findRequiredView(source, R.id.money_list_filter_tab1, "field 'moneyListFilterTab1' and method 'onTab1Clicked'");
        target.moneyListFilterTab1 = Utils.castView(view, R.id.money_list_filter_tab1, "field 'moneyListFilterTab1'", TextView.class);
        tab1View = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap selects the filter once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTab1Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.money_list_filter_tab2, "field 'moneyListFilterTab2' and method 'onTab2Clicked'");
        target.moneyListFilterTab2 = Utils.castView(view, R.id.money_list_filter_tab2, "field 'moneyListFilterTab2'", TextView.class);
        tab2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTab2Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.money_list_filter_tab3, "field 'moneyListFilterTab3' and method 'onTab3Clicked'");
        target.moneyListFilterTab3 = Utils.castView(view, R.id.money_list_filter_tab3, "field 'moneyListFilterTab3'", TextView.class);
        tab3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTab3Clicked();
            }
        });
    }

    @Override
    public void unbind() {
        AdapterMoneyList$HFilter target = this.target;
        // Unbind may run only once: target is nulled on the first call, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moneyListFilterTab1 = null;
        target.moneyListFilterTab2 = null;
        target.moneyListFilterTab3 = null;

        // Listeners are detached through the binding's own view references, because the holder
        // fields were already nulled above.
        tab1View.setOnClickListener(null);
        tab1View = null;
        tab2View.setOnClickListener(null);
        tab2View = null;
        tab3View.setOnClickListener(null);
        tab3View = null;
    }
}
