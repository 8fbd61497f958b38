/*
 * Renders the driver's home dashboard from the shared session: shift state, active tariff plan,
 * current car, stand queue, balance, order counts, GPS quality and connection state. Each view is
 * refreshed on resume and again whenever a matching Otto bus event arrives, and every refresh
 * reads live values from AppComponent.getSession() rather than from fields. Clicks first pass a
 * connection check and a visibility check, then hand off to the main activity or start a request.
 * Starting a shift goes through an animated popup listing the driver's cars, where picking a car
 * sets the session car id and requests the shift start.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.data.DriverSession;
import ru.aldera.hivetaxidriverapp.data.OrderInfo;
import ru.aldera.hivetaxidriverapp.bus.BusConnectionStateChanged;
import ru.aldera.hivetaxidriverapp.bus.BusDriverBalanceChanged;
import ru.aldera.hivetaxidriverapp.bus.BusDriverInfoChanged;
import ru.aldera.hivetaxidriverapp.bus.BusDriverPlansActivated;
import ru.aldera.hivetaxidriverapp.bus.BusDriverPlansDeactivated;
import ru.aldera.hivetaxidriverapp.bus.BusDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.bus.BusGPSLocation;
import ru.aldera.hivetaxidriverapp.bus.BusMethodOrdersGetTariffs;
import ru.aldera.hivetaxidriverapp.bus.BusOrdersListChanged;
import ru.aldera.hivetaxidriverapp.bus.BusShiftStatusChanged;
import ru.aldera.hivetaxidriverapp.bus.BusStandsPositionChanged;
import ru.aldera.hivetaxidriverapp.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.bus.BusUpdButtonPlan;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateDriverPlansList;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOptionDrawer;
import ru.aldera.hivetaxidriverapp.bus.BusWorkFinish;
import ru.aldera.hivetaxidriverapp.bus.BusWorkPopup;
import ru.aldera.hivetaxidriverapp.gps.GpsTracker;
import ru.aldera.hivetaxidriverapp.network.WSAppRegisterFcm;
import ru.aldera.hivetaxidriverapp.network.WSDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.network.WSShiftBegin;
import ru.aldera.hivetaxidriverapp.network.WSShiftEnd;
import ru.aldera.hivetaxidriverapp.network.models.WS_ActivationInfo;
import ru.aldera.hivetaxidriverapp.network.models.WS_Car;
import ru.aldera.hivetaxidriverapp.network.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.ui.news.ActivityNews;
import ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride.FreeRideActivity;
import ru.aldera.hivetaxidriverapp.ui.views.StatusViewBig;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV2;
import ru.aldera.hivetaxidriverapp.util.AddressFormatter;
import ru.aldera.hivetaxidriverapp.util.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.util.MoneyAmount;
import ru.aldera.hivetaxidriverapp.util.MoneyFormatter;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * The fragment is its own animation listener, so the popup and shade visibility follow the start
 * and end of both the show and hide animations.
 */
public final class FragmentHome extends BaseFragment2 implements Animation.AnimationListener {

    public static final String TAG = FragmentHome.class.getName();

    @BindView(R.id.fh_ic_time) View fhIcTime;
    @BindView(R.id.fh_time) TextView fhTime;
    @BindView(R.id.fh_ic_my_orders) View fhIcMyOrders;
    @BindView(R.id.fh_count_orders) TextView fhCountOrders;
    @BindView(R.id.ic_taximeter) ImageView icTaximeter;
    @BindView(R.id.ic_callsign) ImageView icCallsign;
    @BindView(R.id.callsign_value) TextView callsignValue;

