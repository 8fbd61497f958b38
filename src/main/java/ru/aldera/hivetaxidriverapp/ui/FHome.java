/*
 * Home screen fragment that reads shared state from ServiceLocator.getProfile() and related
 * singletons and draws plan, balance, order counts, stand, current car, GPS and connection panels
 * from it. Otto @Subscribe handlers react to bus events, and the periodic BusUPDSeconds tick
 * drives refreshScreen, refreshTaximeterState and updateFinance. Click handlers act only when
 * checkConnection() returns false and the fragment is visible. A work popup is shown and hidden by
 * two animations whose listener is the fragment itself. onActivityCreated must run before
 * togglePopup or finishShift can act, because they need the loaded animations; onResume asks for
 * active plans and redraws.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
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
import ru.aldera.hivetaxidriverapp.gps.LocationTracker;
import ru.aldera.hivetaxidriverapp.network.WSAppRegisterFcm;
import ru.aldera.hivetaxidriverapp.network.WSDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.network.WSShiftEnd;
import ru.aldera.hivetaxidriverapp.network.models.WS_ActivationInfo;
import ru.aldera.hivetaxidriverapp.network.models.WS_Car;
import ru.aldera.hivetaxidriverapp.network.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.orders.DriverProfile;
import ru.aldera.hivetaxidriverapp.orders.Order;
import ru.aldera.hivetaxidriverapp.radius.CarsDialogs;
import ru.aldera.hivetaxidriverapp.radius.ColorUtils;
import ru.aldera.hivetaxidriverapp.radius.MoneyAmount;
import ru.aldera.hivetaxidriverapp.radius.MoneyFormat;
import ru.aldera.hivetaxidriverapp.ui.news.ANews;
import ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride.AWorkFreeRide;
import ru.aldera.hivetaxidriverapp.ui.views.StatusViewBig;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV2;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Implements AnimationListener so one listener serves both popup animations; onAnimationEnd tells
 * them apart by comparing with showAnimation and hideAnimation.
 */
public class FHome extends BaseFragment implements Animation.AnimationListener {
    public static final String TAG = FHome.class.getName();
    private final int initialValue = 3;
    /**
     * One-shot request to show the car list, read from the "showCars" argument on first creation
     * and cleared by refreshScreen after it runs checkCarsAndShow.
     */
    private boolean showCars = false;
    @BindView(R.id.home_value_plan)
    TextView homePlan;
    @BindView(R.id.fh_count_orders)
    TextView fhCountOrders;
    @BindView(R.id.home_cont_plan)
    LinearLayout homeContPlan;
    @BindView(R.id.fh_ic_my_orders)
    View fhIcMyOrders;
    @BindView(R.id.fh_ic_time)
    View fhIcTime;
    @BindView(R.id.fh_time)
    TextView fhTime;
    @BindView(R.id.home_cont_option)
    LinearLayout homeContOption;
    @BindView(R.id.fh_cont_option_plan)
    View contPlan;
    @BindView(R.id.fh_prefix_plan)
    View prefixPlan;
    @BindView(R.id.home_value_option)
    TextView homeValueOption;
    @BindView(R.id.layot_connect_info)
    LinearLayout vConnectInfo;
    @BindView(R.id.home_value_finance)
    TextView homeValueFinance;
    @BindView(R.id.home_value_finance_fraction)
    TextView financeFraction;
    @BindView(R.id.regnum_container)
    TextView vRegnumContainer;
    @BindView(R.id.car_model_container)
    TextView vCarModelContainer;
    @BindView(R.id.home_value_finance_short)
    TextView homeValueFinanceShort;
    @BindView(R.id.homepagemod_car_list)
    LinearLayout vCarListLayout;
    @BindView(R.id.home_value_order_count)
    TextView orderCount;
    @BindView(R.id.home_value_order_my_count)
    TextView myCount;
    @BindView(R.id.home_cont_taximetr)
    LinearLayout homeContTaximetr;
    @BindView(R.id.progress_money)
    FrameLayout progressMoney;
    @BindView(R.id.home_cont_finance)
    LinearLayout homeContFinance;
    @BindView(R.id.ic_taximeter)
    ImageView icTaximeter;
    @BindView(R.id.layot_gps_info)
    LinearLayout vGpsInfo;
    @BindView(R.id.i_gps_state_value)
    TextView vGpsStateValue;
    @BindView(R.id.homepagemod_stand_name)
    TextView vStandName;
    @BindView(R.id.homepagemod_stand_queue)
    TextView vStandQueue;
    @BindView(R.id.homepagemod_stand_total)
    TextView vStandTotal;
    @BindView(R.id.homepagemod_stand_placement)
    LinearLayout homepagemodStandPlacement;
    @BindView(R.id.sub_stand)
    LinearLayout subStand;
    @BindView(R.id.status_view_planshet)
    StatusViewBig statusViewBig;
    // Popup
    @BindView(R.id.homepagemod_shade)
    View vShade;
    @BindView(R.id.homepagemod_popup)
    LinearLayout vPopup;
    @BindView(R.id.homepagemod_popup_car)
    View vPopupCar;
    /**
     * Both animations stay null until initPopupAnimations runs; togglePopup and finishShift check
     * for null, so before that they do nothing.
     */
    private Animation showAnimation;
    Animation hideAnimation;
    @BindView(R.id.ic_callsign)
    ImageView icCallsign;
    @BindView(R.id.callsign_value)
    TextView callsignValue;
    @BindView(R.id.cont_call_sign)
    FrameLayout contCallSign;
    @BindView(R.id.toolbar_v2)
    ToolbarV2 toolbarV2;
    /**
     * Set by updateDrawerAndMode from shiftStatus: -1 gives 1, 1 gives 3, 3 gives 5, 8 gives 6,
     * and any other status gives 3.
     */
    private int stateCode;

