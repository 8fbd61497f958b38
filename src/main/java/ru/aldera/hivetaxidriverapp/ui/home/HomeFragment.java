/*
 * Runs the driver's home screen: a drawer menu, a toolbar, a shift switch and a grid of card
 * buttons for options, tariff, taximeter, stand, balance and orders. onViewCreated gets a
 * HomeViewModel and subscribes to its LiveData streams, sending each to an update method that
 * relabels, recolors and enables or disables the matching card. The cards therefore follow state
 * pushed by the view model, not the clicks themselves. Click handlers, bound by view id, mostly
 * pass navigation to the router. The taximeter, orders, shift and exit handlers first read shared
 * state from AppServices to choose a path.
 */
package ru.aldera.hivetaxidriverapp.ui.home;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_CarOption;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftEnd;
import ru.aldera.hivetaxidriverapp.utils.ThemeUtils;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.dialogs.editaddress.EditAddressDialog;
import ru.aldera.hivetaxidriverapp.ui.order.FragmentTaximetrHive;
import ru.aldera.hivetaxidriverapp.ui.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class HomeFragment extends BaseFragment {

    /**
     * Use this factory rather than the constructor, since it is what attaches fragment_home as the
     * layout resource.
     */
    public static BaseFragment newInstance() {
        BaseFragment fragment = new HomeFragment();
        fragment.setLayoutRes(R.layout.fragment_home);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // An open start drawer absorbs the back press and returns true. Only with the drawer
        // closed does the base class decide what back does.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getRouter().onHomeShown();
        // Scoped to this fragment, so the same HomeViewModel instance is returned again after a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        toolbar.attachTo(this);
        toolbar.setLeftIcon(R.drawable.ic_drawer_menu);
        toolbar.setRightIcon(R.drawable.ic_phone);
        toolbar.setLeftClickListener(() -> drawerLayout.openDrawer(Gravity.START));
        toolbar.setRightClickListener(() -> getRouter().showCallsDialog());

        // The current shift value is read once so the switch can start in place with
        // setCheckedImmediately, without a toggle animation. It is null if the view model holds no
        // value yet, and then the switch keeps its layout default. The observer below keeps it in
        // sync afterwards.
        Boolean isShiftOn = viewModel.getShiftState().getValue();
        String versionTitle = viewModel.formatVersion(getString(R.string.fragment_home_drawer_version));

        if (isShiftOn != null) swShiftState.setCheckedImmediately(isShiftOn);
        tvAppVersion.setText(versionTitle);

        drawerLayout.addDrawerListener(createDrawerListener());
        // A true value starts the blinking lost-GPS indicator and a false value stops it.
        viewModel.getGpsLost().observe(getViewLifecycleOwner(), gpsLost -> {
            if (!gpsLost) {
                viewLostGps.stopBlinking();
            } else {
                viewLostGps.startBlinking();
            }
        });
        // Observers are tied to the view lifecycle, so they are dropped when the view is destroyed
        // and added again with the next view, instead of piling up on the fragment.
        viewModel.getShiftState().observe(getViewLifecycleOwner(), this::setShiftState);
        viewModel.getCarInfo().observe(getViewLifecycleOwner(), this::updateCarInfo);
        viewModel.getTariffInfo().observe(getViewLifecycleOwner(), this::updateTariffButton);
        viewModel.getTaximeterAvailable().observe(getViewLifecycleOwner(), this::updateTaximetrButton);
        viewModel.getOrderCounters().observe(getViewLifecycleOwner(), this::updateOrdersCount);
        viewModel.getStandInfo().observe(getViewLifecycleOwner(), this::updateStand);
        viewModel.getBalance().observe(getViewLifecycleOwner(), this::updateFinance);
        viewModel.getCarOptions().observe(getViewLifecycleOwner(), this::updateOptions);
        // Three cases. A non-empty list whose first tariff has options opens the chooser with the
        // whole list. Exactly one tariff with null options opens the address dialog for it
        // directly and sends the chosen options back through the view model. Anything else shows
        // an error toast: null, empty, or two or more tariffs whose first has null options.
        // Example: two tariffs with options on the first go to the chooser; the same two with null
        // options on the first get the toast.
        viewModel.getClientTariffs().observe(getViewLifecycleOwner(), clientTariffs -> {
            if (clientTariffs != null && clientTariffs.size() >= 1 && clientTariffs.get(0).options != null) {
                getRouter().showTariffChoice(clientTariffs);
            } else if (clientTariffs != null && clientTariffs.size() == 1 && clientTariffs.get(0).options == null){

                // Held in a local so the dialog callback lambda can capture it.
                WS_ClientTariff WS_clientTariff = clientTariffs.get(0);
                EditAddressDialog.newInstance(WS_clientTariff.id, false, null,
                        (options) -> viewModel.applyTariffOptions(options, WS_clientTariff)).show(getChildFragmentManager(), "EditAddressDialog");
            } else {

                Toast.makeText(requireContext(), R.string.error_list_client_tariff, Toast.LENGTH_LONG).show();
            }
        });

        // These three drawer views are hidden each time the view is created, whatever the view
        // model reports.
        vCovidSeparator.setVisibility(View.GONE);
        ivCovid.setVisibility(View.GONE);
        tvCovid.setVisibility(View.GONE);
    }

    @OnClick(R.id.cv_fragment_home_button_option)
    void onOptionsClick() {
        getRouter().showOptions();
    }

    @OnClick(R.id.cv_fragment_home_button_tariff)
    void onDriverPlanClick() {
        getRouter().showTariffs();
    }

    @OnClick(R.id.cv_fragment_home_button_taximetr)
    void onTaximiterClick() {
        Long orderId;

        // With no taximeter service the card is disabled and the click ends here. The card stays
        // disabled until updateTaximetrButton sets it again on the next emission.
        if (AppServices.getTaximeter() == null) {
            cvButtonTaximetr.setEnabled(false);
            return;
        }

        // If the shift has a current order, that order's taximeter opens, and the settings mode
        // picks which screen shows it. With no current order the view model is asked to start a
        // taximeter.
        if ((orderId = AppServices.getShift().orders.getCurrentOrderId()) != null) {
            // the "xxx" mode opens the built-in taximeter screen
            if (AppServices.getSettings().getTaximeterMode().equals("xxx")) ((ActivityWork) requireActivity()).showOrder(FragmentTaximetrHive.newInstance(orderId));
            else getRouter().showTaximetr(orderId);
        } else {
            // The button's look does not change here; it changes only when the view model emits a
            // new taximeter-available value.
            viewModel.requestTaximeterStart();
        }
    }

    @OnClick(R.id.cv_fragment_home_button_stand)
    void onStandClick() {
        getRouter().showStandSelection();
    }

    @OnClick(R.id.cv_fragment_home_button_money)
    void onMoneyBalanceClick() {
        getRouter().showMoney();
    }

    @OnClick(R.id.cv_fragment_home_button_orders)
    void onOrdersClick() {
        // Opens tab index 1 by default and tab 3 when the shift has active orders. The indices are
        // whatever showOrdersTabs takes.
        int targetTab = 1;

        if (AppServices.getShift().orders.hasActiveOrders()) {
            targetTab = 3;
        }

        getRouter().showOrdersTabs(targetTab);
    }

    @OnClick(R.id.cv_fragment_home_switch_shift)
    void onStatusViewClicked() {
        // With the shift closed, opening starts with car selection in the activity. With it open,
        // a progress indicator is shown and a shift-end request is sent. The switch is not moved
        // here; setShiftState moves it once the view model's shift state changes.
        if (!AppServices.getShift().isOpened()) {
            ((ActivityWork) requireActivity()).selectCar();
        } else {
            ((ActivityWork) requireActivity()).showProgress();
            WSShiftEnd.request();
        }
    }

    @OnClick(R.id.ll_fragment_home_drawer_settings)
    void onMenuSettingsClick() {
        getRouter().showSettings();
    }

    @OnClick(R.id.ll_fragment_home_drawer_info)
    void onMenuInfoClick() {
        getRouter().showHiveInfo();
    }

    @OnClick(R.id.ll_fragment_home_drawer_support)
    void onMenuSupportClick() {
        getRouter().openSupport();
    }

    @OnClick(R.id.ll_fragment_home_drawer_crashlist)
    void onMenuCrashClick() {
        getRouter().showCrashList();
    }

    @OnClick(R.id.ll_fragment_home_drawer_dizkonto_push)
    void onMenuPushClick() {
        getRouter().showPushNews(0);
    }

    @OnClick(R.id.ll_fragment_home_drawer_exit)
    void onExitClick() {
        // Leaving the app is refused while a shift is open, and the driver gets a toast instead.
        if (AppServices.getShift().isOpened()) {
            Toast.makeText(requireContext(), R.string.message_need_shift_end, Toast.LENGTH_LONG).show();
        } else {
            getRouter().closeApp();
        }
    }

    @OnClick(R.id.ll_fragment_home_drawer_covid)
    void onCoronaClick() {
        getRouter().showCovidCertificate();
    }

    /**
     * Shows one of the on/off labels and sets the frame's activated state for its state-based
     * styling. setChecked is called only when the switch differs from the new value, so repeated
     * emissions of the same state leave the switch alone.
     */
    private void setShiftState(boolean on) {
        tvShiftOn.setVisibility(on ? View.VISIBLE : View.GONE);
        tvShiftOff.setVisibility(on ? View.GONE : View.VISIBLE);
        flShiftState.setActivated(on);

        if (swShiftState.isChecked() != on) {
            swShiftState.setChecked(on);
        }
    }

    private DrawerLayout.DrawerListener createDrawerListener() {
        return new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };
    }

    private void updateOptions(List<WS_CarOption> options) {
        // The card is enabled only for a non-null, non-empty list. The count covers options that
        // are on and changeable, and a null mutable counts as changeable. Example: {on, mutable
        // null}, {on, mutable false}, {off, mutable true} gives 1.
        boolean enabled = options != null && options.size() != 0;
        int backgroundColor = enabled ?
                getResources().getColor(R.color.color_bg_button_options)
                : ThemeUtils.resolveColor(requireContext(), R.attr.color_disabled);
        int contentColor = enabled ?
                getResources().getColor(R.color.text_white)
                : ThemeUtils.resolveColor(requireContext(), R.attr.color_text_disabled);

        // When disabled the count view is hidden but keeps its last text, because the text is set
        // only on the enabled path.
        if (enabled) {
            int countChecked = 0;
            for (WS_CarOption option : options) {
                boolean mutable = option.mutable == null || option.mutable; // доступно ли для изменений

                if (option.state && mutable) {
                    countChecked++;
                }
            }
            tvOptionsValue.setText(String.valueOf(countChecked));
        }

        ivOptions.setColorFilter(contentColor);
        tvOptionsTitle.setTextColor(contentColor);
        tvOptionsValue.setVisibility(enabled ? View.VISIBLE : View.GONE);
        cvButtonOptions.setEnabled(enabled);
        cvButtonOptions.setCardBackgroundColor(backgroundColor);
    }

    private void updateCarInfo(CarInfo info) {
        // The shift counts as open only when both model and registration number are present. If
        // either is missing, all three rows show placeholders.
        boolean shiftOpened = info.model != null && info.regNumber != null;
        int contentColor = shiftOpened ?
                ThemeUtils.resolveColor(requireContext(), R.attr.color_text_secondary)
                : ThemeUtils.resolveColor(requireContext(), R.attr.color_text_disabled);
        // The callsign shows only with an open shift and a non-null value, and otherwise falls
        // back to its placeholder. Its icon and text take the disabled color whenever callSign is
        // null, even on an open shift.
        String callSign = shiftOpened && info.callSign != null ? info.callSign : getString(R.string.fragment_home_drawer_callsign);
        String model = shiftOpened ? info.model : getString(R.string.fragment_home_drawer_car_model);
        String regNum = shiftOpened ? info.regNumber : getString(R.string.fragment_home_drawer_car_number);

        // Example: model and number set, callSign null. The model and number rows use the
        // secondary color while the callsign row shows the placeholder in the disabled color.
        ivCallSign.setColorFilter(info.callSign == null ?
                ThemeUtils.resolveColor(requireContext(), R.attr.color_text_disabled) : contentColor);
        tvCallSign.setText(callSign);
        tvCallSign.setTextColor(info.callSign == null ?
                ThemeUtils.resolveColor(requireContext(), R.attr.color_text_disabled) : contentColor);

        ivCarModel.setColorFilter(contentColor);
        tvCarModel.setText(model);
        tvCarModel.setTextColor(contentColor);

        tvRegNum.setText(regNum);
        tvRegNum.setTextColor(contentColor);
        tvRegNum.setEnabled(shiftOpened);
    }

    private void updateTariffButton(TariffInfo tariffInfo) {
        // A non-null title enables the card. A null title shows the placeholder on a
        // disabled-colored card with no detail row.
        boolean enabled = tariffInfo.title != null;
        String tariffTitle = enabled ? tariffInfo.title : getString(R.string.fragment_home_button_text_tariff);
        int backgroundColor = enabled ? getResources().getColor(R.color.color_bg_button_driver_plan) : ThemeUtils.resolveColor(requireContext(), R.attr.color_disabled);
        int contentColor = enabled ? getResources().getColor(R.color.bg_white) : ThemeUtils.resolveColor(requireContext(), R.attr.color_text_disabled);

        cvButtonTariff.setEnabled(enabled);
        cvButtonTariff.setCardBackgroundColor(backgroundColor);
        ivTariff.setColorFilter(contentColor);
        tvTariffTitle.setText(tariffTitle);
        tvTariffTitle.setTextColor(contentColor);

        // Time and order count each show with their icon only when non-null, and the detail
        // container is hidden when both are null. Example: time "12:00" with null orders shows
        // only the time pair.
        if (enabled) {
            String orders = tariffInfo.ordersCount;
            String time = tariffInfo.time;

            if (time != null) {
                fhIcTime.setVisibility(View.VISIBLE);
                fhTime.setVisibility(View.VISIBLE);
                fhTime.setText(time);
            } else {
                fhIcTime.setVisibility(View.GONE);
                fhTime.setVisibility(View.GONE);
            }

            if (orders != null) {
                fhIcMyOrders.setVisibility(View.VISIBLE);
                fhCountOrders.setVisibility(View.VISIBLE);
                fhCountOrders.setText(orders);
            } else {
                fhIcMyOrders.setVisibility(View.GONE);
                fhCountOrders.setVisibility(View.GONE);
            }

            contPlan.setVisibility((time != null || orders != null) ? View.VISIBLE : View.GONE);
            // getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX. The title is
            // 20sdp when it shows a real tariff and 15sdp for the placeholder.
            tvTariffTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.intuit.sdp.R.dimen._20sdp));
        } else {
            contPlan.setVisibility(View.GONE);
            tvTariffTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.intuit.sdp.R.dimen._15sdp));
        }
    }

    /**
     * The flag comes from the view model's taximeter-available stream. It sets both the enabled
     * state and the colors, including after onTaximiterClick has disabled the card.
     */
    private void updateTaximetrButton(boolean orderExists) {
        int backgroundColor = orderExists ?
                getResources().getColor(R.color.color_bg_button_taximiter)
                : ThemeUtils.resolveColor(requireContext(), R.attr.color_disabled);
        int contentColor = orderExists ?
                getResources().getColor(R.color.bg_white)
                : ThemeUtils.resolveColor(requireContext(), R.attr.color_text_disabled);

        ivTaximiter.setColorFilter(contentColor);
        tvTaximiterTitle.setTextColor(contentColor);
        cvButtonTaximetr.setEnabled(orderExists);
        cvButtonTaximetr.setCardBackgroundColor(backgroundColor);
    }

    private void updateOrdersCount(OrderCounters orderCounters) {
        // The total count is always written. The driver's own count shows only when non-null and
        // is hidden otherwise.
        orderCount.setText(orderCounters.ordersCount);

        if (orderCounters.myOrdersCount != null) {
            myCount.setVisibility(View.VISIBLE);
            myCount.setText(orderCounters.myOrdersCount);
        } else {
            myCount.setVisibility(View.GONE);
        }
    }

    private void updateFinance(String finance) {
        // Any balance emission enables the money card and gives it its active color. Unlike the
        // other cards, nothing here returns it to a disabled look.
        homeContFinance.setEnabled(true);
        homeValueFinance.setText(finance);
        homeContFinance.setCardBackgroundColor(getResources().getColor(R.color.color_bg_button_money));
    }

    private void updateStand(StandInfo standInfo) {
        // A null name means no open shift, and an empty name means an open shift without a stand.
        // Null gives a disabled card with the stand placeholder at 15sdp. "" gives an enabled card
        // with the not-in-stand text at 15sdp and the queue hidden. A real name shows at 20sdp
        // with the queue row.
        boolean shiftOpened = standInfo.name != null;
        boolean standOpened = shiftOpened && !standInfo.name.isEmpty();
        int textColor = shiftOpened ? getResources().getColor(R.color.text_white) : ThemeUtils.resolveColor(requireContext(), R.attr.color_text_disabled);
        int backgroundColor = shiftOpened ? getResources().getColor(R.color.color_bg_button_stand) : ThemeUtils.resolveColor(requireContext(), R.attr.color_disabled);
        float textSize = shiftOpened ? (standOpened ? getResources().getDimension(com.intuit.sdp.R.dimen._20sdp) : getResources().getDimension(com.intuit.sdp.R.dimen._15sdp)): getResources().getDimension(com.intuit.sdp.R.dimen._15sdp);
        String standTitle = shiftOpened ? standOpened ? standInfo.name : getString(R.string.fragment_home_button_text_not_in_stand) :
                getString(R.string.fragment_home_button_text_stand);

        cvButtonStand.setEnabled(shiftOpened);
        cvButtonStand.setCardBackgroundColor(backgroundColor);
        subStand.setVisibility(shiftOpened && standOpened ? View.VISIBLE : View.GONE);
        ivStand.setColorFilter(textColor);
        tvStandName.setText(standTitle);
        tvStandName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvStandName.setTextColor(textColor);
        // Queue texts are written in every case, even when their row is hidden.
        tvStandQueueCurrent.setText(standInfo.queueCurrent);
        tvStandQueueTotal.setText(standInfo.queueTotal);
    }


    @BindView(R.id.dl_fragment_home)
    DrawerLayout drawerLayout;

    @BindView(R.id.fl_fragment_home_shift_switch)
    FrameLayout flShiftState;

    @BindView(R.id.tv_fragment_home_shift_on)
    TextView tvShiftOn;

    /**
     * A third-party switch that offers setCheckedImmediately for an unanimated change as well as
     * setChecked.
     */
    @BindView(R.id.sw_fragment_home_shift_state)
    SwitchButton swShiftState;

    @BindView(R.id.tv_fragment_home_shift_off)
    TextView tvShiftOff;

    @BindView(R.id.tv_fragment_home_drawer_version)
    TextView tvAppVersion;

    @BindView(R.id.tv_fragment_home_drawer_notifications_count)
    TextView pushCount;

    @BindView(R.id.fragment_home_toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_fragment_home_lost_gps)
    AnimatedGpsImage viewLostGps;

    @BindView(R.id.cv_fragment_home_button_option)
    CardView cvButtonOptions;

    @BindView(R.id.iv_fragment_home_option)
    ImageView ivOptions;

    @BindView(R.id.tv_fragment_home_option_title)
    TextView tvOptionsTitle;

    @BindView(R.id.tv_fragment_home_option_count)
    TextView tvOptionsValue;

    @BindView(R.id.ic_callsign)
    ImageView ivCallSign;

    @BindView(R.id.callsign_value)
    TextView tvCallSign;

    @BindView(R.id.ic_taximeter)
    ImageView ivCarModel;

    @BindView(R.id.car_model_container)
    TextView tvCarModel;

    @BindView(R.id.regnum_container)
    TextView tvRegNum;

    @BindView(R.id.cv_fragment_home_button_tariff)
    CardView cvButtonTariff;

    @BindView(R.id.iv_fragment_home_button_tariff)
    ImageView ivTariff;

    @BindView(R.id.tv_fragment_home_button_tariff_title)
    TextView tvTariffTitle;

    @BindView(R.id.ll_fragment_home_tariff_details)
    LinearLayout contPlan;

    @BindView(R.id.tv_fragment_home_tariff_orders_count)
    TextView fhCountOrders;

    @BindView(R.id.tv_fragment_home_tariff_time)
    TextView fhTime;

    @BindView(R.id.iv_fragment_home_tariff_orders_count)
    ImageView fhIcMyOrders;

    @BindView(R.id.iv_fragment_home_tariff_time)
    ImageView fhIcTime;

    /**
     * Enabled by updateTaximetrButton and also disabled directly by onTaximiterClick when no
     * taximeter service exists.
     */
    @BindView(R.id.cv_fragment_home_button_taximetr)
    CardView cvButtonTaximetr;

    @BindView(R.id.iv_fragment_home_taximiter_title)
    ImageView ivTaximiter;

    @BindView(R.id.tv_fragment_home_taximiter_title)
    TextView tvTaximiterTitle;

    @BindView(R.id.cv_fragment_home_button_stand)
    CardView cvButtonStand;

    @BindView(R.id.iv_fragment_home_button_stand)
    ImageView ivStand;

    @BindView(R.id.tv_fragment_home_button_stand_title)
    TextView tvStandName;

    @BindView(R.id.ll_fragment_home_stand_queue)
    LinearLayout subStand;

    @BindView(R.id.tv_fragment_home_stand_queue_current)
    TextView tvStandQueueCurrent;

    @BindView(R.id.tv_fragment_home_stand_queue_total)
    TextView tvStandQueueTotal;

    @BindView(R.id.tv_fragment_home_current_orders_count)
    TextView myCount;

    /**
     * The same card that onMoneyBalanceClick listens on; updateFinance enables it and sets its
     * color.
     */
    @BindView(R.id.cv_fragment_home_button_money)
    CardView homeContFinance;

    @BindView(R.id.tv_fragment_home_money_value)
    TextView homeValueFinance;

    @BindView(R.id.tv_fragment_home_orders_count)
    TextView orderCount;

    @BindView(R.id.iv_fragment_home_drawer_covid)
    ImageView ivCovid;

    @BindView(R.id.tv_fragment_home_drawer_covid)
    TextView tvCovid;

    @BindView(R.id.fragment_home_drawer_covid_separator)
    View vCovidSeparator;


    /**
     * Assigned in onViewCreated; onTaximiterClick relies on it when no current order exists.
     */
    private HomeViewModel viewModel;
}