    @BindView(R.id.regnum_container) TextView vRegnumContainer;
    @BindView(R.id.car_model_container) TextView vCarModelContainer;
    @BindView(R.id.homepagemod_shade) View vShade;
    @BindView(R.id.homepagemod_popup) LinearLayout vPopup;
    @BindView(R.id.homepagemod_popup_car) View vPopupCar;
    @BindView(R.id.homepagemod_car_list) LinearLayout vCarListLayout;
    @BindView(R.id.homepagemod_stand_name) TextView vStandName;
    @BindView(R.id.homepagemod_stand_queue) TextView vStandQueue;
    @BindView(R.id.homepagemod_stand_total) TextView vStandTotal;
    @BindView(R.id.layot_connect_info) LinearLayout vConnectInfo;
    @BindView(R.id.layout_gps_info) LinearLayout vGpsInfo;
    @BindView(R.id.i_gps_state_value) TextView vGpsStateValue;

    @BindView(R.id.home_value_order_my_count) TextView myCount;
    @BindView(R.id.home_value_order_count) TextView orderCount;

    @BindView(R.id.homepagemod_stand_placement) LinearLayout homepagemodStandPlacement;
    @BindView(R.id.home_value_finance) TextView homeValueFinance;
    @BindView(R.id.home_value_finance_short) TextView homeValueFinanceShort;
    @BindView(R.id.home_value_finance_fraction) TextView financeFraction;
    @BindView(R.id.progress_money) FrameLayout progressMoney;
    @BindView(R.id.sub_stand) LinearLayout subStand;
    @BindView(R.id.home_cont_option) LinearLayout homeContOption;
    @BindView(R.id.home_cont_plan) LinearLayout homeContPlan;
    @BindView(R.id.fh_cont_option_plan) View contPlan;
    @BindView(R.id.fh_prefix_plan) View prefixPlan;
    @BindView(R.id.cont_call_sign) FrameLayout contCallSign;
    @BindView(R.id.home_cont_finance) LinearLayout homeContFinance;
    @BindView(R.id.home_cont_taximetr) LinearLayout homeContTaximetr;
    @BindView(R.id.home_value_option) TextView homeValueOption;
    @BindView(R.id.home_value_plan) TextView homePlan;
    @BindView(R.id.status_view_planshet) StatusViewBig statusViewBig;
    @BindView(R.id.toolbar_v2) ToolbarV2 toolbarV2;

    /**
     * The screenMode value used when the driver is on shift or the shift state is unrecognised.
     */
    private final int defaultMode = 3;

    /**
     * Written by updateShiftState: shift state -1 gives 1, 3 gives 5, 8 gives 6, and any other
     * state gives defaultMode; refreshScreen moves it from 2 back to the default once the driver
     * is on shift.
     */
    private int screenMode;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Read from the arguments only on first creation; when true, every refreshScreen also runs
     * loadCars.
     */
    private boolean showCars = false;

    public FragmentHome() {
    }

    /**
     * Both factories inflate the same layout; "showCars" is read in onActivityCreated and again
     * before the first loadCars.
     */
    public static BaseFragment2 newInstance(boolean showCars) {
        return new FragmentHome().withLayout(R.layout.f_home_mod_p).putArgument("showCars", showCars);
    }

    /**
     * Only whether "setWork" is non-null is checked: on a first creation where the news screen was
     * already shown, it opens the work popup.
     */
    public static BaseFragment2 newInstanceWithWork(String setWork) {
        return new FragmentHome().withLayout(R.layout.f_home_mod_p).putArgument("setWork", setWork);
    }

    @Subscribe
    public void onBusUpdButtonPlan(BusUpdButtonPlan event) {
        refreshPlan();
    }

    /**
     * Redraws the plan only when the driver is on shift (state 1), plans are enabled and an
     * activation is known; otherwise the plan views keep their previous content.
     */
    private void refreshPlan() {
        WS_ActivationInfo activationInfo = AppComponent.getSession().activationInfo;
        if (AppComponent.getSession().shiftState == 1 && AppComponent.getSession().planSettings.isEnabled()) {
            if (activationInfo != null) {
                updatePlanView();
            }
        }
    }

    //Подписка на смену тарифного плана
    @Subscribe
    public void onBusBusDriverPlansDeactivated(BusDriverPlansDeactivated event){
        // The activation is cleared before the first redraw, so the plan row falls back to the
        // empty-plan text; checkPlan then receives the now-null info, and when it returns false
        // the view is drawn once more.
        AppComponent.getSession().activationInfo = null;
        updatePlanView();
        if (AppComponent.getSession().orders.checkPlan(AppComponent.getSession().activationInfo)) {
            return;
        }
        updatePlanView();
    }