    /**
     * Stores the flag as a Boolean argument; onActivityCreated reads it only when there is no
     * saved state.
     */
    public static BaseFragment newInstanceShowCars(boolean showCars) {
        return new FHome().withArgument("showCars", Boolean.valueOf(showCars)).withLayout(R.layout.f_home_mod_p);
    }

    /**
     * Any non-null setWork string makes onActivityCreated toggle the work popup, but only on
     * launches where the news screen has already been shown.
     */
    public static BaseFragment newInstanceSetWork(String setWork) {
        return new FHome().withArgument("setWork", setWork).withLayout(R.layout.f_home_mod_p);
    }

    @Subscribe
    public void onBusUpdButtonPlan(BusUpdButtonPlan busUpdButtonPlan) {
        refreshPlanIfActive();
    }

    /**
     * Redraws only when shiftStatus is 1, the driver-plans feature is on and activation info
     * exists; otherwise the plan panel keeps its current content.
     */
    private void refreshPlanIfActive() {
        WS_ActivationInfo currentActivationInfo = ServiceLocator.getProfile().activationInfo;
        if (ServiceLocator.getProfile().shiftStatus == 1 && ServiceLocator.getProfile().features.hasDriverPlans()) {
            if (currentActivationInfo != null) {
                refreshPlanInfo();
            }
        }
    }

    @Subscribe
    public void onBusBusDriverPlansDeactivated(BusDriverPlansDeactivated busDriverPlansDeactivated) {
        // Clearing activationInfo before refreshPlanInfo makes the panel fall back to the
        // empty-plan text; isPlanApplied is then called with null.
        ServiceLocator.getProfile().activationInfo = null;
        refreshPlanInfo();
        if (!(ServiceLocator.getProfile().orders.isPlanApplied(ServiceLocator.getProfile().activationInfo))) refreshPlanInfo();
    }

    @Subscribe
    public void onBusDriverPlansActivated(BusDriverPlansActivated busDriverPlansActivated) {
        refreshPlanInfo();
    }

    @Subscribe
    public void onBusDriverPlansActivate(BusDriverPlansGetActive busDriverPlansGetActive) {
        // Otto delivers this event to both BusDriverPlansGetActive handlers in this class, and
        // each stores the same activation info.
        ServiceLocator.getProfile().activationInfo = busDriverPlansGetActive.ws_activationInfo;
        refreshPlanInfo();
        // The plan list opens only when the new activation info is null, isPlanApplied(null) is
        // false and shiftStatus is not -1. A non-null info passes the outer test but then fails
        // the inner null check.
        if (!(ServiceLocator.getProfile().orders.isPlanApplied(ServiceLocator.getProfile().activationInfo)) || busDriverPlansGetActive.ws_activationInfo != null) {
            if (ServiceLocator.getProfile().activationInfo == null && ServiceLocator.getProfile().shiftStatus != -1) getMainActivity().openDriverPlans(0);
        }

    }

