/*
 * Drives the driver's screen for one order while the car is on its way (status 2) or waiting at
 * the pickup (status 3). Each refresh looks the order up again in AppServices data by the id from
 * the fragment arguments. When the lookup fails, the screen goes back. Event bus callbacks redraw
 * the address list, costs and status icons, and a per-event tick runs the timer and unlocks the
 * action button. The action button sends the arrived or underway request. A child map fragment,
 * picked by the map provider setting, sits in a sliding panel that only a handle touch can move.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.d.TimeFormatter;
import ru.aldera.hivetaxidriverapp.d.Order;
import ru.aldera.hivetaxidriverapp.d.RoutePoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Route;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Tariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffCheck;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderArrived;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderUnderway;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultRouteResponse;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultRouteResponseStart;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders;
import ru.aldera.hivetaxidriverapp.f.DrawableUtils;
import ru.aldera.hivetaxidriverapp.f.FontUtils;
import ru.aldera.hivetaxidriverapp.f.FormatUtils;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.maps.FGoogleMaps;
import ru.aldera.hivetaxidriverapp.ui.maps.FOsmMaps;
import ru.aldera.hivetaxidriverapp.ui.maps.YandexMapsFragment;
import ru.aldera.hivetaxidriverapp.ui.maps.CenterListener;
import ru.aldera.hivetaxidriverapp.ui.maps.MapContract;
import ru.aldera.hivetaxidriverapp.ui.navi.NaviUtils;
import ru.aldera.hivetaxidriverapp.ui.orderinfo.HOrderInfoAddress2;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

// Статусы заказа: 1 - ожидает принятия, 2 - машина назначена, 3 - машина на месте, 4 - в пути
public final class FragmentOrderWork extends BaseFragment
        implements CenterListener {

    /**
     * Arrow beside the cost modifier; updateOrderInfo turns it 180 degrees when the cost addition
     * is negative.
     */
    @BindView(R.id.ic_add_cost)
    ImageView icAddCost;
    /**
     * Modifier text built as a sign or " * " followed by the amount, e.g. an addition of 50.00
     * becomes "+50" and a multiplier of 1.5 becomes " * 1.5".
     */
    @BindView(R.id.valye_add)
    TextView valyeAdd;
    /**
     * Gets a currency symbol only for an addition; for a multiplier it is set to an empty string.
     */
    @BindView(R.id.valye_currency_short)
    TextView valyeCurrencyShort;
    /**
     * Made INVISIBLE, so it keeps its space, when the cost formats to "-1".
     */
    @BindView(R.id.order_info_cost)
    LinearLayout orderInfoCost;

    /**
     * Shown only for preorders; updatePreorderTime fills it on creation and on every tick.
     */
    @BindView(R.id.cont_has_preorder_time)
    LinearLayout contHasPreorderTime;

    @BindView(R.id.i_o_beznal) //Отображение плашки при безналичном расчете
    LinearLayout IOBeznal;

    @BindView(R.id.loyalty_container)
    View loyaltyContainer;

    @BindView(R.id.loyalty_value)
    TextView loyaltyValue;

    /**
     * Read from the "id" argument in onViewCreated. The fragment keeps only the id, never an
     * Order, so every method sees the latest stored data, and a null lookup sends the screen back.
     */
    private long orderId;

    /**
     * Locks the action button after a tap. blinkActionButton decrements blinkCountdown on each
     * call and unlocks on reaching zero, which is the sixth call after a lock, since both start at
     * 6.
     */
    private boolean actionUnlocked = false;
    private int blinkCountdown = 6;

    /**
     * Non-null once setupSlidingPanel has run; that method uses this to return early on later
     * calls.
     */
    private SlidingUpPanelLayout slidingPanel;
    /**
     * Handles for the collapsed and expanded panel; the slide listener shows exactly one of them.
     */
    private View showPanel;
    private View showPanelBottom;

    /**
     * Reads the order fresh; a missing order counts as not near.
     */
    private boolean isCarNearPoint() {
        Order order = AppServices.getData().orders.findById(orderId);
        return order != null && order.isCarNear();
    }

    @BindView(R.id.toolbar_fragment_order_work)
    Toolbar mToolbar;


    /**
     * These three distance views are hidden when the order's distance type is 2.
     */
    @BindView(R.id.order_info_dt_support1)
    TextView orderInfoDtSupport1;
    @BindView(R.id.order_info_dt_supply_distance)
    TextView orderInfoDtSupplyDistance;
    @BindView(R.id.order_info_dt_support2)
    ImageView orderInfoDtSupport2;

    /**
     * Emptied and rebuilt with one row per route point on every updateOrderInfo.
     */
    @BindView(R.id.order_info_address_list)
    LinearLayout orderInfoAddressList;

    /**
     * Visible only while isCancelAllowed is true, and enabled only while actionUnlocked is true.
     */
    @BindView(R.id.order_work_cancel_button)
    ImageView orderWorkCancelButton;

    @BindView(R.id.order_work_action_button)
    ImageView orderWorkActionButton;

    @BindView(R.id.order_work_info_state_text)
    TextView orderWorkInfoStateText;
    @BindView(R.id.order_work_info_timer)
    TextView orderWorkInfoTimer;
    @BindView(R.id.order_work_info_timer_sec)
    TextView orderWorkInfoTimerSec;
    /**
     * Max is set to 1000 in updateOrderInfo. Every call to updateTimerDisplay here passes a total
     * of 0, so this bar is set to GONE.
     */
    @BindView(R.id.order_work_info_progressbar)
    ProgressBar orderWorkInfoProgressbar;
    @BindView(R.id.io_pre_time)
    TextView ioPreTime;
    /**
     * Late-arrival button; updateTimer hides it on each tick and shows it in status 2 once the
     * arrival time has passed.
     */
    @BindView(R.id.order_set_time_delay)
    FrameLayout orderSetTimeDelay;

    @BindView(R.id.order_work_stat_sms)
    ImageView orderWorkStatSms;
    @BindView(R.id.order_work_stat_call)
    ImageView orderWorkStatCall;

    /**
     * Shown only when the order has no track but has a route, with the route distance.
     */
    @BindView(R.id.cont_track_distance)
    LinearLayout contTrackDistance;
    @BindView(R.id.io_track_distance)
    TextView ioTrackDistance;
    @BindView(R.id.total_value)
    TextView totalValue;

    @BindView(R.id.bonus_container)
    LinearLayout bonusContainer;
    @BindView(R.id.bonus_value)
    TextView bonusValue;
    @BindView(R.id.io_order_cost_modifier)
    LinearLayout ioOrderCostModifier;
    /**
     * costDefault and costTaximetr are exclusive; tariff type 2 picks the taximeter view.
     */
    @BindView(R.id.cost_default)
    TextView costDefault;
    @BindView(R.id.cost_taximetr)
    LinearLayout costTaximetr;


    /**
     * The id is stored under "id", which onViewCreated reads back. Without it orderId stays 0.
     */
    public static BaseFragment newInstance(long orderId) {
        BaseFragment f = new FragmentOrderWork();
        f.setLayoutRes(R.layout.fragment_order_work);

        f.putArgument("id", orderId);

        return f;
    }


    /**
     * The boolean result of goBack is dropped here.
     */
    @Override
    public void onBackRequested() {
        goBack();
    }

    /**
     * Returns true on every path, so back is always treated as handled. If an order in status 4
     * exists, the taximeter for it opens instead of the orders tabs at index 3.
     */
    @Override
    public boolean goBack() {

        if (openPendingOrder()) {
            return true;
        }

        // Cast assumes the host activity is ActivityWork.
        ActivityWork act = (ActivityWork)requireActivity();
        act.showOrdersTabs(3);
        return true;
    }


    /**
     * Acts on the current status, re-read from data at tap time rather than taken from what the
     * screen last drew.
     */
    @OnClick(R.id.order_work_action_button)
    void onAcceptButtonClicked() {
        Order order = AppServices.getData().orders.findById(orderId);
        if (order == null) {
            this.goBack();
            return;
        }

        // Taps are ignored until blinkActionButton has counted down after the last tap.
        if (!actionUnlocked) return;

        // Sets the status colour, then locks; the next blinkActionButton call swaps in the
        // disabled background until the unlock.
        orderWorkActionButton.setBackgroundResource(
                order.status == 2 ?
                        R.drawable.v3_bg_oval_blue : R.drawable.v3_bg_oval_fiolet);
        actionUnlocked = false;
        blinkCountdown = 6;

        switch (order.status) {
            case 2:
                // When the car is far, only a toast is shown, yet the button stays locked and the
                // countdown restarts, so the driver waits six more ticks to retry.
                if (isCarNearPoint()) {
                    getNavigator().showProgress();
                    // Progress is shown before the request is sent.
                    WSOrderArrived.request(orderId);
                } else {
                    Toast.makeText(requireContext(), R.string.you_are_so_far, Toast.LENGTH_LONG).show();
                }
                break;

            case 3:
                getNavigator().showProgress();
                WSOrderUnderway.request(orderId);
                // Location is checked 3000 ms after the underway request, through the shared
                // handler, whether or not this fragment still exists by then.
                AppServices.getHandler().postDelayed(() -> {
                    AppServices.getLocationTracker().checkLocation();
                }, 3000);
                break;

            // Reached for any status other than 2 and 3.
            default:
                getNavigator().clearInfoFragment();
        }
    }

    /**
     * Scans orders in getAll order and opens the taximeter for the first one in status 4; returns
     * false when none exists.
     */
    private boolean openPendingOrder() {
        for (Order order: AppServices.getData().orders.getAll()) {
            if (order.status == 4) {
                getNavigator().showTaximetr(order.id);
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.order_work_cancel_button)
    void onOrderWorkCancelButtonClicked() {
        Order order = AppServices.getData().orders.findById(orderId);
        if(order == null){
            this.goBack();
            return;
        }

        // Opens the reject confirmation only when the status rules allow it; the same check also
        // refreshes the cashless badge.
        if (isCancelAllowed()) {
            getNavigator().confirmOrderReject(orderId);
        }
    }

    @OnClick(R.id.order_set_time_delay)
    void onPauseTimeDelayClicked() {

        Order order = AppServices.getData().orders.findById(orderId);
        if (order == null) {
            this.goBack();
            return;
        }

        // Needs only the order id; the late-arrival screen is opened by the navigator.
        getNavigator().showLateArrival(orderId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Advances the unlock countdown by one and redraws the timer right away instead of waiting
        // for the next tick event.
        blinkActionButton();
        updateTimer();
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments, orderId keeps its previous value, 0 on a new instance.
        Bundle args = getArguments();
        if (args != null) {
            orderId = args.getLong("id");
        }
        FontUtils.applyFont(orderWorkInfoStateText, orderWorkInfoTimer, orderWorkInfoTimerSec);

        mToolbar.attachTo(this);

        mToolbar.setTitleRes(R.string.title_order);

        // Toolbar back uses the same goBack as the system back, including the jump to a status 4
        // order.
        mToolbar.setOnBackListener((Toolbar.OnBackListener) this::goBack);
        //Иконка для звонков
        mToolbar.setRightIcon(R.drawable.ic_phone);
        mToolbar.setRightClickListener((Toolbar.OnRightClickListener) () -> ((ActivityWork)requireActivity()).showCallsDialog());


        // Can leave the screen: a missing order calls goBack and status 1 switches to the orders
        // tabs.
        updateOrderInfo();
        updatePreorderTime();

        // Runs after the order info so the panel and map are set up once the view exists.
        setupSlidingPanel();
        // isMapOpen is saved only when the panel was expanded, so missing means collapsed. Only
        // the handle visibility is swapped here; the panel state itself is not set.
        if(savedInstanceState != null) {
            boolean isOpen = savedInstanceState.getBoolean("isMapOpen", false);
            if(isOpen){
                showPanel.setVisibility(View.GONE);
                showPanelBottom.setVisibility(View.VISIBLE);
            }else{
                showPanel.setVisibility(View.VISIBLE);
                showPanelBottom.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Runs once per fragment instance because of the slidingPanel check, and only when the view
     * exists.
     */
    private void setupSlidingPanel() {
        if(slidingPanel != null)
            return;

        if(getView() == null)
            return;

        showPanel = getView().findViewById(R.id.show_panel);
        showPanelBottom = getView().findViewById(R.id.show_panel_bottom);

        // The map is added before the panel is set up; if the order is gone, setupMapFragment
        // calls goBack and this method still goes on.
        setupMapFragment();

        slidingPanel = getView().findViewById(R.id.sl_panel);
        // Touch is off by default, so the panel cannot be dragged by the content. A handle touch
        // turns it on, and settling in COLLAPSED or EXPANDED turns it off again.
        slidingPanel.setTouchEnabled(false);
        slidingPanel.setCoveredFadeColor(ContextCompat.getColor(requireContext(), R.color.transparent));
        slidingPanel.setShadowHeight(0);
        // Panel height comes from two bool resources: 48dp for one layout type, otherwise 18dp or
        // 25dp.
        if (getResources().getBoolean(R.bool.isPlanshet1200)) {
            slidingPanel.setPanelHeight(FormatUtils.dpToPx(48));
        } else {
            boolean isSKZ = getResources().getBoolean(R.bool.iskZPlanshet);
            slidingPanel.setPanelHeight(FormatUtils.dpToPx(isSKZ ? 18 : 25));
        }
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                // Matches on the enum name strings, so these labels must equal the PanelState
                // constant names.
                switch (newState.name()) {
                    case "COLLAPSED":
                        showPanel.setVisibility(View.VISIBLE);
                        showPanelBottom.setVisibility(View.GONE);

                        slidingPanel.setTouchEnabled(false);

                        break;
                    case "EXPANDED":
                        showPanel.setVisibility(View.GONE);
                        showPanelBottom.setVisibility(View.VISIBLE);

                        slidingPanel.setTouchEnabled(false);

                        // The map child is found by container id and told it is visible only after
                        // a full expand.
                        MapContract map = (MapContract) getChildFragmentManager().findFragmentById(R.id.fow_cont_maps);
                        if(map != null)
                            map.onMapShown();

                        break;
                    // Intermediate states such as dragging keep touch on so the slide can finish.
                    default:
                        slidingPanel.setTouchEnabled(true);
                }
            }
        });

        // Returning false leaves the touch unconsumed, so the same gesture reaches the panel,
        // whose touch was just turned on.
        showPanel.setOnTouchListener((v, event) -> {
            v.performClick();

            slidingPanel.setTouchEnabled(true);
            return false;
        });

        showPanelBottom.setOnTouchListener((v, event) -> {
            v.performClick();

            slidingPanel.setTouchEnabled(true);
            return false;
        });

    }



    /**
     * Both CenterListener callbacks are empty; this screen takes no action on map centre changes
     * or resets.
     */
    @Override
    public void onMapCenterChanged(LatLng latLng) {

    }


    /**
     * Only true is ever written; the restore code reads a missing key as false.
     */
    @Override
    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            outState.putBoolean("isMapOpen", true);
        }
    }

    @Override
    public void onMapReset() {

    }

    /**
     * Adds the map child for the chosen provider once. A child already tagged "Map", for example
     * after recreation, is kept so that two maps are never stacked.
     */
    private void setupMapFragment() {

        if (AppServices.getData().orders.findById(orderId) == null) {
            goBack();
            return;
        }

        final Fragment f = getChildFragmentManager().findFragmentByTag("Map");
        if (f != null) return;

        // The setting must be exactly "OSM", "Yandex" or "Google" to match a case.
        String mapProvider = AppServices.getSettings().getMapProvider();

        Fragment newFragment = null;

        switch(mapProvider) {
            case "OSM":
                newFragment = FOsmMaps.newInstanceWithOrder(orderId, "V3FOrderWork");
                break;

            case "Yandex":
                newFragment = YandexMapsFragment.newInstanceWithOrder(orderId, "V3FOrderWork");
                break;

            case "Google":
                newFragment = FGoogleMaps.newInstanceWithOrder(orderId, "V3FOrderWork");
                break;

        }

        // commitAllowingStateLoss lets the transaction run even after state has been saved.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fow_cont_maps, newFragment, "Map")
                .commitAllowingStateLoss();


    }


    /**
     * Status 2 or a single point navigates to the first route point; otherwise it goes to the
     * second. For example, status 3 with three points goes to index 1.
     */
    @OnClick(R.id.a_s_navi)
    void onShowNavigatorClick() {
        Order order = AppServices.getData().orders.findById(orderId);
        if (order == null) return;

        RoutePoint rp;
        if (order.status == 2 || order.routePoints.size() == 1)
            rp = order.routePoints.get(0);
        else
            rp = order.routePoints.get(1);

        // Guards against a null element in the list, not an empty list.
        if (rp == null) return;

        NaviUtils.openNavigator(requireContext(), rp);
    }

    /**
     * Only reacts to this order's removal; any open cancel dialog is dismissed before the fragment
     * is removed.
     */
    @Subscribe
    public void onBusOrderRemoved(BusOrderRemoved event) {
        if (event.orderId == orderId)
        {
            getNavigator().dismissCancelDialog();
            getNavigator().removeFragment(this);
        }
    }

    /**
     * Ignores updates that do not include this order's id.
     */
    @Subscribe
    public void onBusUpdateOrders(BusUpdateOrders event) {
        if (event.ids.contains(orderId))
            updateOrderInfo();
    }

    /**
     * Refreshes on any status result, without checking which order it was for.
     */
    @Subscribe
    public void onBusUpdateOrderStatusResult(BusUpdateOrderStatusResult event) {
        updateOrderInfo();
    }

    /**
     * Each tick refreshes the preorder text and timer and advances the button unlock countdown,
     * the same calls onResume makes.
     */
    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds event) {
        updatePreorderTime();
        updateTimer();
        blinkActionButton();
    }

    /**
     * Views are looked up at event time; if the layout lacks the km view the event is ignored, and
     * the time view is assumed present whenever the km view is.
     */
    @Subscribe
    public void onBusResultRouteResponse(BusResultRouteResponse event) {
        //Найдем элементы управления в разметке
        View v = getView();
        if(v == null) return;

        TextView kmView = v.findViewById(R.id.a_n_maps_km_route);
        if(kmView == null) return;
        TextView timeView = v.findViewById(R.id.a_n_maps_time_route);

        kmView.setText(event.distanceValue);
        timeView.setText(event.durationValue);
    }

    /**
     * Same as the route handler above, but writes to the start distance and time views.
     */
    @Subscribe
    public void onBusResultRouteResponseStart(BusResultRouteResponseStart event) {
        //Найдем элементы управления в разметке
        View v = getView();
        if(v == null) return;

        TextView kmView = v.findViewById(R.id.a_n_maps_km_start);
        if(kmView == null) return;
        TextView timeView = v.findViewById(R.id.a_n_maps_time_start);

        kmView.setText(event.distanceValue);
        timeView.setText(event.durationValue);
    }

    /**
     * Status 2 defers to the order's cancelAllowed flag. Status 3 allows cancel only once the
     * clock passes timerEnd plus the cancel delay: with a 60 s delay and timerEnd at T, cancel
     * opens after T + 60 s. Any other status returns false. It also updates the cashless badge as
     * a side effect.
     */
    private boolean isCancelAllowed() {
        //Для отображение отметки безналичный расчет
        Order order = AppServices.getData().orders.findById(orderId);
        if (order == null) {
            this.goBack();
            return false;
        }
        //Отображаем IOBeznal если заказ безналичный
        if(order.isCashless()) {
            IOBeznal.setVisibility(View.VISIBLE);
        } else {
            IOBeznal.setVisibility(View.GONE);
        }

        if (order.status == 2) return order.cancelAllowed;
        if (order.status == 3) {
            // The delay is converted to milliseconds in int arithmetic before being added to the
            // long timerEnd.
            int pauseTime = AppServices.getData().clock.getCancelDelaySeconds() * 1000;
            long cancelTime = AppServices.getData().clock.currentMillis();
            if (order.timerEnd.getMillis() + pauseTime < cancelTime)
                return true;
        }

        return false;
    }

    /**
     * Hides the late-arrival button first, so only status 2 with a passed arrival time shows it
     * again on this tick.
     */
    private void updateTimer() {
        Order order = AppServices.getData().orders.findById(orderId);
        if (order == null) {
            this.goBack();
            return;
        }

        //Получение текущего времени, засечка
        TimeFormatter tf = AppServices.getData().clock;
        orderSetTimeDelay.setVisibility(View.GONE);

        switch (order.status) {
            // 2. Для статуса 2 считается обратно время до заказа
            case 2:
                //Если есть время прибытия на объект
                if (order.arrivalTime != null) {
                    //Разница с текущим временем в секундах
                    long arrivalSeconds = (order.arrivalTime.getMillis() - tf.currentMillis()) / 1000;
                    //При опоздании отображаем кнопку сообщения об опоздании
                    orderSetTimeDelay.setVisibility(arrivalSeconds <= 0 ? View.VISIBLE : View.GONE);
                }

                // A positive diff counts down in the good colour; zero or below shows the lateness
                // in the danger colour. For example, timerEnd 90 s ahead shows "00:01" and "30".
                long diff = (order.timerEnd.getMillis() - tf.currentMillis()) / 1000;
                if (diff > 0) {
                    orderWorkInfoStateText.setText(getString(R.string.order_work_time_to_go));

                    int clr = ContextCompat.getColor(requireContext(), R.color.text_good);
                    orderWorkInfoStateText.setTextColor(clr);
                    orderWorkInfoTimer.setTextColor(clr);
                    orderWorkInfoTimerSec.setTextColor(clr);

                    updateTimerDisplay(diff,0, true);
                } else {
                    orderWorkInfoStateText.setText(getString(R.string.order_work_time_delay));

                    // Negated so the display shows elapsed lateness as a positive count.
                    updateTimerDisplay(diff * -1, 0, true);

                    int clr = ContextCompat.getColor(requireContext(), R.color.text_danger);
                    orderWorkInfoStateText.setTextColor(clr);
                    orderWorkInfoTimer.setTextColor(clr);
                    orderWorkInfoTimerSec.setTextColor(clr);
                }
                break;

            // 3. Для стутса 3 считаем время ожидания
            case 3:
                //Время ожиданния
                long wait = (order.timerEnd.getMillis() - tf.currentMillis())/1000;

                if (wait > 0) {
                    updateTimerDisplay(wait,0, true);
                    orderWorkInfoStateText.setText(R.string.order_work_free_idle);
                } else {
                    updateTimerDisplay(wait * -1,0,true);
                    orderWorkInfoStateText.setText(R.string.order_work_paid_idle);

                    int clr = ContextCompat.getColor(requireContext(), R.color.text_danger);
                    orderWorkInfoStateText.setTextColor(clr);
                    orderWorkInfoTimer.setTextColor(clr);
                    orderWorkInfoTimerSec.setTextColor(clr);
                }
                break;
        }
    }

    /**
     * Full redraw of the order views. Status 1 hands over to the orders tabs instead of drawing.
     */
    private void updateOrderInfo() {
        //Поиск заказа
        Order order = AppServices.getData().orders.findById(orderId);

        //Назад при null
        if (order == null) {
            goBack();
            return;
        }

        //Меняет фрагменты
        if (order.status == 1) {
            getNavigator().showOrdersTabs(1);
            return;
        }

        // Cancel state is decided before anything else is drawn.
        showCancelButtonState();

        switch (order.status) {
            case 2:
                orderWorkActionButton.setImageDrawable(DrawableUtils.getDrawable(R.drawable.ic_order_status_car_assigned));
                break;

            case 3:
                orderWorkActionButton.setImageDrawable(DrawableUtils.getDrawable(R.drawable.ic_order_status_car_arrived));
                break;
        }
        // Blue for status 2, the other colour for any other status reaching here.
        orderWorkActionButton.setBackgroundResource(
                order.status == 2 ? R.drawable.v3_bg_oval_blue : R.drawable.v3_bg_oval_fiolet);

        updateToolbarTitle();

        orderInfoDtSupport2.setImageResource(order.distanceToRoute ? R.drawable.v3_ic_distance_to_route : R.drawable.v3_ic_distance_from_finish);

        // The first point's address is overwritten by customAddress when one is set; the
        // assignment goes to the object returned by getPoints.
        List<RoutePoint> points = order.getPoints();
        orderInfoAddressList.removeAllViews();
        for (int i = 0; i < points.size(); i++) {
            RoutePoint rp = points.get(i);
            rp.setOrderStatus(order.status);

            if (i == 0 && order.customAddress != null && order.customAddress.length() != 0) {
                //Если установлен пользовательский адрес навигацуии - отображаем его
                rp.address = order.customAddress;
            }

            // The flag tells the row it is the first point.
            final HOrderInfoAddress2 h = new HOrderInfoAddress2(orderInfoAddressList, rp, order.addressMode, i == 0);
            orderInfoAddressList.addView(h.rootView);
        }
        // Если в заказе толька нулевая точка
        if (points.size() == 1) {
            final HOrderInfoAddress2 h = new HOrderInfoAddress2(orderInfoAddressList, null, order.addressMode, false);
            orderInfoAddressList.addView(h.rootView);
        }

        updateTrackDistance(order);

        // 1000 matches the 1000f scale used in updateTimerDisplay.
        orderWorkInfoProgressbar.setMax(1000);

        orderInfoDtSupplyDistance.setVisibility(View.VISIBLE);
        orderInfoDtSupport1.setVisibility(View.VISIBLE);
        orderInfoDtSupport2.setVisibility(View.VISIBLE);


        // Distance type 2 hides the supply distance; any other type shows it rounded to one
        // decimal.
        if (order.getDistanceType() == 2) {
            orderInfoDtSupplyDistance.setVisibility(View.GONE);
            orderInfoDtSupport1.setVisibility(View.GONE);
            orderInfoDtSupport2.setVisibility(View.GONE);
        } else {
            orderInfoDtSupplyDistance.setVisibility(View.VISIBLE);
            orderInfoDtSupport1.setVisibility(View.VISIBLE);
            orderInfoDtSupport2.setVisibility(View.VISIBLE);

            orderInfoDtSupplyDistance.setText(String.valueOf(FormatUtils.round(order.supplyDistance, 1)));
        }

        if (order.isCostModified()) { //Изменена стоимость заказа
            BigDecimal moneyValue = order.getCostAddition();
            BigDecimal moneyAdd = order.getCostMultiplier();

            // BigDecimal.equals also compares scale, so a value such as 0.00 does not count as
            // zero in these checks. When both are zero the method returns here, before the SMS and
            // call icons are updated.
            if (moneyValue.equals(BigDecimal.ZERO)
                    && moneyAdd.equals(BigDecimal.ZERO))
                return;

            // The addition wins whenever it is non-zero; the multiplier is shown only when the
            // addition equals zero.
            String text = moneyValue.equals(BigDecimal.ZERO) ? moneyAdd.toString() : moneyValue.toString();

            // Drops a trailing ".00", e.g. "150.00" becomes "150"; other decimals such as "1.50"
            // are kept.
            if (text.endsWith(".00"))
                text = text.replace(".00", "");

            String add = "";
            if (!moneyValue.equals(BigDecimal.ZERO)) {
                // A positive addition gets "+"; a negative one keeps its own minus sign and turns
                // the arrow, e.g. -30.00 shows "-30".
                add = text.contains("-") ? "" : "+";
                icAddCost.setRotation(text.contains("-") ? 180 : 0);
            } else
                add = " * ";
            valyeAdd.setText(String.format("%s%s", add, text));

            String currency = moneyValue.equals(BigDecimal.ZERO) ? "" : "\u20BD";
            valyeCurrencyShort.setText(currency);

            ioOrderCostModifier.setVisibility(View.VISIBLE);
        } else {
            ioOrderCostModifier.setVisibility(View.GONE);
        }
        updateSmsCallStatus(order);
    }

    /**
     * Chooses the cost layout by tariff type, then fills bonus, total and loyalty. It is reached
     * only through updateTrackDistance.
     */
    private void updateCostViews(Order order) {

        if(order == null){
            goBack();
            return;
        }
        WS_Tariff tar = order.tariff;
        if(tar != null && tar.getTypeId() == 2) {
            costDefault.setVisibility(View.GONE);
            costTaximetr.setVisibility(View.VISIBLE);
        } else {
            costDefault.setVisibility(View.VISIBLE);
            costTaximetr.setVisibility(View.GONE);
        }

        //Бонус отображаем, только если он задан

        boolean present = order.bonus != null && order.bonus > 0;
        // Both the notNeeded branch and the final else hide the row; only a bonus above zero shows
        // it, rounded and formatted as money.
        boolean notNeeded = (!present && !order.isCashless());
        if (notNeeded) {
            bonusContainer.setVisibility(View.GONE);
        } else if (present) {
            bonusContainer.setVisibility(View.VISIBLE);
            BigDecimal bigValue = BigDecimal.valueOf(order.bonus);
            BigDecimal value = FormatUtils.roundMoney(bigValue);
            bonusValue.setText(FormatUtils.formatMoney(value));
        } else {
            bonusContainer.setVisibility(View.GONE);
        }

        // A cost that formats to "-1" hides the total; otherwise a prefix chosen by costType goes
        // in front.
        String val = FormatUtils.toMoney(order.cost).toString();
        //-1 не отображаем стоимость
        if ("-1".equals(val)) {
            orderInfoCost.setVisibility(View.INVISIBLE);
        } else {
            int prefixId;

            switch (order.costType) {
                case "fixed":
                    prefixId = R.string.order_cost_type_symbol_fixed;
                    break;

                case "minimum":
                    prefixId = R.string.order_cost_type_symbol_minimum;
                    break;

                case "approximate":
                    prefixId = R.string.order_cost_type_symbol_approximate;
                    break;

                // An unknown cost type gets no prefix.
                default:
                    prefixId = 0;
                    break;
            }

            // For example, a fixed cost of 350 becomes the fixed symbol followed by "350".
            val = (prefixId == 0 ? "" : getString(prefixId)) + val;
            totalValue.setText(val);

        }
        //Для отображение лояльности
        final WS_TariffCheck tariffCheck = order.tariffCheck;
        // The row shows only when the tariff check holds an item 13; its float value is rounded as
        // money.
        if (tariffCheck != null && tariffCheck.findItem(13) != null) {
            float lValue = tariffCheck.findItem(13).value;
            // new BigDecimal(float) keeps the exact binary value, so rounding is what yields a
            // plain money figure.
            BigDecimal lValueB = FormatUtils.roundMoney(new BigDecimal(lValue));
            loyaltyContainer.setVisibility(View.VISIBLE);
            loyaltyValue.setText(lValueB.toString());
        } else {
            loyaltyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Cost views are always redrawn first. The route distance row changes only when the order has
     * no track; with a track it keeps its last visibility.
     */
    private void updateTrackDistance(Order order) {
        if(order == null){
            goBack();
            return;
        }
        updateCostViews(order);

        if (order.track == null) {

            WS_Route route = order.route;
            if (route != null) {
                float dist = FormatUtils.round((float) route.distance, 1);
                contTrackDistance.setVisibility(View.VISIBLE);
                ioTrackDistance.setText(String.format("%s", dist));
            } else {
                contTrackDistance.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Negative input shows as zero. With updateBothTimers, 3725 s gives secs 5, mins 62, hours 1,
     * shown as "01:02" and "05"; without it the minutes field would read "62". Progress is 1000 /
     * total * seconds.
     */
    @SuppressLint("DefaultLocale")
    private void updateTimerDisplay(long seconds, long totalSeconds, boolean updateBothTimers) {
        if (seconds < 0) seconds = 0;
        long secs = seconds % 60;
        long mins = seconds / 60;
        long hours = seconds / 3600;

        String minutesStr = updateBothTimers ? String.format("%02d:%02d", hours, mins % 60) : String.format("%02d", mins);
        String secondsStr = String.format("%02d", secs);

        orderWorkInfoTimer.setText(minutesStr);
        orderWorkInfoTimerSec.setText(secondsStr);

        if (totalSeconds > 0) {
            orderWorkInfoProgressbar.setVisibility(View.VISIBLE);
            orderWorkInfoProgressbar.setProgress((int)(1000f / totalSeconds * seconds));
        } else
            orderWorkInfoProgressbar.setVisibility(View.GONE);
    }

    /**
     * Prefers the preorder time, then the date, then an empty text, and shows the row only for
     * preorders.
     */
    private void updatePreorderTime() {
        Order order = AppServices.getData().orders.findById(orderId);
        if(order == null){
            goBack();
            return;
        }
        if (order.preorder) {
            String preOrderDate = order.preorderDate;
            String preOrderTime = order.preorderTime;
            if (preOrderTime != null) {
                ioPreTime.setText(preOrderTime);
            } else if (preOrderDate != null) {
                ioPreTime.setText(preOrderDate);
            } else {
                ioPreTime.setText("");
            }
            contHasPreorderTime.setVisibility(View.VISIBLE);
        } else {
            contHasPreorderTime.setVisibility(View.GONE);
        }
    }

    /**
     * A visible cancel button stays disabled while the action button is locked, so it unlocks on
     * the same tick.
     */
    private void showCancelButtonState() {
        if (isCancelAllowed()) {
            orderWorkCancelButton.setEnabled(actionUnlocked);
            orderWorkCancelButton.setVisibility(View.VISIBLE);
        } else {
            orderWorkCancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called on resume and on every tick. While locked it shows the disabled background and counts
     * down, and at zero it restores the status colour.
     */
    private void blinkActionButton() {
        Order order = AppServices.getData().orders.findById(orderId);
        if (order == null) {
            this.goBack();
            return;
        }

        if (!actionUnlocked) {
            orderWorkActionButton.setBackgroundResource(R.drawable.v3_bg_oval_disabled);

            if (--blinkCountdown == 0) {
                blinkCountdown = 6;
                actionUnlocked = true;
                orderWorkActionButton.setBackgroundResource(order.status == 2
                        ? R.drawable.v3_bg_oval_blue : R.drawable.v3_bg_oval_fiolet);
            }
        }

        // Rechecks cancel rules each tick, so the status 3 cancel button appears once the delay
        // has passed.
        if (order.status == 3 || order.status == 2)
            showCancelButtonState();
    }

    /**
     * Only statuses 2 and 3 change the title; any other keeps the title already set.
     */
    private void updateToolbarTitle() {
        Order order = AppServices.getData().orders.findById(orderId);
        if (order == null) {
            this.goBack();
            return;
        }

        if (order.status == 2)
            mToolbar.setTitleRes(R.string.order_work_header_go);

        if (order.status == 3)
            mToolbar.setTitleRes(R.string.order_work_header_wait);
    }

    /**
     * SMS status 1 and 2 show sent, 3 delivered, any other value not sent. Call status -1 shows
     * never, 0 success and any other failed. Both icons are hidden outside statuses 2 and 3.
     */
    private void updateSmsCallStatus(Order order) {
        if (order == null) {
            this.goBack();
            return;
        }

        if (order.status == 3 || order.status == 2) {
            orderWorkStatSms.setVisibility(View.VISIBLE);
            orderWorkStatSms.setImageResource(R.drawable.sms_disabled_vector);

            switch (Integer.parseInt(String.valueOf(order.smsStatus))) {
                case 1:
                case 2:
                    orderWorkStatSms.setImageResource(R.drawable.sms_sent_vector);
                    break;

                case 3:
                    orderWorkStatSms.setImageResource(R.drawable.sms_delivered_vector);
                    break;
                default:
                    orderWorkStatSms.setImageResource(R.drawable.sms_not_sent_vector);
                    break;
            }

            orderWorkStatCall.setVisibility(View.VISIBLE);

            switch (order.callStatus) {
                case -1:
                    orderWorkStatCall.setImageResource(R.drawable.call_never_vector);
                    break;

                case 0:
                    orderWorkStatCall.setImageResource(R.drawable.call_success_vector);
                    break;

                default:
                    orderWorkStatCall.setImageResource(R.drawable.call_failed_vector);
            }
        } else {
            orderWorkStatSms.setVisibility(View.GONE);
            orderWorkStatCall.setVisibility(View.GONE);
        }
    }



}
