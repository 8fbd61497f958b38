/*
 * Holds the three filter tab views of the money list's filter row. A tap on tab one, two or three
 * becomes onFilterSelected with index 0, 1 or 2 on the shared MoneyListCallbacks, and a null
 * listener turns each tap into a no-op.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

final class AdapterMoneyList$HFilter {
    MoneyListCallbacks listener;
    @BindView(R.id.money_list_filter_tab1)
    TextView moneyListFilterTab1;
    @BindView(R.id.money_list_filter_tab2)
    TextView moneyListFilterTab2;
    @BindView(R.id.money_list_filter_tab3)
    TextView moneyListFilterTab3;

    AdapterMoneyList$HFilter(View view, MoneyListCallbacks listener) {
        // Binding runs in the constructor because the adapter reads the tab fields right after
        // creating the holder, to mark the selected tab.
        ButterKnife.bind(this, view);
        this.listener = listener;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.money_list_filter_tab1)
    public void onTab1Clicked() {
        if (listener != null) listener.onFilterSelected(0);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.money_list_filter_tab2)
    public void onTab2Clicked() {
        if (listener != null) listener.onFilterSelected(1);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.money_list_filter_tab3)
    void onTab3Clicked() {
        if (listener != null) listener.onFilterSelected(2);
    }
}