    @OnClick(R.id.home_cont_plan)
    public void onContPlan() {
        // checkConnection returns true while offline and shows the banner, so the plan screen
        // opens only when connected and visible.
        if (!checkConnection() && isVisible()) {getMainActivity().openDriverPlans(1);}
    }

    @Subscribe
    public void onBusDriverPlansGetActive(BusDriverPlansGetActive busDriverPlansGetActive) {
        ServiceLocator.getProfile().activationInfo = busDriverPlansGetActive.ws_activationInfo;
        refreshPlanInfo();
    }

    @Subscribe
    public void onBusUpdateDriverPlansList(BusUpdateDriverPlansList busUpdateDriverPlansList) {
        refreshPlanInfo();
    }

    /**
     * A plan counts as existing only with non-null activation info, shiftStatus 1 and the
     * driver-plans feature enabled. Example: end date null and ordersLeft 5 hides the time row,
     * shows "5", shows contPlan and hides the prefix. With both null, contPlan is hidden and the
     * prefix is shown.
     */
    private void refreshPlanInfo() {
        WS_ActivationInfo activationInfo = ServiceLocator.getProfile().activationInfo;
        boolean isPlanExist = (activationInfo != null && ServiceLocator.getProfile().shiftStatus == 1 && ServiceLocator.getProfile().features.hasDriverPlans());
        String planName = isPlanExist ? activationInfo.driverPlanName : getString(R.string.empty_plan_tarif);
        homeContPlan.setEnabled(isPlanExist);
        homePlan.setText(planName);
        if (isPlanExist) {
            String planDate = activationInfo.getEndDate();
            Integer planOrders = activationInfo.ordersLeft;
            // update date
            if (planDate != null) {
                fhIcTime.setVisibility(View.VISIBLE);
                fhTime.setVisibility(View.VISIBLE);
                fhTime.setText(planDate);
            } else {
                fhIcTime.setVisibility(View.GONE);
                fhTime.setVisibility(View.GONE);
            }
            // update orders
            if (planOrders != null) {
                fhIcMyOrders.setVisibility(View.VISIBLE);
                fhCountOrders.setVisibility(View.VISIBLE);
                fhCountOrders.setText(planOrders+"");
            } else {
                fhIcMyOrders.setVisibility(View.GONE);
                fhCountOrders.setVisibility(View.GONE);
            }
            contPlan.setVisibility(planDate==null && planOrders == null? View.GONE:View.VISIBLE);
            prefixPlan.setVisibility(planDate==null && planOrders == null? View.VISIBLE:View.GONE);

        } else {
            contPlan.setVisibility(View.GONE);
            prefixPlan.setVisibility(View.VISIBLE);
        }

        String callsign = ServiceLocator.getProfile().callsign;
        callsignValue.setText(callsign != null ? callsign : "");
        // The callsign container is shown only when a plan exists; a null callsign is written as
        // empty text.
        contCallSign.setVisibility(!isPlanExist ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read only on first creation, so after a restore showCars keeps its default
        // of false.
        if (savedInstanceState == null && getArguments() != null) {
            showCars = getArguments().getBoolean("showCars");
        }
        setupToolbar(toolbarV2, false, "");

        // disable all
        homeContFinance.setEnabled(false);
        homeContTaximetr.setEnabled(false);
        homepagemodStandPlacement.setEnabled(false);
        homeContOption.setEnabled(false);
        refreshPlanInfo();
        setTaximeterEnabled(false);
        setOptionsEnabled(false);
        updateGpsInfo();

        vPopupCar.setVisibility(View.GONE);
        // The showCars field is still true here, so the first refreshScreen repeats the car check
        // once and then clears the flag.
        if (savedInstanceState == null && getArguments().getBoolean("showCars")) {
            checkCarsAndShow();
        }

        // popup
        initPopupAnimations();
        if (!ServiceLocator.getPreferences().isNewsShown()) {
            // The flag is set before the news screen starts, so that screen appears on one launch
            // only; on that launch the setWork toggle and counter update are skipped.
            ServiceLocator.getPreferences().setNewsShown(true);
            ANews.start(getMainActivity());
        } else {
            if (getArguments() != null) {
                String setWork = getArguments().getString("setWork");
                if (setWork != null) {
                    togglePopup();
                }
            }
            // update counters
            updateOrderCounts();
        }
    }

    @OnClick(R.id.home_cont_option)
    public void onOptions() {
        // homeContOption is enabled only through setOptionsEnabled, so the options screen needs an
        // active status and car options.
        if (!checkConnection() && isVisible() && homeContOption.isEnabled()) {getMainActivity().openCarOptions();}
    }

    @OnClick(R.id.home_cont_exit)
    public void onExit() {
        getMainActivity().exit();
    }

    private void setOptionsEnabled(boolean statusActive) {
        // statusActive comes from updateStateView as shiftStatus > 0, and car options must also
        // exist.
        homeContOption.setEnabled(statusActive && getMainActivity().hasCarOptions());
    }

    @OnClick(R.id.home_cont_taximetr)
    public void onFreeRide() {
        if (!checkConnection() && isVisible()) {
            // With no last known location the tap disables the taximeter instead of opening it; a
            // later refreshTaximeterState may enable it again.
            if (ServiceLocator.getLastLocation() == null) {
                homeContTaximetr.setEnabled(false);
            } else if (homeContTaximetr.isEnabled())
                AWorkFreeRide.start(getMainActivity());
        }
    }

    /**
     * {@link BusUPDSeconds}
     */
    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds busUPDSeconds) {
        // Taximeter, balance and the full screen are redrawn on every tick.
        refreshTaximeterState();
        updateFinance();
        refreshScreen();
    }

