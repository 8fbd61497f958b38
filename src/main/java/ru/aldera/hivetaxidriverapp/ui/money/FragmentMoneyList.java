/*
 * Shows a driver's payment report for a time window as a list with three filter tabs. On creation
 * it builds an AdapterMoneyList, registers it on the app's event bus and attaches it to the list
 * view, then updateTabs styles the tabs and sends a report request for the window ending at the
 * current server time. The reply comes back as a BusReportPaymentCome event. It is matched against
 * the id of the latest request, filtered by the selected tab and handed to the adapter through
 * pendingReport. Each tab click sets filterType, clears the adapter and calls updateTabs again, so
 * a fresh request replaces the previous one.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusReportPaymentCome;
import ru.aldera.hivetaxidriverapp.bus.PaymentCredentialsCome;
import ru.aldera.hivetaxidriverapp.network.WSReportPayments;
import ru.aldera.hivetaxidriverapp.network.models.WS_ReportDriverPayments;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentMoneyList extends BaseFragment2 {

    /**
     * Id returned by the latest WSReportPayments.request. A reply carrying any other id is
     * dropped, so a late answer for a tab that is no longer selected does not reach the list.
     */
    private int reportRequestId = 0;
    /**
     * Filtered report waiting for the adapter. It is set just before applyPendingReport runs and
     * is reset to null once delivered.
     */
    private List<WS_ReportDriverPayments> pendingReport = null;

    @BindView(R.id.money_stat_tab1)
    TextView moneyTab1;
    @BindView(R.id.money_stat_tab2)
    TextView moneyTab2;
    @BindView(R.id.money_stat_tab3)
    TextView moneyTab3;
    @BindView(R.id.money_list)
    ListView statMoneyList;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.money_list_filter_copy)
    LinearLayout moneyListFilterCopy;

    /**
     * Selected tab. 0 keeps every entry, 1 keeps only entries with a positive sum, and 2 keeps
     * only entries with a negative sum.
     */
    int filterType = 0;

    AdapterMoneyList adapter;

    /**
     * timeKoef is stored under "timekoef", and updateTabs reads it as the number of days the
     * report reaches back.
     */
    public static BaseFragment2 newInstance(int timeKoef) {
        return new FragmentMoneyList().withLayout(R.layout.f_statistic_money)
                .withArgument("timekoef", timeKoef);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new AdapterMoneyList();
        // The adapter itself is a bus subscriber. onDestroyView unregisters it, so the two calls
        // must stay paired.
        App.instance.getBus().register(adapter);
        adapter.listener = new MoneyListAdapterCallback(this);
        statMoneyList.setAdapter(adapter);

        statMoneyList.setOnScrollListener(new MoneyListScrollListener(this));

        // A null divider together with a height of 0 removes the separators between rows.
        statMoneyList.setDivider(null);
        statMoneyList.setDividerHeight(0);

        // updateTabs also sends the first report request, so the list stays empty until it runs
        // here.
        updateTabs();
    }

    @Override
    public void onDestroyView() {
        // Asks for any progress indicator to be hidden when the view goes away.
        App.instance.getBus().post(new BusHideProgress());

        // The adapter's comment timer is cancelled before the adapter leaves the bus.
        adapter.cancelCommentTimer();

        App.instance.getBus().unregister(adapter);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        getMainActivity().navigateUp();
        return true;
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void on(PaymentCredentialsCome event) {
        // Shows the add-balance option only when the credentials hold at least one value. A null
        // or empty list leaves the adapter as it is; it is never switched off here.
        boolean show = event.payments != null &&
                event.payments.values != null &&
                event.payments.values.size() != 0;
        if (show) {
            adapter.setShowAddBalance(show);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onBusReportPaymentCome(BusReportPaymentCome event) {
        // Ignores events that arrive before the adapter exists, and replies to any request other
        // than the latest.
        if (adapter == null || event.id != reportRequestId) {
            return;
        }

        final List<WS_ReportDriverPayments> report = new ArrayList<>();
        // An entry with sum 0 passes only on tab 0. For example, sums 150, -40 and 0 all show on
        // tab 0, only 150 shows on tab 1, and only -40 shows on tab 2.
        if (filterType == 0) {
            report.addAll(event.report);
        } else {
            for (WS_ReportDriverPayments item : event.report) {
                if ((item.sum > 0 && filterType == 1) ||
                        (item.sum < 0 && filterType == 2)) {
                    report.add(item);
                }
            }
        }

        pendingReport = report;
        applyPendingReport();
    }

    @OnClick(R.id.money_stat_tab1)
    public void onTab1Clicked() {
        // Each tab handler sets the filter, mirrors it into the adapter, clears the old rows and
        // then requests the report again through updateTabs.
        filterType = 0;
        adapter.selectedTab = filterType;
        adapter.clearPayments();

        updateTabs();
    }

    @OnClick(R.id.money_stat_tab2)
    public void onTab2Clicked() {
        filterType = 1;
        adapter.selectedTab = filterType;
        adapter.clearPayments();

        updateTabs();
    }

    @OnClick(R.id.money_stat_tab3)
    void onTab3Clicked() {
        filterType = 2;
        adapter.selectedTab = filterType;
        adapter.clearPayments();

        updateTabs();
    }

    final void updateTabs() {
        moneyTab1.setSelected(filterType == 0);
        moneyTab2.setSelected(filterType == 1);
        moneyTab3.setSelected(filterType == 2);

        int textColorSecondary = resolveColor(AppComponent.getThemeHelper().pickByTheme(R.color.text_secondary,
                R.color.night_text_secondary));
        // -1 is the int value of opaque white (0xFFFFFFFF) and marks the selected tab. The other
        // tabs get the theme's secondary text color.
        moneyTab1.setTextColor((filterType == 0) ? -1 : textColorSecondary);
        moneyTab2.setTextColor((filterType == 1) ? -1 : textColorSecondary);
        moneyTab3.setTextColor((filterType == 2) ? -1 : textColorSecondary);

        adapter.selectedTab = filterType;

        final Date dateStart = new Date();
        final Date dateFinish = new Date();

        // Without arguments no request is sent, so the list stays empty.
        if (getArguments() == null) {
            return;
        }

        // koef is a long, so the millisecond product is computed in long arithmetic. For example,
        // koef 7 gives 7 * 86,400,000 = 604,800,000 ms, which puts dateFinish seven days before
        // dateStart.
        long koef = getArguments().getInt("timekoef");
        dateStart.setTime(AppComponent.getSession().timeSettings.getServerTime());
        dateFinish.setTime(dateStart.getTime() - (koef * 24 * 60 * 60 * 1000));

        final SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssz", Locale.US);
        sdf.setTimeZone(AppComponent.getSession().timeSettings.getTimeZone());
        // The z pattern writes zone text such as GMT+03:00 or UTC. Removing "GMT" leaves an offset
        // like +03:00, and "UTC" becomes Z.
        String stringDateStart = sdf.format(dateStart).replace("GMT", "").replace("UTC", "Z");
        String stringDateFinish = sdf.format(dateFinish).replace("GMT", "").replace("UTC", "Z");

        // The earlier bound, dateFinish, is passed first and the current server time second. The
        // returned id is kept so the reply can be matched.
        reportRequestId = WSReportPayments.request(stringDateFinish, stringDateStart);
    }

    /**
     * Delivers the pending report once. If there is no adapter or nothing pending, it does
     * nothing.
     */
    private void applyPendingReport() {
        if (adapter == null || pendingReport == null) {
            return;
        }

        adapter.setPayments(pendingReport);
        pendingReport = null;
    }
}
