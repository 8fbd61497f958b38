/*
 * Runs the free-ride order flow, in which fragments take turns in work_container and share
 * FreeRideViewModel, which holds the chosen tariff and the active order. On a fresh start it asks
 * for the client tariffs, and the bus reply is sorted by name and stored in the session. One
 * tariff is chosen automatically and leads to the address screen, while several tariffs open the
 * tariff chooser. When ready, onOrderReady either shows the options screen or calls submitOrder,
 * and the submit reply closes the activity. Bus registration spans onCreate to onDestroy.
 */
package ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_CarOption;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRidePoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRideRoute;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersGetTariffs;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersSubmit;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersGetTariffs;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersSubmit;
import ru.aldera.hivetaxidriverapp.route.ActiveOrder;
import ru.aldera.hivetaxidriverapp.route.RoutePoint;
import ru.aldera.hivetaxidriverapp.services.EmptyService;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FreeRideActivity extends AppCompatActivity implements TariffHost {
    private FrameLayout progressBar;
    private Unbinder unbinder;
    private FreeRideViewModel viewModel;
    private int selectedIndex = 0;
    /**
     * Compares tariff names without regard to case, so "comfort" sorts before "Economy".
     */
    private final Comparator<WS_ClientTariff> tariffComparator = (lhs, rhs) -> lhs.name.toLowerCase().compareTo(rhs.name.toLowerCase());

    /**
     * The chosen tariff object from the session list is changed in place. Its options are cut down
     * to those whose id matches one of the car's options, each taking the car option's mutable
     * flag and starting switched off. For example, tariff options {1,2,3} with car options {2,3,5}
     * leave {2,3}, in the car's order.
     */
    private void selectTariff(int index) {
        List<WS_ClientTariff> tariffs = AppComponent.getSession().clientTariffs;
        // With no tariffs the activity shows an error and closes instead of selecting.
        if (tariffs.size() == 0) {
            Toast.makeText(this, R.string.error_tarif_list, Toast.LENGTH_LONG).show();
            this.finish();
            super.onBackPressed();
            return;
        }
        viewModel.tariff = tariffs.get(index);
        List<WS_CarOption> options = AppComponent.getSession().getCar().optionList;
        ArrayList<WS_ClientTariffOption> supportedOptions = new ArrayList<>();
        for(WS_CarOption option: options) {
            for(WS_ClientTariffOption tariffOption : viewModel.tariff.options) {
                if(tariffOption.id != option.id) continue;
                tariffOption.mutable = option.mutable;
                tariffOption.state = false;
                supportedOptions.add(tariffOption);
            }
        }
        viewModel.tariff.options = supportedOptions;
    }

    /**
     * Only options that are both switched on and mutable are sent. A null option list gives an
     * empty result.
     */
    private List<Long> getSelectedOptionIds() {
        List<WS_ClientTariffOption> options = viewModel.tariff.options;
        if(options == null) options = new ArrayList<>();

        List<Long> selectedOptionIds = new ArrayList<>();
        for (WS_ClientTariffOption option : options) {
            if (!option.state || !option.mutable) continue;
            selectedOptionIds.add(option.id);
        }
        return selectedOptionIds;
    }

    /**
     * Each route point becomes one WS_FreeRideRoute carrying its address text and coordinates. A
     * missing order closes the activity and returns null, which submitOrder checks.
     */
    private List<WS_FreeRideRoute> buildRoutePoints() {
        ActiveOrder activeOrder = this.viewModel.activeOrder;
        if (activeOrder == null) {
            this.finish();
            return null;
        }
        List<RoutePoint> points = activeOrder.getPoints();
        List<WS_FreeRideRoute> routePoints = new ArrayList<>();
        for (RoutePoint point : points) {
            WS_FreeRidePoint freeRidePoint = new WS_FreeRidePoint(point.getAddressText(), point.getAddress().point);
            routePoints.add(new WS_FreeRideRoute(freeRidePoint));
        }
        return routePoints;
    }

    private void hideProgress() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    private void showOptions() {
        this.showFragment(FreeRideOptionsFragment.newInstance());
    }

    private void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The option ids and route are gathered before the spinner is shown. The updater refresh is
     * scheduled 3 seconds later whether or not the submit reply has come back.
     */
    public void submitOrder() {
        long tariffId = viewModel.tariff.id;
        List<Long> selectedIds = getSelectedOptionIds();
        List<WS_FreeRideRoute> routePoints = buildRoutePoints();
        if (routePoints == null) return;

        showProgress();
        AppComponent.getHandler().postDelayed(() -> AppComponent.getUpdater().update(), 3000L);
        WSOrdersSubmit.request(tariffId, selectedIds, routePoints);
    }

    /**
     * A tariff with no options is submitted at once. Otherwise the options screen is shown first,
     * so the driver can choose options before submitting.
     */
    public void onOrderReady() {
        WS_ClientTariff currTariff = this.viewModel.tariff;
        if (currTariff == null) {
            Toast.makeText(this, R.string.error_tarif_settings, Toast.LENGTH_LONG).show();
            return;
        }
        List<WS_ClientTariffOption> options = currTariff.options;
        if(options == null) options = new ArrayList<>();

        if (options.size() == 0) this.submitOrder();
        else this.showOptions();
    }

    public void showFreeSetTariff() {
        showFragment(FFreeSetTariff.newInstance());
    }

    /**
     * The fragment in work_container gets the back press first, and if it returns true the
     * activity does nothing more.
     */
    @Override
    public void onBackPressed() {
        hideProgress();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.work_container);
        if(fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            if(baseFragment.onBackPressed()) return;
        }
        super.onBackPressed();
    }

    @Subscribe
    public void onBusMethodOrdersGetTariffs(BusOrdersGetTariffs event) {
        List<WS_ClientTariff> tariffs = event.result;

        // Sorting is skipped for a null list or a list of one.
        if (tariffs != null && tariffs.size() > 1) {
            Collections.sort(tariffs, tariffComparator);
        }
        AppComponent.getSession().clientTariffs = tariffs;

        if (AppComponent.getSession().clientTariffs == null) {
            Toast.makeText(this, R.string.error_list_client_tariff, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        int tariffsCount = AppComponent.getSession().clientTariffs.size();
        if (tariffsCount == 0) {
            Toast.makeText(this, R.string.error_list_client_tariff, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // With exactly one tariff the chooser is skipped, and a null name makes the address screen
        // start from the current location.
        if(tariffsCount == 1) {
            selectTariff(0);
            showFragment(FFreeRideAddress.newInstance(null));
            return;
        }

        showFreeSetTariff();
    }

    /**
     * Any submit reply hides the spinner and closes the activity. The result is not inspected.
     */
    @Subscribe
    public void onBusOrdersSubmit(BusOrdersSubmit event) {
        hideProgress();
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent emptyServiceIntent = new Intent(this, EmptyService.class);
        emptyServiceIntent.putExtra("enabledWindowTaximetr", false);
        emptyServiceIntent.putExtra("appIdParent", "AddAddrActivity");
        startService(emptyServiceIntent);

        // The theme is set before super.onCreate so the views inflated afterwards use it. Theme
        // mode 0 picks the light theme, and any other value picks the dark one.
        int currTheme = AppComponent.getSettings().getThemeMode() == 0 ? R.style.AppTheme_Light : R.style.AppTheme_Dark;
        setTheme(currTheme);
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(FreeRideViewModel.class);
        setContentView(R.layout.activity_add_addr);
        unbinder = ButterKnife.bind(this);
        AppComponent.getBus().register(this);
        progressBar = findViewById(R.id.aa_progressbar);

        // Tariffs are requested only on a fresh start. After a restore, the fragment manager
        // brings the fragments back from saved state.
        if (savedInstanceState == null) WSOrdersGetTariffs.request();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        AppComponent.getBus().unregister(this);
        super.onDestroy();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FreeRideActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Selecting a tariff also re-filters its options against the car's options.
     */
    @Override
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        selectTariff(index);
    }

    public void showFragment(Fragment fragment) {
        if (isFinishing()) return;
        // commitAllowingStateLoss lets bus callbacks swap fragments even after state has been
        // saved, without throwing. The cost is that such a change may be lost if the activity is
        // restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.work_container, fragment)
                .commitAllowingStateLoss();
    }
}