    /**
     * {@link BusMethodOrdersGetTariffs}
     */
    @Subscribe
    public void onBusMethodOrdersGetTariffs(BusMethodOrdersGetTariffs method) {
        // Tariff results that arrive while the fragment is hidden are dropped. A null result
        // leaves earlier tariffs in the profile.
        if (!isVisible()) return;

        if (method != null) {
            if (method.result != null) {
                ServiceLocator.getProfile().tariffs = method.result;
                refreshTaximeterState();
            }
        }
    }

    /**
     * Starts disabled, enables only for a non-empty tariff list, then disables again when there is
     * no tracker or no location. Every call passes through setTaximeterEnabled, so with orders in
     * state 2 the state-7 rule replaces these outcomes, even without a location. With null tariffs
     * only the first call runs.
     */
    private void refreshTaximeterState() {
        setTaximeterEnabled(false);
        if (ServiceLocator.getProfile().tariffs != null) {
            if (ServiceLocator.getProfile().tariffs.size() != 0) {
                setTaximeterEnabled(true);
            }
            LocationTracker ltr = App.instance.getLocationTracker();
            if (ltr == null || ltr.getLocation() == null) {
                setTaximeterEnabled(false);
            }
        }
    }

    // with orders in state 2 the taximeter is available only when all my orders are in state 7
    private void setTaximeterEnabled(boolean enable) {
        // With no orders of my own the loop does nothing and the taximeter is enabled. With my
        // orders in states 7 and 7 it is enabled; with states 7 and 5 it is disabled, whatever
        // argument was passed.
        if (ServiceLocator.getProfile().orders.countByState(2)!=0){
            enable = true;
            for (Order order: ServiceLocator.getProfile().orders.getMyOrders()){
                    if (order.state!=7){
                        enable = false;
                        break;
                    }
            }
        }
        homeContTaximetr.setEnabled(enable);
    }

    private void checkCarsAndShow() {
        // With no cars, a message and the no-cars dialog are shown; populateCarList has already
        // emptied the list on the tick path.
        if (ServiceLocator.getProfile().getCars().size() > 0) {
            populateCarList();
        } else {
            showMessage(getString(R.string.home_no_cars));
            CarsDialogs.onNoCars();
        }
    }

    private void populateCarList() {
        List<WS_Car> cars = ServiceLocator.getProfile().getCars();
        // Clearing first keeps repeated calls from stacking rows. Each row is inflated with
        // attachToRoot false and added by hand, one per car, with its own click listener.
        vCarListLayout.removeAllViews();
        if (cars.size() != 0) {
            for (WS_Car car : cars) {
                ViewGroup view = (ViewGroup) LayoutInflater.from(vCarListLayout.getContext())
                        .inflate(R.layout.f_car_list_mod, vCarListLayout, false);

                ((TextView) view.findViewById(R.id.carBrandModel)).setText(String.format("%s %s", car.brandName, car.modelName));
                String regnum = car.regnum;
                ((TextView) view.findViewById(R.id.popup_reg_num)).setText(MoneyFormat.formatRegnum(regnum));
                vCarListLayout.addView(view);

                view.setOnClickListener(new CarClickListener(this, car ));

            }
        }
    }


