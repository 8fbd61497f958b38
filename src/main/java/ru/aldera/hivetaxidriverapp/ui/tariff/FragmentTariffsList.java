/*
 * Loads the driver's available plans and lists them with the currently activated plan at the top.
 * On start it shows progress and requests the plan list; the result arrives as
 * BusUpdateDriverPlansList and is shown through a fresh TariffAdapter. A chosen plan is stored as
 * the session's selectedPlan before FragmentEditTariff opens, with either the plan's id or null,
 * which that screen treats as closing the active plan. Mode 0 hides the toolbar and its back
 * action ends the shift; mode 1 shows a themed toolbar and leaves back handling to the caller.
 */
package ru.aldera.hivetaxidriverapp.ui.tariff;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.bus.BusDriverInfoChanged;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateDriverPlansList;
import ru.aldera.hivetaxidriverapp.network.WSDriverPlansList;
import ru.aldera.hivetaxidriverapp.network.WSShiftEnd;
import ru.aldera.hivetaxidriverapp.network.models.WS_ActivationInfo;
import ru.aldera.hivetaxidriverapp.network.models.WS_DriverPlanInfo;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTariffsList extends BaseFragment2 implements TariffSelectionListener {

    private static final String KEY_FRAGMENT_TYPE = "fragmentType";

    @BindView(R.id.support_toolbar)
    ToolbarV1 toolbar;
    @BindView(R.id.my_tariff_list)
    RecyclerView tariffList;
    @BindView(R.id.set_tariff_info)
    TextView setTariffInfo;
    @BindView(R.id.set_tariff_close)
    TextView tariffClose;

    private int fragmentType;

    public static BaseFragment2 newInstance(final int fragmentType) {
        return new FragmentTariffsList()
                .setLayout(R.layout.fragment_set_tariff)
                .putArgument(KEY_FRAGMENT_TYPE, fragmentType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getArguments() == null) { return; }

        fragmentType = getArguments().getInt(KEY_FRAGMENT_TYPE);

        // Any mode other than 0 or 1 leaves all three views as the layout defines them.
        switch (fragmentType){
            case 0:
                toolbar.setVisibility(View.GONE);
                setTariffInfo.setVisibility(View.VISIBLE);
                tariffClose.setVisibility(View.VISIBLE);
                break;

            case 1:
                setupToolbar(toolbar, true, getString(R.string.title_drivers_tariff));
                toolbar.setBackgroundColor(AppComponent.getSettings().getTheme() == 0 ?
                        getResources().getColor(R.color.bg_main) :
                        getResources().getColor(R.color.night_bg_main));
                toolbar.applyTheme();
                break;
        }

        getNavigator().showProgress();

        WSDriverPlansList.request();
    }

    @Override
    public boolean onBackPressed() {
        // Mode 0 consumes back and requests the end of the shift; mode 1 and any other value
        // return false, so the press is not consumed here.
        switch (fragmentType){
            case 0:
                getNavigator().showProgress();
                WSShiftEnd.request();
                return true;

            case 1:
                return false;
        }

        return false;
    }

    @Override
    public void onPlanWithIdSelected(final WS_DriverPlanInfo driverPlanInfo) {
        // The edit screen reads the plan from the session, so it must be stored before navigating.
        AppComponent.getSession().selectedPlan = driverPlanInfo;
        getNavigator().showEditTariff(fragmentType, driverPlanInfo.id);
    }

    @Override
    public void onPlanWithoutIdSelected(final WS_DriverPlanInfo driverPlanInfo) {
        AppComponent.getSession().selectedPlan = driverPlanInfo;
        getNavigator().showEditTariff(fragmentType, null);
    }

    @Subscribe
    public void onBusUpdateDriverPlansList(final BusUpdateDriverPlansList bus) {
        // The event's list is sorted and edited in place, and that same list is then handed to the
        // adapter.
        final List<WS_DriverPlanInfo> plans = bus.result;
        final WS_ActivationInfo activationInfo = AppComponent.getSession().activationInfo;

        if(plans.size() > 1) {
            Collections.sort(plans, planComparator);
        }

        if (activationInfo != null) {
            final String plansId = activationInfo.driverPlanId;
            boolean isContains = false;

            //поиск и перемещение активированного тарифа в 0 ячейку
            for (final WS_DriverPlanInfo plan : plans) {
                if (plan.id.equals(plansId)){
                    isContains = true;
                    // The break right after this removal is required, because continuing the
                    // for-each after removing from the list would throw
                    // ConcurrentModificationException.
                    plans.remove(plan);

                    if(plans.size() > 1) {
                        Collections.sort(plans, planComparator);
                    }

                    plans.add(0, plan);
                    break;
                }
            }

            //если тарифа нет в списке, он добавляется вручную
            if(!isContains && activationInfo.isEnabledAddList()) {

                // The placeholder takes its fields from the activation info, using "-" for missing
                // text fields and zero for a missing cost; the order-count boundary is passed as
                // is.
                final WS_DriverPlanInfo newInfo =
                        new WS_DriverPlanInfo(plansId,
                                activationInfo.driverPlanName == null ? "-"           : activationInfo.driverPlanName,
                                activationInfo.driverPlanDescription == null ? "-"           : activationInfo.driverPlanDescription,
                                activationInfo.driverPlanCost == null ? new BigDecimal(0) : activationInfo.driverPlanCost,
                                activationInfo.driverPlanTimeBoundary == null ? "-"           : activationInfo.driverPlanTimeBoundary,
                                activationInfo.driverPlanOrderCountBoundary);

                plans.add(0, newInfo);
            }
        }

        // Each update builds a new adapter and layout manager, replacing whatever the list showed
        // before.
        final TariffAdapter adapter = new TariffAdapter(fragmentType, plans, this);
        tariffList.setLayoutManager(new LinearLayoutManager(getContext()));
        tariffList.setAdapter(adapter);
    }

    @Subscribe
    public void onBusDriverInfoChanged(final BusDriverInfoChanged bus) {
        getNavigator().showMainScreen();
    }

    @OnClick(R.id.set_tariff_close)
    void onTariffClose() {
            // The close button behaves exactly like the back action, including ending the shift in
            // mode 0.
            onBackPressed();
    }

    /**
     * Sorts plans by name ignoring case, by lowercasing both names before comparing them.
     */
    private final Comparator<WS_DriverPlanInfo> planComparator = (d1, d2) -> compareByName(d1, d2);

    private static int compareByName(WS_DriverPlanInfo v1, WS_DriverPlanInfo v2) {
        return v1.name.toLowerCase().compareTo(v2.name.toLowerCase());
    }
}
