/*
 * Shows the plan stored as the session's selectedPlan and lets the driver either activate it or
 * close the currently active plan. When a plan id is in the arguments, the button requests
 * activation, shows progress and starts a wait counted by BusUPDSeconds ticks that ends in an
 * error screen. With no id, it requests deactivation of the session's current activation instead.
 * The outcome arrives as BusDriverPlansActivated or BusDriverPlansDeactivated, and each leads to
 * the main screen or back to the plan list.
 */
package ru.aldera.hivetaxidriverapp.ui.tariff;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;

import org.joda.time.Period;

import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.bus.BusDriverPlansActivated;
import ru.aldera.hivetaxidriverapp.bus.BusDriverPlansDeactivated;
import ru.aldera.hivetaxidriverapp.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.network.WSDriverPlansActivate;
import ru.aldera.hivetaxidriverapp.network.WSDriverPlansDeactivate;
import ru.aldera.hivetaxidriverapp.network.models.WS_ActivationInfo;
import ru.aldera.hivetaxidriverapp.network.models.WS_DriverPlanInfo;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.util.MoneyFormatter;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentEditTariff extends BaseFragment2 {

    @BindView(R.id.support_toolbar)
    ToolbarV1 toolbar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.cost)
    TextView cost;
    @BindView(R.id.description_info)
    TextView descriptionInfo;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.close_plan)
    TextView closePlan;

    /**
     * Passed back to showTariffsList on back press so the list reopens in the same mode.
     */
    private int fragmentType;
    private String planId;

    /**
     * Set on the first button press and never reset in this class, so one instance sends at most
     * one request.
     */
    private boolean closeRequested = false;
    private boolean waitingForPlans = false;
    /**
     * Incremented only while waitingForPlans is true; startWaiting and stopWaiting both reset it
     * to zero.
     */
    private int waitSeconds = 0;

    public static BaseFragment2 newInstance(final int fragmentType, final String planId) {
        return new FragmentEditTariff()
                .setLayout(R.layout.fragment_edit_plan)
                .putArgument("fragmentType", fragmentType)
                .putArgument("id", planId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getArguments() == null) { return; }

        fragmentType = getArguments().getInt("fragmentType");
        planId = getArguments().getString("id", null);

        setupToolbar(toolbar, true, getString(R.string.title_drivers_tariff));
        toolbar.setBackgroundColor(AppComponent.getSettings().getTheme() == 0 ?
                getResources().getColor(R.color.bg_main) :
                getResources().getColor(R.color.night_bg_main));
        toolbar.applyTheme();

        showPlanInfo();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending activation wait together with its counter before the view goes away.
        stopWaiting();

        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        stopWaiting();
        getNavigator().showTariffsList(fragmentType);
        return true;
    }

    @Subscribe
    public void onBusUPDSeconds(final BusUPDSeconds bus) {
        // The check runs before the increment. After startWaiting, ticks one to ten raise the
        // counter to 10, and the eleventh tick hits this branch: it stops waiting, logs the
        // failure and shows the error screen.
        if(waitSeconds == 10 && waitingForPlans) {
            stopWaiting();
            Crashlytics.logException(new RuntimeException(getString(R.string.error_tariff_get_plans)));
            getNavigator().showError();
        }

        if(waitingForPlans) {
            waitSeconds++;
        }
    }

    @Subscribe
    public void onBusDriverPlansActivated(final BusDriverPlansActivated bus) {
        stopWaiting();
        getNavigator().showMainScreen();
    }

    @Subscribe
    public void onBusBusDriverPlansDeactivated(final BusDriverPlansDeactivated bus) {
        // A session status of -1 leads to the main screen; any other status reopens the plan list
        // in mode 0.
        if(AppComponent.getSession().status == -1){
            getNavigator().showMainScreen();
        } else {
            getNavigator().showTariffsList(0);
        }
    }

    @OnClick(R.id.close_plan)
    void closePlan() {
        if (closeRequested) { return; }

        closeRequested = true;

        // A null id means close mode. When no activation id is known, nothing is sent and the
        // no-active-plan screen is shown. This path never starts the timeout wait.
        if(planId == null) {
            WS_ActivationInfo activationInfo = AppComponent.getSession().activationInfo;
            if(activationInfo != null && activationInfo.activationId != null) {
                WSDriverPlansDeactivate.request(activationInfo.activationId);
            } else {
                getNavigator().showNoActivePlan();
            }
            return;
        }

        startWaiting();
        getNavigator().showProgress();
        WSDriverPlansActivate.request(planId);
    }

    private void startWaiting() {
        waitSeconds = 0;
        waitingForPlans = true;
    }

    private void stopWaiting() {
        waitingForPlans = false;
        waitSeconds = 0;
    }

    private void showPlanInfo() {
        final WS_DriverPlanInfo plan = AppComponent.getSession().selectedPlan;

        name.setText(plan.name);

        final SpannableStringBuilder priceSpannableString = MoneyFormatter.format(plan.cost);
        cost.setText(priceSpannableString);

        if(planId == null) {
            closePlan.setText(getString(R.string.button_close_plan_text));
            closePlan.setBackgroundResource(R.color.bg_danger);
        } else {
            closePlan.setText(String.format(getString(R.string.to_price), priceSpannableString));
            closePlan.setBackgroundResource(R.color.button_primary);
        }

        // -19 is negative and divisible by neither 24 nor 168, so a plan with no time boundary
        // passes both checks unchanged and is then shown as unrestricted.
        int hours = -19;
        if(plan.timeBoundary != null)
            hours = Period.parse(plan.timeBoundary).getHours();

        String count;
        if(plan.orderCountBoundary == null) {
            count = getString(R.string.tariff_unrestricted);
        } else {
            count = plan.orderCountBoundary + "";
        }

        String periodString = getString(R.string.tariff_hours);

        // Only the hours field of the parsed period is used. For example, PT336H gives 336, a
        // multiple of 168, shown as 2 with the tariff_monts label. PT48H gives 2 with tariff_day,
        // and PT5H stays 5 with tariff_hours.
        if(hours % 168 == 0) {
            periodString = getString(R.string.tariff_monts);
            hours /= 168;
        } else if(hours % 24 == 0) {
            periodString = getString(R.string.tariff_day);
            hours /= 24;
        }

        String period;
        if(hours < 0) {
            period = getString(R.string.tariff_unrestricted);
        } else {
            period = hours + "";
        }

        // The label is joined to the tariff_format_period pattern, which is then filled with the
        // period value followed by the order count.
        periodString += ": " + getString(R.string.tariff_format_period);
        periodString = String.format(periodString, period, count);

        descriptionInfo.setText(periodString);
        description.setText(plan.description);
    }
}