    /**
     * Подписка на смену тарифного плана.
     */
    @Subscribe
    public void onBusDriverPlansActivated(BusDriverPlansActivated event) {
        updatePlanView();
    }

    /**
     * Получен активный тарифный план водителя.
     */
    @Subscribe
    public void onBusDriverPlansActivate(BusDriverPlansGetActive event) {
        // Stores the server's active plan, which may be null, and redraws. When checkPlan accepts
        // a null plan the handler stops there; otherwise a missing plan while the shift state is
        // not -1 opens the plan picker in mode 0. For example, shift state 1, null plan and
        // checkPlan false opens the picker, while any non-null plan opens nothing.
        AppComponent.getSession().activationInfo = event.ws_activationInfo;
        updatePlanView();
        if (AppComponent.getSession().orders.checkPlan(AppComponent.getSession().activationInfo)) {
            if (event.ws_activationInfo == null) {
                return;
            }
        }
        if (AppComponent.getSession().activationInfo == null && AppComponent.getSession().shiftState != -1) {
            getMainActivity().openPlans(0);
        }
    }


    /**
     * Opens the plan screen in mode 1, unlike the automatic open in mode 0 when no plan is active.
     */
    @OnClick(R.id.fh_cont_option_plan) void onContPlan() {
        if (checkConnection()) return;

        if (!isVisible()) return;

        getMainActivity().openPlans(1);
    }