    // ================================= POPUP =================================

    private void initPopupAnimations() {
        // Hiding popup and shade here makes the first togglePopup pick the show animation, because
        // the choice depends on the popup being GONE.
        vPopup.setVisibility(View.GONE);
        vShade.setVisibility(View.GONE);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_show);
        showAnimation.setAnimationListener(this);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_hide);
        hideAnimation.setAnimationListener(this);
        vPopup.clearAnimation();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Runs for both animations, so the hide animation also plays on views that are visible.
        vPopup.setVisibility(View.VISIBLE);
        vShade.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After the show animation the popup stays visible. After the hide animation hidePopup
        // sets both views to GONE, so the next toggle shows it again.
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

        // The active-plans reply comes back as a BusDriverPlansGetActive event, which updates
        // activationInfo and the plan panel.
        WSDriverPlansGetActive.request();
        refreshScreen();
        vPopup.clearAnimation();
        // The big status view runs only when the resource flag is true; onDestroyView stops it.
        if (getResources().getBoolean(R.bool.isStatusViewBig)) {
            statusViewBig.start();
            statusViewBig.setVisibility(View.VISIBLE);
        } else {
            statusViewBig.setVisibility(View.GONE);
        }
        updateFinance();

        String fcmToken = ServiceLocator.getPreferences().getFcmToken();
        // The FCM token is sent only when one is stored and its registration is still marked
        // pending.
        if (fcmToken != null && ServiceLocator.getPreferences().isFcmRegistrationPending()) {
            WSAppRegisterFcm.request(fcmToken);
        }
    }

    @Override
    public void onDestroyView() {
        // The status view is stopped before super.onDestroyView() releases the bound views.
        statusViewBig.stop();
        statusViewBig.setVisibility(View.GONE);
        super.onDestroyView();
    }

    @SuppressLint("DefaultLocale")
    private void refreshScreen() {
        // Called on every BusUPDSeconds tick. populateCarList clears the list before inflating, so
        // repeated calls do not duplicate rows. A pending showCars request is checked once and
        // then cleared.
        populateCarList();
        if (showCars) {
            showCars = false;
            checkCarsAndShow();
        }
        DriverProfile profile = updateCarInfo();
        // This check runs before updateDrawerAndMode reassigns stateCode, so it sees the value
        // left by the previous refresh.
        if (stateCode == 2 && profile.isReady()) {
            stateCode = 3;
            updateStateView();
        }
        updateOrderCounts();
        updateDrawerAndMode();
        updateStand();
        refreshPlanInfo();

        // tint taximeter and callsign icons
        int colorRes = ServiceLocator.getAppSettings().getThemedColor(R.color.text_main, R.color.night_text_main);
        ColorUtils.tint(icTaximeter, colorRes);
        ColorUtils.tint(icCallsign, colorRes);

        // update count options
        WS_Car car = ServiceLocator.getProfile().getCurrentCar();
        // Without a current car the option count text keeps its previous value.
        if (car != null){
            int countCheckedOptions = car.getCountCheckedOptions();
            homeValueOption.setText(String.format("%d", countCheckedOptions));
            homeValueOption.setEnabled(true);
        }
    }

    // когда онлайн
    private boolean isParkingAvailable(){
        // Parking needs shiftStatus 1. With an active order it also needs the app setting that
        // allows parking while orders are active.
        if(ServiceLocator.getProfile().shiftStatus != 1) return false;

        if(ServiceLocator.getProfile().orders.hasActiveOrder()){
            if(!ServiceLocator.getAppSettings().isParkingWithOrdersAllowed()) return false;
        }

        return true;
    }

    @SuppressLint("DefaultLocale")
    private void updateStand() {

        boolean parkingAvailable = isParkingAvailable();
        Log.e("jjmj", "parkingAvailable = " + parkingAvailable);
        // Availability sets the enabled state and a first visibility; a known stand position then
        // decides the sub-panel alone: id -1 hides it, any other id shows it.
        homepagemodStandPlacement.setEnabled(parkingAvailable);
        subStand.setVisibility(parkingAvailable ?View.VISIBLE:View.GONE);

        WS_StandsPosition stand = ServiceLocator.getProfile().standsPosition;
        if (stand != null) {
            subStand.setVisibility(stand.getId() == -1 ? View.GONE : View.VISIBLE);
            String name = stand.getName();
            // A stand with no name is shown with the not_parking_lot string.
            if (name == null) name = getContext().getString(R.string.not_parking_lot);
            vStandName.setText(name);
            vStandQueue.setText(String.format("%d", stand.getPosition()));
            vStandTotal.setText(String.format("%d", stand.getQueueSize()));
        }
    }

    @OnClick(R.id.homepagemod_stand_placement)
    public void changeStand() {
        if (!checkConnection() && isVisible()) {
            // Availability is checked again at tap time, so the stands screen opens only if
            // parking is available now, whatever the enabled state was.
            homepagemodStandPlacement.setEnabled(isParkingAvailable());
            if(isParkingAvailable()) getMainActivity().openStands();
        }
    }

    private DriverProfile updateCarInfo() {
        DriverProfile profile = ServiceLocator.getProfile();

        // Plate and model are shown only during shiftStatus 1 with a current car that has a
        // registration number; otherwise both views are hidden. The profile is returned for
        // refreshScreen's isReady check.
        if (1 == ServiceLocator.getProfile().shiftStatus && ServiceLocator.getProfile().getCurrentCar() != null && ServiceLocator.getProfile().getCurrentCar().regnum != null) {
            vRegnumContainer.setVisibility(View.VISIBLE);
            vCarModelContainer.setVisibility(View.VISIBLE);
            String regNum = ServiceLocator.getProfile().getCurrentCar().regnum;
            vRegnumContainer.setText(MoneyFormat.formatRegnum(regNum));
            String carModel = String.format("%s %s", ServiceLocator.getProfile().getCurrentCar().brandName, ServiceLocator.getProfile().getCurrentCar().modelName);
            vCarModelContainer.setText(carModel);
        } else {
            vCarModelContainer.setVisibility(View.GONE);
            vRegnumContainer.setVisibility(View.GONE);
        }
        return profile;
    }

    private void updateDrawerAndMode() {
        // A drawer update is posted on every call, which means on every tick through
        // refreshScreen.
        App.instance.getBus().post(new BusUpdateOptionDrawer());
        switch (ServiceLocator.getProfile().shiftStatus) {
            case -1:
                stateCode = 1;
                break;
            case 1:
                stateCode = 3;
                break;
            case 3:
                stateCode = 5;
                break;
            case 8:
                stateCode = 6;
                break;
            default:
                stateCode = 3;
        }
        updateStateView();
    }

    private void updateStateView() {
        int shiftStatusCode = ServiceLocator.getProfile().shiftStatus;
        // Options are allowed for any positive status. Status -1 shows the car popup, 1 and 6 hide
        // it, and other statuses leave it as it is; each path ends by redrawing the stand.
        setOptionsEnabled(shiftStatusCode > 0);
        switch (shiftStatusCode) {
            case -1:
                showPopupCar();
                break;
            case 1:
            case 6:
                hidePopupCar();
                break;
            default:
                break;
        }
        updateStand();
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
    private void updateOrderCounts() {
        int actual = ServiceLocator.getProfile().orders.getActualOrders().size();
        int my = ServiceLocator.getProfile().orders.getMyOrders().size();
        // The "my orders" badge is hidden at zero, while the actual-orders count is always shown,
        // including 0.
        myCount.setVisibility(my == 0 ? View.GONE : View.VISIBLE);
        myCount.setText(String.format("%d", my));
        orderCount.setText(String.format("%d", actual));
    }

    private void updateFinance() {
        progressMoney.setVisibility(View.GONE);
        // MoneyFormat.split gives integer and fraction parts; a null fraction prints no dot,
        // otherwise "." plus the fraction follows the integer. The short field gets a currency
        // sign.
        MoneyAmount amount = MoneyFormat.split(ServiceLocator.getProfile().balance);
        homeContFinance.setEnabled(true);
        homeValueFinance.setText(amount.integer);
        financeFraction.setText(amount.fraction == null ? "" : "." + amount.fraction);
        homeValueFinanceShort.setText("\u20BD");
        homeContFinance.setBackgroundResource(R.drawable.bg_home_finance);
    }

    // returns true while the connection is not in state 5
    final boolean checkConnection() {
        // State 5 means connected; every such call also runs onConnectionRestored, not only on a
        // change, and hides the banner.
        if (ServiceLocator.getConnection().connectionState != 5) {
            vConnectInfo.setVisibility(View.VISIBLE);
            return true;
        }
        getMainActivity().onConnectionRestored();
        vConnectInfo.setVisibility(View.GONE);
        return false;
    }

    private void hidePopup() {
        vPopup.setVisibility(View.GONE);
        vShade.setVisibility(View.GONE);
    }

    private void updateGpsInfo() {
        Location l = ServiceLocator.getLastLocation();
        // The warning is hidden only with a location, non-zero latitude and accuracy under 50.
        // Example: 49.5 hides it, while 50.0 or a missing location shows it.
        if (l != null && l.getLatitude() != 0 && !(l.getAccuracy() >= 50.0F)) {
            vGpsInfo.setVisibility(View.GONE);
        }
        else {
            vGpsInfo.setVisibility(View.VISIBLE);
            vGpsInfo.setBackgroundResource(R.color.bg_danger);
            vGpsStateValue.setText(R.string.no_connection_with_satellites);
        }
    }

    @Subscribe
    public void onBusStandsPositionChanged(BusStandsPositionChanged busStandsPositionChanged) {
        updateStand();
    }

    @Subscribe
    public void onBusShiftStatusChanged(BusShiftStatusChanged busShiftStatusChanged) {
        // A shift status change redraws the screen, which remaps stateCode and the car popup.
        refreshScreen();
    }

    @Subscribe
    public void onBusDriverInfoChanged(BusDriverInfoChanged busDriverInfoChanged) {
        // Also asks again for the active plan, whose reply updates the plan panel through its bus
        // handler.
        refreshScreen();
        updateStateView();
        WSDriverPlansGetActive.request();
    }

    @Subscribe
    public void onBusDriverBalanceChanged(BusDriverBalanceChanged busDriverBalanceChanged) {
        updateFinance();
    }

    @Subscribe
    public void onBusGPSLocation(BusGPSLocation busGPSLocation) {
        // The banner uses ServiceLocator.getLastLocation(), not the location carried by this
        // event.
        log("event = " + busGPSLocation.location.getAccuracy());
        updateGpsInfo();
    }

    @Subscribe
    public void onBusOrdersListChanged(BusOrdersListChanged busOrdersListChanged) {
        updateOrderCounts();
    }

    @Subscribe
    public void onBusConnectionStateChanged(BusConnectionStateChanged busConnectionStateChanged) {
        // Only the connection banner changes here; onConnectionRestored runs when the state is 5.
        checkConnection();
    }

    @OnClick(R.id.home_value_finance_short)
    public void openStatistic() {
        if (!checkConnection() && isVisible()) {
            getMainActivity().openStatistic();
        }
    }

    @OnClick(R.id.home_cont_order_count)
    public void openActualOrdersEmpty() {
        if (!checkConnection() && isVisible()) {
            getMainActivity().openOrders(1);
        }
    }

    @OnClick(R.id.status_view_root)
    public void onWorkButtonClicked(View view) {
        if (!checkConnection() && isVisible()) togglePopup();
    }

    @Subscribe
    public void onBusWorkPopup(BusWorkPopup busWorkPopup) {
        // The popup can be toggled from the bus as well as by a tap, and the tap path also needs a
        // connection.
        togglePopup();
    }

    @Subscribe
    public void onBusBusWorkFinish(BusWorkFinish busWorkFinish) {
        finishShift();
    }

    private void togglePopup() {
        // Any running animation is cleared first. A GONE popup gets the show animation and a
        // visible one the hide animation; an exception from startAnimation is caught and the popup
        // stays as it was.
        vPopup.clearAnimation();
        if (showAnimation != null &&
                hideAnimation != null &&
                vPopup != null) try {
            vPopup.startAnimation(vPopup.getVisibility() == View.GONE ? showAnimation : hideAnimation);
        } catch (Exception e) {
        }
    }

    public void finishShift() {
        // Needs a connection, visibility and loaded popup animations, so it does nothing before
        // onActivityCreated. It tells the activity, sends the shift-end request and, when any
        // order is in state 2, redraws the state view at once.
        if (!checkConnection() && isVisible() && showAnimation != null &&
                hideAnimation != null &&
                vPopup != null) {
            getMainActivity().onShiftFinishing();
            WSShiftEnd.request();
            if (ServiceLocator.getProfile().orders.countByState(2)>0) updateStateView();
        }
    }
}