    @Subscribe
    public void onBusUpdateDriverPlansList(BusUpdateDriverPlansList event) {
        updatePlanView();
    }
    /**
     * tariffPlan is only dereferenced when onLine is true, and onLine already requires it to be
     * non-null.
     */
    private void updatePlanView(){
        WS_ActivationInfo tariffPlan = AppComponent.getSession().activationInfo;
        // The plan counts as online only when a plan exists, the shift state is exactly 1 and plan
        // settings are enabled.
        boolean onLine = (tariffPlan != null) && (AppComponent.getSession().shiftState == 1)
                && AppComponent.getSession().planSettings.isEnabled();
        String planText = onLine ? tariffPlan.driverPlanName : getString(R.string.empty_plan_tarif);
        homeContPlan.setEnabled(onLine);
        homePlan.setText(planText);
        if (onLine){
            String time = tariffPlan.getEndDate();
            Integer count = tariffPlan.ordersLeft;
            // The end date and the orders-left count each show or hide an icon and a text view as
            // a pair.
            if (time != null) {
                fhIcTime.setVisibility(View.VISIBLE);
                fhTime.setVisibility(View.VISIBLE);
                fhTime.setText(time);
            } else {
                fhIcTime.setVisibility(View.GONE);
                fhTime.setVisibility(View.GONE);
            }
            if (count != null) {
                fhIcMyOrders.setVisibility(View.VISIBLE);
                fhCountOrders.setVisibility(View.VISIBLE);
                fhCountOrders.setText(""+count);
            } else {
                fhIcMyOrders.setVisibility(View.GONE);
                fhCountOrders.setVisibility(View.GONE);
            }
            // The detail container and the prefix are always opposite: details appear when at
            // least one of time or count exists. For example, an end date with no ordersLeft shows
            // the time pair, hides the count pair, shows contPlan and hides prefixPlan.
            contPlan.setVisibility((time!=null || count!=null)?View.VISIBLE:View.GONE);
            prefixPlan.setVisibility((time!=null || count!=null)?View.GONE:View.VISIBLE);
        } else {
            contPlan.setVisibility(View.GONE);
            prefixPlan.setVisibility(View.VISIBLE);
        }
        String callSign = AppComponent.getSession().callsign;
        // The callsign text is always set, with an empty string for null, but its container is
        // visible only while the plan is online.
        callsignValue.setText((callSign == null)?"":callSign);
        contCallSign.setVisibility(onLine?View.VISIBLE:View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read only on a fresh start; a recreated fragment keeps the field's initial
        // false.
        if (savedInstanceState == null) {
            if (getArguments() != null) showCars = getArguments().getBoolean("showCars");
        }
        setupToolbar(toolbarV2, false, "");
        // Action containers start disabled; updateFinance, updateTariffs and updateStandInfo
        // enable them later as data becomes available.
        homeContFinance.setEnabled(false);
        homeContTaximetr.setEnabled(false);
        homepagemodStandPlacement.setEnabled(false);
        homeContOption.setEnabled(false);
        updatePlanView();
        // Passing false does not guarantee a disabled taximeter, because setTaximeterEnabled
        // overrides the argument whenever orders in state 2 exist.
        setTaximeterEnabled(false);
        setOptionEnabled(false);
        updateGpsInfo();

        vPopupCar.setVisibility(View.GONE);
        if (savedInstanceState == null) {
            if (getArguments().getBoolean("showCars")) loadCars();
        }

        // Анимации всплывающего окна
        initAnimations();

        //Запускаем экран с новостями, если он ещё не показывался
        if (!AppComponent.getPreferences().isNewsShown()) {
            // The flag is saved before the news activity starts, so the news screen opens only
            // once; on that run the setWork popup and the order count refresh are skipped here.
            AppComponent.getPreferences().setNewsShown(true);
            ActivityNews.start(getMainActivity());
        } else {
            if (getArguments() != null && getArguments().getString("setWork") != null) {
                togglePopup();
            }
            updateOrdersCount();
        }
    }

    @OnClick(R.id.home_cont_option) void onOptions() {
        if (checkConnection()) return;

        if (!isVisible()) return;

        // The enabled state combines the shift state with the activity's options availability (see
        // setOptionEnabled), so a disabled container ignores the click.
        if (!homeContOption.isEnabled()) return;

        getMainActivity().openOptions();
    }

    @OnClick(R.id.cont_call_sign) void onExit() {
        // Logging out is refused while the driver is on shift; the toast asks them to end the
        // shift first.
        if (AppComponent.getSession().isOnShift()) {
            Toast.makeText(requireContext(), R.string.message_need_shift_end, Toast.LENGTH_LONG).show();
        } else {
            getMainActivity().logout();
        }
    }

    private void setOptionEnabled(boolean enabled) {
        // A true argument still gives a disabled control when the activity reports options as
        // unavailable.
        enabled = enabled && getMainActivity().isOptionsAvailable();

        homeContOption.setEnabled(enabled);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Both the show and hide animations make the popup and shade visible when they start, so
        // the hide animation plays on visible views; the views are only hidden in onAnimationEnd.
        vPopup.setVisibility(View.VISIBLE);
        vShade.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // At the end of the show animation the popup stays visible; at the end of the hide
        // animation hidePopup removes both popup and shade.
        if (animation.equals(showAnimation)) {
            vPopup.setVisibility(View.VISIBLE);

        } else if (animation.equals(hideAnimation)) {
            hidePopup();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the active plan on every resume; the answer arrives as BusDriverPlansGetActive
        // and is handled in onBusDriverPlansActivate.
        WSDriverPlansGetActive.request();
        refreshScreen();
        // Cancels any popup animation left running when the fragment was paused.
        vPopup.clearAnimation();
        // The large status view is used only when the resource flag is set; it is stopped again in
        // onDestroyView.
        if (getResources().getBoolean(R.bool.isStatusViewBig)) {
            statusViewBig.start();
            statusViewBig.setVisibility(View.VISIBLE);
        } else {
            statusViewBig.setVisibility(View.GONE);
        }

        updateFinance();

        // Отправляем на сервер токен, если он есть
        String token = AppComponent.getPreferences().getFcmToken();
        // The push token is sent only when one is stored and the preferences flag an update as
        // needed.
        if (token != null) {
            if (AppComponent.getPreferences().isTokenUpdateNeeded()) {
                WSAppRegisterFcm.request(token);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The status view is stopped before super.onDestroyView() while its binding is still in
        // place.
        statusViewBig.stop();
        statusViewBig.setVisibility(View.GONE);
        super.onDestroyView();
    }

    @SuppressLint("DefaultLocale")
    private void refreshScreen() {

        // The car list is rebuilt from the session on every refresh, so the popup always reflects
        // the current cars.
        fillCarList();

        if (showCars) {
            loadCars();
        }

        // Информация об авто
        DriverSession session = updateCarInfo();

        // Mode 2 is only left once the session reports the driver on shift; updateShiftState below
        // then sets the mode again from the shift state.
        if (screenMode == 2) {
            if (session.isOnShift()) {
                screenMode = defaultMode;
                updateButtons();
            }
        }

        // Количество заказов
        updateOrdersCount();

        // Дежурство
        updateShiftState();

        // Точки стоянок
        updateStandInfo();

        // Подключение тарифного плана
        updatePlanView();

        // Установка иконок в зависимости от темы
        int color = AppComponent.getSettings().resolveColor(R.color.text_main, R.color.night_text_main);
        // Tints follow the day or night text colour chosen by the settings.
        AddressFormatter.tint(icTaximeter, color);
        AddressFormatter.tint(icCallsign, color);

        //Выводим на главном экране кол-во дополнительных параметров
        WS_Car currentCar = AppComponent.getSession().getCurrentCar();
        // Without a current car the option count keeps its previous text.
        if (currentCar != null) {
            int curCarCountOptions = currentCar.getCountCheckedOptions();
            homeValueOption.setText(String.format("%d", curCarCountOptions));
            homeValueOption.setEnabled(true);
        }
    }

    /**
     * Stands can be changed only on shift (state 1), and while busy with orders only when the
     * settings allow it. For example, on shift, busy and not allowed gives false.
     */
    private boolean isStandAvailable() {
        return (AppComponent.getSession().shiftState == 1)
                && (!AppComponent.getSession().orders.isBusy() || AppComponent.getSettings().isStandChangeAllowed());
    }

    @SuppressLint("DefaultLocale")
    private void updateStandInfo() {
        final boolean standPlaceAvale = isStandAvailable();

        homepagemodStandPlacement.setEnabled(standPlaceAvale);
        // This first visibility comes from availability alone; when a stand position is known, the
        // line below replaces it using only the stand id.
        subStand.setVisibility(!standPlaceAvale ? View.GONE : View.VISIBLE);


        final WS_StandsPosition standsPosition = AppComponent.getSession().standsPosition;
        if (standsPosition != null) {
            // An id of -1 hides the sub-row even when stands are available, and any other id shows
            // it even when they are not.
            subStand.setVisibility(standsPosition.getId() != -1 ? View.VISIBLE : View.GONE);

            /* Текст "Стоянка". */
            final String name = standsPosition.getName() != null ? standsPosition.getName()
                    : getContext().getString(R.string.not_parking_lot);
            vStandName.setText(name);

            vStandQueue.setText(String.format("%d", standsPosition.getPosition()));
            vStandTotal.setText(String.format("%d", standsPosition.getQueueSize()));
        }
    }

    // Изменяем точку стоянки/дислокации.
    @OnClick(R.id.homepagemod_stand_placement) void changeStand() {
        if (checkConnection()) return;

        if (!isVisible()) return;

        // Availability is checked again at click time, because the session may have changed since
        // the last refresh.
        homepagemodStandPlacement.setEnabled(isStandAvailable());

        if (!isStandAvailable()) return;

        getMainActivity().openStands();
    }

    /**
     * Shows the plate and model only on shift with a current car that has a registration number;
     * otherwise both rows are hidden. It returns the session for the caller's later checks.
     */
    private DriverSession updateCarInfo() {
        DriverSession session = AppComponent.getSession();

        if ((1 == AppComponent.getSession().shiftState) && (AppComponent.getSession().getCurrentCar() != null) &&
                (AppComponent.getSession().getCurrentCar().regnum != null)) {

            vRegnumContainer.setVisibility(View.VISIBLE);
            vCarModelContainer.setVisibility(View.VISIBLE);

            String regnum = AppComponent.getSession().getCurrentCar().regnum;
            vRegnumContainer.setText(MoneyFormatter.formatRegnum(regnum));
            final String str = String.format("%s %s",
                    AppComponent.getSession().getCurrentCar().brandName,
                    AppComponent.getSession().getCurrentCar().modelName);
            vCarModelContainer.setText(str);
        } else {
            vCarModelContainer.setVisibility(View.GONE);
            vRegnumContainer.setVisibility(View.GONE);
        }
        return session;
    }

    // Определение экрана водителя

    private void updateShiftState() {
        // Tells the option drawer to refresh before the mode is recalculated.
        App.instance.getBus().post(new BusUpdateOptionDrawer());

        // For example, shift state 8 gives screenMode 6, state -1 gives 1, and states 1 or 7 give
        // the default 3.
        switch (AppComponent.getSession().shiftState) {
            case -1:
                screenMode = 1;
                break;
            case 1:
                screenMode = defaultMode;
                break;
            case 3:
                screenMode = 5;
                break;
            case 8:
                screenMode = 6;
                break;
            default:
                screenMode = defaultMode;
                break;
        }
        updateButtons();
    }

    // Выставление режима кнопок
    private void updateButtons() {
        // Reads the raw shift state, not screenMode, so the mode mapping above does not affect
        // which buttons are set.
        int mode = AppComponent.getSession().shiftState;

        // Показываем доп параметры, когда на смене
        setOptionEnabled(mode > 0);
        // States 1 and 6 hide the car-choice popup and -1 shows it; any other state leaves it as
        // it is.
        switch (mode) {
            case 1: case 6: {
                hidePopupCar();
                break;
            }
            case -1: {
                showPopupCar();
                break;
            }
        }
        updateStandInfo();
    }

    private void hidePopupCar() {
        updateCarInfo();
        vPopupCar.setVisibility(View.GONE);
    }
    private void showPopupCar() {
        updateCarInfo();
        vPopupCar.setVisibility(View.VISIBLE);
    }

    @SuppressLint("DefaultLocale")
    private void updateOrdersCount() {
        int orderCount = AppComponent.getSession().orders.getOrders().size();
        int myOrderCount = AppComponent.getSession().orders.getMyOrders().size();
        this.myCount.setVisibility(myOrderCount == 0 ? View.GONE : View.VISIBLE);
        this.myCount.setText(String.format("%d", myOrderCount));
        this.orderCount.setText(String.format("%d", orderCount));
    }

    /**
     * Отобразить финансы на экране приложения.
     */
    private void updateFinance() {
        // The balance is split into whole and fractional parts; the fraction gets a leading dot
        // only when present, and the ruble sign is set separately.
        progressMoney.setVisibility(View.GONE);
        MoneyAmount moneyAmount = MoneyFormatter.split(AppComponent.getSession().balance);
        homeContFinance.setEnabled(true);
        homeValueFinance.setText(moneyAmount.whole);
        financeFraction.setText(moneyAmount.fraction != null ? "." + moneyAmount.fraction : "");
        homeValueFinanceShort.setText("\u20bd");
        homeContFinance.setBackgroundResource(R.drawable.bg_home_finance);
    }

    // Если нет подключения - показать сообщение
    private boolean checkConnection() {
        // 5 - соединение установлено
        if (AppComponent.getConnection().connectionState != 5) {
            vConnectInfo.setVisibility(View.VISIBLE);
            return true;
        }
        getMainActivity().onConnectionRestored();
        vConnectInfo.setVisibility(View.GONE);
        return false;
    }

    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds event) {
        // A periodic tick that re-evaluates tariffs, finance and the whole screen.
        updateTariffs();
        updateFinance();
        refreshScreen();
    }

    /**
     * Обновить тарифы
     */
    @Subscribe
    public void onBusMethodOrdersGetTariffs(BusMethodOrdersGetTariffs event) {
        // Results are dropped while the fragment is not visible, so the session keeps its older
        // tariffs until a later event arrives.
        if (!isVisible()) return;
        if (event == null || event.result == null) return;
        AppComponent.getSession().tariffs = event.result;
        updateTariffs();
    }

    /**
     * The taximeter is enabled only when tariffs are loaded and non-empty and the GPS tracker has
     * a last location. For example, a null tariff list returns right after the first call, leaving
     * only the order-based rule in setTaximeterEnabled.
     */
    private void updateTariffs() {
        setTaximeterEnabled(false);
        if (AppComponent.getSession().tariffs == null) return;
        if (AppComponent.getSession().tariffs.size() != 0) setTaximeterEnabled(true);
        final GpsTracker gpsTracker = App.instance.getGpsTracker();
        if (gpsTracker == null || gpsTracker.getLastLocation() == null) setTaximeterEnabled(false);
    }

    private void setTaximeterEnabled(boolean enabled) {
        // Если есть заказы в состоянии 2, таксометр доступен только когда все мои заказы в состоянии 7
        if (AppComponent.getSession().orders.countByState(2) != 0) {
            enabled = true;
            for (OrderInfo o : AppComponent.getSession().orders.getMyOrders()) {
                if (o.state != 7) {
                    enabled = false;
                    break;
                }
            }
        }
        homeContTaximetr.setEnabled(enabled);
    }

    private void loadCars() {
        // With no cars a message is shown and the keyboard is hidden instead of building the list.
        if (AppComponent.getSession().getCars().size() > 0) {
            fillCarList();
        } else {
            showMessage(getString(R.string.home_no_cars));
            KeyboardUtils.hide();
        }
    }

    @OnClick(R.id.home_cont_taximetr) void onFreeRide() {
        if (checkConnection()) return;

        if (!isVisible()) return;

        // Without a location the button is disabled and the ride is not started; otherwise it must
        // already be enabled by updateTariffs.
        if (AppComponent.getLocation() == null) {
            homeContTaximetr.setEnabled(false);
            return;
        }
        else {
            if (!homeContTaximetr.isEnabled()) return;

            FreeRideActivity.start(getActivity());
        }
    }

    private void fillCarList() {
        List<WS_Car> carList = AppComponent.getSession().getCars();

        // Old rows are removed first so that repeated refreshes do not duplicate cars.
        vCarListLayout.removeAllViews();

        if (carList.size() == 0) return;

        for (WS_Car car : carList) {
            // Inflating with attachToRoot false gives each row its own root view, which is added
            // to the list and gets the click listener that captures that car.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(vCarListLayout.getContext())
                    .inflate(R.layout.f_car_list_mod, vCarListLayout, false);
            TextView car_model = (TextView) layout.findViewById(R.id.carBrandModel);
            car_model.setText(String.format("%s %s", car.brandName, car.modelName));

            String regnum = car.regnum;
            TextView reg_num = (TextView) layout.findViewById(R.id.popup_reg_num);
            reg_num.setText(MoneyFormatter.formatRegnum(regnum));

            vCarListLayout.addView(layout);
            layout.setOnClickListener(view -> onCarSelected(car, view));
        }
    }

    private void onCarSelected(WS_Car car, View anchor) {
        if (checkConnection()) return;

        if (!isVisible()) return;

        // The car id is stored before the check, so getCurrentCar resolves against the newly
        // chosen id.
        AppComponent.getSession().carId = car.id;
        if (AppComponent.getSession().getCurrentCar() == null) {
            showMessage(getString(R.string.noCarFound));
        } else {
            // On a valid car the popup is hidden, a progress indicator is shown and the shift
            // start is requested.
            vPopup.startAnimation(hideAnimation);
            getMainActivity().showProgress();
            WSShiftBegin.request();
        }
    }

    private void initAnimations() {
        // Both views start hidden, which togglePopup reads as the signal to play the show
        // animation next.
        vPopup.setVisibility(View.GONE);
        vShade.setVisibility(View.GONE);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_show);
        showAnimation.setAnimationListener(this);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_hide);
        hideAnimation.setAnimationListener(this);
        vPopup.clearAnimation();
    }

    private void hidePopup() {
        vPopup.setVisibility(View.GONE);
        vShade.setVisibility(View.GONE);
    }

    private void updateGpsInfo() {
        Location location = AppComponent.getLocation();

        // The warning appears for no location, a latitude of exactly 0, or an accuracy radius of
        // 50 m or more; for example 49.9 hides it and 50.0 shows it.
        if (location == null || location.getLatitude() == 0 || location.getAccuracy() >= 50.0F) {
            vGpsInfo.setVisibility(View.VISIBLE);
            vGpsInfo.setBackgroundResource(R.color.bg_danger);
            vGpsStateValue.setText(R.string.no_connection_with_satellites);
        } else {
            vGpsInfo.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onBusStandsPositionChanged(BusStandsPositionChanged event) {
        updateStandInfo();
    }

    @Subscribe
    public void onBusShiftStatusChanged(BusShiftStatusChanged event) {
        refreshScreen();
    }

    @Subscribe
    public void onBusDriverInfoChanged(BusDriverInfoChanged event) {
        // A driver info change runs a full refresh, recalculates the buttons again and asks again
        // for the active plan.
        refreshScreen();
        updateButtons();
        WSDriverPlansGetActive.request();
    }

    @Subscribe
    public void onBusDriverBalanceChanged(BusDriverBalanceChanged event) {
        updateFinance();
    }

    @Subscribe
    public void onBusGPSLocation(BusGPSLocation event) {
        // Logs the accuracy of the incoming fix before rechecking GPS quality from
        // AppComponent.getLocation().
        log("event = " + event.location.getAccuracy());
        updateGpsInfo();
    }

    @Subscribe
    public void onBusOrdersListChanged(BusOrdersListChanged event) {
        updateOrdersCount();
    }

    @Subscribe
    public void onBusConnectionStateChanged(BusConnectionStateChanged event) {
        checkConnection();
    }

    @OnClick(R.id.home_cont_finance) void openStatistic() {
        if (checkConnection()) return;

        if (!isVisible()) return;

        getMainActivity().openStatistic();
    }

    @OnClick(R.id.fh_ic_my_orders) void openActualOrdersEmpty() {
        if (checkConnection()) return;

        if (!isVisible()) return;

        // Opens the orders screen in mode 1.
        getMainActivity().openOrders(1);
    }

    @OnClick(R.id.home_work_btn) void onWorkButtonClicked(View v) {
        if (checkConnection()) return;

        if (!isVisible()) return;

        // Opens the popup when it is hidden and closes it when it is shown.
        togglePopup();
    }

    @Subscribe
    public void onBusWorkPopup(BusWorkPopup event) {
        togglePopup();
    }

    @Subscribe
    public void onBusBusWorkFinish(BusWorkFinish event) {
        finishWork();
    }

    private void togglePopup() {
        vPopup.clearAnimation();

        // Skips the toggle until initAnimations has loaded both animations.
        if (showAnimation == null || hideAnimation == null || vPopup == null) {
            return;
        }
        try {
            // A GONE popup gets the show animation; any other visibility gets the hide animation.
            final Animation animation = vPopup.getVisibility() == View.GONE ? showAnimation
                    : hideAnimation;
            vPopup.startAnimation(animation);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Включаем процесс завершения смены.
    private void finishWork() {
        // Ending the shift requires a live connection, a visible fragment and loaded animations.
        if (checkConnection()) return;

        if (!isVisible()) return;

        if (showAnimation == null || hideAnimation == null || vPopup == null) {
            return;
        }
        // The progress indicator stays up while the shift-end request is pending.
        getMainActivity().showProgress();
        WSShiftEnd.request();
        // With orders in state 2 present, the buttons are recalculated at once instead of waiting
        // for a shift status event.
        if (AppComponent.getSession().orders.countByState(2) > 0) updateButtons();
    }
}
