/*
 * Shows one order, chosen by the "orderId" argument, with its addresses, cost, tariff, payment
 * type, preorder time and distances, and offers buy, accept, decline and cancel actions for it.
 * onViewCreated reads the order from the session's order repository and starts the offer animation
 * when the order is an offer. It then calls updateOrderUi, and setupSlidingPanel, which places one
 * map child fragment under a sliding panel. After that, bus events drive the screen. Order updates
 * and status results rerun updateOrderUi, BusUPDSeconds reruns updateProgress, and route and
 * location events update labels and the GPS icon. Each helper re-reads the order by orderId
 * instead of keeping it. updateOrderUi passes the order to the activity's status handling once its
 * status is neither 7 nor 1.
 */
package ru.aldera.hivetaxidriverapp.ui.orderinfo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.model.RoutePoint;
import ru.aldera.hivetaxidriverapp.model.gps.GpsUtils;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Tariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffCheck;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffOption;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderOfferAccept;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderOfferDecline;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryApply;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryTake;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderForNavi;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderTryTake;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultRouteResponse;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultRouteResponseStart;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders;
import ru.aldera.hivetaxidriverapp.util.ThemeUtils;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.util.DrawableUtils;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.maps.FGoogleMaps;
import ru.aldera.hivetaxidriverapp.ui.maps.FOsmMaps;
import ru.aldera.hivetaxidriverapp.ui.maps.YandexMapsFragment;
import ru.aldera.hivetaxidriverapp.ui.maps.MapContract;
import ru.aldera.hivetaxidriverapp.ui.maps.CenterListener;
import ru.aldera.hivetaxidriverapp.ui.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * The CenterListener map callbacks are left empty. Navigation, progress overlays, dialogs and
 * removal of this fragment all go through getWorkActivity().
 */
public final class FragmentOrderInfo extends BaseFragment implements CenterListener {

    /**
     * Rotated 180 degrees by updateCostModifier when the extra cost is negative, and reset to 0
     * otherwise.
     */
    @BindView(R.id.ic_add_cost)
    ImageView icAddCost;

    /**
     * Set by bindOrderDetails to a cashless icon or a card icon, depending on paymentType.
     */
    @BindView(R.id.icCashLessOrderInfo)
    ImageView icCashLessOrderInfo;

    /**
     * UI FIELDS
     */

    @BindView(R.id.io_button_buy)
    TextView ioButtonBuy;

    /**
     * Hidden by updateDistance when the order's stage is 2, and shown at any other stage.
     */
    @BindView(R.id.io_cont_distance_to_start)
    LinearLayout ioContDistanceToStart;

    @BindView(R.id.loyalty_value)
    TextView loyaltyValue;
    @BindView(R.id.loyalty_container)
    View loyaltyContainer;

    @BindView(R.id.bonus_value)
    TextView bonusValue;
    @BindView(R.id.bonus_container)
    LinearLayout bonusContainer;

    /**
     * The non-cash payment block. It is visible only when order.isNonCash() is true.
     */
    @BindView(R.id.i_o_beznal)
    LinearLayout IOBeznal;

    @BindView(R.id.io_distance_to_start_icon)
    ImageView ioDistanceToStartIcon;

    @BindView(R.id.io_fare_short_name)
    TextView ioFareShortName;

    /**
     * The container's background changes with state: the orange oval in offer and default modes,
     * and the purple oval when the order is reserved.
     */
    @BindView(R.id.io_cont_button_buy)
    LinearLayout ioContButtonBuy;

    @BindView(R.id.io_button_cancel)
    ImageView ioButtonCancel;

    /**
     * Filled by updateProgress with a value from 0 to 1000, which is the computed fraction times
     * 1000.
     */
    @BindView(R.id.io_confirm_progressbar)
    ProgressBar ioConfirmProgressbar;

    /**
     * Hidden when the order has no extra cost. It is left untouched when both the extra and the
     * discount are zero.
     */
    @BindView(R.id.io_order_cost_modifier)
    LinearLayout ioOrderCostModifier;

    @BindView(R.id.io_distance_to_start)
    TextView ioDistanceToStart;

    @BindView(R.id.cost_default)
    TextView costDefault;

    @BindView(R.id.cont_dist_route)
    LinearLayout contDistRoute;

    @BindView(R.id.track_distance)
    TextView trackDistance;

    /**
     * Shown instead of costDefault when the tariff's type id is 2.
     */
    @BindView(R.id.cost_taximetr)
    LinearLayout costTaximetr;


    /**
     * Blinks while the last reported location is invalid or absent, and stops once a valid
     * location arrives.
     */
    @BindView(R.id.iv_fragment_order_info_gps)
    AnimatedGpsImage mGpsLostImageView;

    /**
     * Holds the signed extra cost, or the discount prefixed with a styled " x".
     */
    @BindView(R.id.valye_add)
    TextView valyeAdd;

    @BindView(R.id.fragment_order_info_toolbar)
    Toolbar toolbar;

    @BindView(R.id.io_address_list)
    LinearLayout ioAddressList;

    @BindView(R.id.io_pre_time)
    TextView ioPreTime;

    /**
     * Shown only for preorders. updatePreorderVisibility hides it again when less than one minute
     * remains.
     */
    @BindView(R.id.cont_has_preorder_time)
    LinearLayout contHasPreorderTime;

    /**
     * The icon inside the buy button: a check mark, a reserve mark, or hidden when the button
     * shows text only.
     */
    @BindView(R.id.image_ok)
    ImageView imageOk;

    @BindView(R.id.foip_body)
    View foipBody;

    @BindView(R.id.valye_currency_short)
    TextView valyeCurrencyShort;

    @BindView(R.id.total_value)
    TextView totalValue;
    @BindView(R.id.cashLessOrderInfoText)
    TextView cashLessOrderInfoText;

    /**
     * Set to INVISIBLE rather than GONE when the formatted cost is "-1", so the layout keeps its
     * space.
     */
    @BindView(R.id.order_info_cost)
    LinearLayout orderInfoCost;

    /**
     * END UI FIRLDS
     */


    private ViewOrderDopInfo orderDopInfo;

    /**
     * Only one of this pair of panel handles is visible at a time: showPanel while collapsed, and
     * showPanelBottom while expanded.
     */
    private View showPanel;
    private View showPanelBottom;

    /**
     * Stays null until setupSlidingPanel finishes. A non-null value is what stops a second setup.
     */
    private SlidingUpPanelLayout slidingPanel;

    /**
     * Stays 0 when the fragment has no arguments. In that case the repository lookup decides
     * whether the screen stays open.
     */
    private long orderId;
    /**
     * Fixed in onViewCreated from order.isOffer(). It is not recomputed when later updates change
     * the order, and onDestroyView uses it to hide the extra progress shown at creation.
     */
    private boolean offerMode;
    /**
     * Animates the root view in offer mode. It is cancelled before each restart and in
     * onDestroyView.
     */
    private Animator orderOfferAnimator;


    /**
     * Adds the map child fragment only once. The "Map" tag lets a restored child fragment manager
     * keep its existing map instead of stacking a new one.
     */
    private void addMapFragment() {

        Order order = AppServices.getSession().ordersRep.getOrder(orderId);
        // If the order is gone, there is nothing to map, so the screen closes instead.
        if (order == null) {
            dismissExtraFragment();
            return;
        }

        // A fragment already tagged "Map", for example after a configuration change, means the map
        // is in place.
        Fragment f = getChildFragmentManager().findFragmentByTag("Map");
        if (f != null) return;

        // Only the settings values "Google", "OSM" and "Yandex" select a map implementation. Each
        // one is built for this order with the same "V3FOrderInfo" tag string.
        switch (AppServices.getSettings().getMapType()){
            case "Google":
                f = FGoogleMaps.newInstanceWithOrder(orderId, "V3FOrderInfo");
                break;
            case "OSM":
                f = FOsmMaps.newInstanceWithOrder(orderId, "V3FOrderInfo");
                break;
            case "Yandex":
                f = YandexMapsFragment.newInstanceWithOrder(orderId, "V3FOrderInfo");
                break;
        }
        // commitAllowingStateLoss lets the transaction run even after the state has been saved. A
        // map added then may be absent after a restore and re-added on the next setup.
        getChildFragmentManager().beginTransaction().replace(R.id.foi_cont_maps, f, "Map").commitAllowingStateLoss();


    }

    /**
     * Configures the sliding map panel once per view. It returns early without a view, without the
     * bottom menu container, or when slidingPanel is already set.
     */
    private void setupSlidingPanel() {

        final View v = getView();
        if (v == null) return;

        final LinearLayout containerForBottomMenu = (LinearLayout) v.findViewById(R.id.f_o_i_menu_bottom);
        if (containerForBottomMenu == null) return;
        if (slidingPanel != null) return;

        showPanel = v.findViewById(R.id.show_panel);
        showPanelBottom = v.findViewById(R.id.show_panel_bottom);

        // The map is added before the panel is configured. Expanding the panel later refreshes a
        // map that already exists.
        addMapFragment();

        slidingPanel = (SlidingUpPanelLayout) v.findViewById(R.id.sl_panel);
        // Dragging is off by default. Only a touch on one of the two handles turns it on, and
        // reaching COLLAPSED or EXPANDED turns it off again.
        slidingPanel.setTouchEnabled(false);
        slidingPanel.setCoveredFadeColor(ContextCompat.getColor(requireContext(), R.color.transparent));
        slidingPanel.setShadowHeight(0);

        // The collapsed height comes from resource flags: 48dp with isPlanshet1200, otherwise 18dp
        // with iskZPlanshet and 25dp without it.
        if (getResources().getBoolean(R.bool.isPlanshet1200)) {
            slidingPanel.setPanelHeight(FormatUtils.dp(48));

        } else {
            boolean movePlanshetOnActivityWork = getResources().getBoolean(R.bool.iskZPlanshet);
            slidingPanel.setPanelHeight(FormatUtils.dp(movePlanshetOnActivityWork ? 18 : 25));
        }
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {    }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // The state is matched by its enum name. Only the COLLAPSED and EXPANDED names
                // swap the handles, and any other state leaves dragging enabled.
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
                        // The map is refreshed when the panel becomes fully expanded and the map
                        // is visible. It is looked up by container id, not by the "Map" tag.
                        MapContract fragmentMap = (MapContract) getChildFragmentManager().findFragmentById(R.id.foi_cont_maps);
                        if (fragmentMap != null) {
                            fragmentMap.refresh();
                        }
                        break;
                    // Intermediate states such as dragging keep touch enabled, so the gesture
                    // started from a handle can finish.
                    default:
                        slidingPanel.setTouchEnabled(true);
                }
            }
        });


        // Returning false lets the touch continue to the panel's own drag handling after touch has
        // been enabled. performClick keeps click semantics for the handle.
        showPanel.setOnTouchListener((touched, event) -> {
            touched.performClick();
            slidingPanel.setTouchEnabled(true);
            return false;
        });

        showPanelBottom.setOnTouchListener((touched, event) -> {
            touched.performClick();
            slidingPanel.setTouchEnabled(true);
            return false;
        });
    }

    /**
     * The central refresh, run on creation, on updates to this order and on every status result.
     * Each helper it calls re-reads the order on its own.
     */
    private void updateOrderUi() {
        // autoTakePending is set by a release-mode buy. While it is set, any order with status 4
        // switches the activity to the taximeter, and this refresh stops.
        if (autoTakePending && tryAutoTakeOrder()) {
            return;
        }

        Order order = AppServices.getSession().ordersRep.getOrder(orderId);

        if (order == null) {
            dismissExtraFragment();
            return;
        }

        // The distance icon depends on toStart: one icon for distance to the start, another for
        // distance from the finish.
        ioDistanceToStartIcon.setImageResource(order.toStart ? R.drawable.io_distance : R.drawable.v3_ic_distance_from_finish);

        // Only statuses 7 and 1 are shown here. Every other status is passed to the activity's
        // status handling, and the rest of the refresh is skipped.
        if (order.status != 7 && order.status != 1) {
            getWorkActivity().handleOrderStatus(orderId);
            return;
        }

        // The toolbar branches are checked in this order, so an offer wins over a preorder, a
        // preorder over release mode, and release mode over non-cash payment.
        if (offerMode) {
            ioConfirmProgressbar.setVisibility(View.VISIBLE);
            ioContButtonBuy.setBackgroundResource(R.drawable.v3_bg_oval_orang);
            ioButtonCancel.setVisibility(View.VISIBLE);
            // Offer mode shows a toolbar with no back icon or click listener, on the danger
            // background.
            toolbar
                    .attachTo(this)
                    .setLeftIcon(null)
                    .setTitleRes(R.string.auto_set_order)
                    .setTitleColor(R.color.text_white)
                    .setBackgroundColor(getResources().getColor(R.color.bg_danger));
        } else if (order.isPreorder) {
            toolbar
                    .attachTo(this)
                    .setTitleRes(R.string.order_info_header_order)
                    .setLeftClickListener(this::onBackPressed)
                    .setRightIcon(R.drawable.ic_phone)
                    .setRightClickListener(() -> ((ActivityWork) requireActivity()).showCallsDialog());
        } else if (AppServices.getSettings().isReleaseMode()) {

            toolbar
                    .attachTo(this)
                    .setTitleRes(R.string.ordering_for_release)
                    .setTitleColor(R.color.color_text_primary_dark_theme)
                    .setIconTint(R.color.color_text_primary_dark_theme)
                    .setLeftClickListener(this::onBackPressed)
                    .setRightIcon(R.drawable.ic_phone)
                    .setRightClickListener(() -> ((ActivityWork) requireActivity()).showCallsDialog());
            // The release-mode toolbar takes the primary button colour as its background after the
            // chained setup.
            toolbar
                    .setBackgroundResource(R.color.button_primary);
        } else if (order.isNonCash()) {
            toolbar
                    .attachTo(this)
                    .setTitleRes("cashless".equals(order.paymentType) ? R.string.order_info_cashless : R.string.order_info_card)
                    .setLeftClickListener(this::onBackPressed)
                    .setRightIcon(R.drawable.ic_phone)
                    .setRightClickListener(() -> ((ActivityWork) requireActivity()).showCallsDialog());
            // Picks the "cashless" text when paymentType equals "cashless", and the card text for
            // any other non-cash type.
            cashLessOrderInfoText.setText("cashless".equals(order.paymentType) ? R.string.contrag_cost : R.string.contrag_cost_card);
        } else {
            ioContButtonBuy.setBackgroundResource(R.drawable.v3_bg_oval_orang);
            toolbar
                    .attachTo(this)
                    .setTitleRes(R.string.order_info_header_order)
                    .setLeftClickListener(this::onBackPressed)
                    .setRightIcon(R.drawable.ic_phone)
                    .setRightClickListener(() -> ((ActivityWork) requireActivity()).showCallsDialog());
            // The default toolbar colour comes from the current theme attribute, not from a fixed
            // colour.
            toolbar
                    .setBackgroundColor(ThemeUtils.getThemeColor(requireContext(), R.attr.color_background_toolbar));
        }


        //region LIST OF FRAGMENT WIDGETS
        fillAddresses();
        updateCostModifier();
        bindOrderDetails(order);
        updatePreorderTime();
        updateDistance();
        updateCancelButton();
        //endregion
    }


    /**
     * Controls the offer sounds: 0 before the first sound, 1 after sound 2 plays, 2 after sound 3
     * plays. It is never reset within this fragment.
     */
    private int progressStep = 0;
    /**
     * Updates the countdown bar for status-7 orders and offers, using the session clock.
     */
    private void updateProgress() {
        Order order = AppServices.getSession().ordersRep.getOrder(orderId);
        if (order == null) return;
        // Any order that is neither status 7 nor an offer leaves the bar as it was.
        if (order.status != 7 && !order.isOffer()) return;

        long timeBeforeTaken, totalTime;

        // Both branches read the same clock. Only the reference point differs: offerStart for
        // offers and startTime() for other orders.
        if (order.isOffer()) {
            timeBeforeTaken = AppServices.getSession().clock.currentMillis();
            totalTime = order.offerStart;
        } else {
            timeBeforeTaken = AppServices.getSession().clock.currentMillis();
            totalTime = order.startTime();
        }

        // For an offer this is now minus offerStart, and it is only used further when
        // non-negative; for other orders it is now minus startTime(). A negative value falls
        // through to the else branch, which hides the buy button and, for an offer, clears it.
        long remainingTime = timeBeforeTaken - totalTime;
        if (remainingTime >= 0) {
            long duration;
            if (order.isOffer())
                duration = order.offerDuration;
            else
                duration = order.getDuration();
            // For offers the elapsed time becomes the time left. Example: offerDuration 30000 with
            // 10000 ms elapsed leaves 20000, so the progress is 0.667 and the bar shows 666. Other
            // orders keep the elapsed value, so 15000 of 60000 shows 250.
            if (order.isOffer())
                remainingTime = duration - remainingTime;
            float progress = 0;
            // When the time left is zero or negative, for example an offer older than
            // offerDuration, the progress stays 0 and the bar is empty.
            if (remainingTime > 0) progress = remainingTime / (float) duration;
            // The value is clamped so the bar never exceeds 1000 when the elapsed time is larger
            // than the duration.
            if (progress > 1) progress = 1;
            ioConfirmProgressbar.setProgress((int) (progress * 1000));
            if (order.isOffer()) {
                // The first tick of an offer plays sound 2. A later tick plays sound 3 once, and
                // only if at least 10000 ms remain.
                if (progressStep == 0) {
                    AppServices.getSoundPlayer().play(2, false);
                    progressStep = 1;
                } else if (progressStep == 1) {
                    if (remainingTime >= 10000) {
                        AppServices.getSoundPlayer().play(3, false);
                        progressStep = 2;
                    }
                }
            }
        } else {
            // The buy button is hidden whenever now is before the reference time. For an offer,
            // the offer is also cleared and the UI rebuilt.
            ioButtonBuy.setVisibility(View.GONE);
            if (order.isOffer()) {
                AppServices.getSession().ordersRep.clearOffer();
                updateOrderUi();
            }
        }
    }


    /**
     * Set only by onBuyClick in release mode, and read at the start of updateOrderUi.
     */
    private boolean autoTakePending = false;
    /**
     * Scans every order in the repository, not just this one. The first order with status 4 opens
     * the taximeter, and the method reports true.
     */
    private boolean tryAutoTakeOrder() {
        List<Order> orders = AppServices.getSession().ordersRep.getOrders();

        for (Order order : orders) {
            if (order.status == 4) {
                getWorkActivity().showTaximetr(order.id);
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the address rows from scratch. removeAllViews prevents duplicate rows when the
     * order updates.
     */
    private void fillAddresses() {

        Order order = AppServices.getSession().ordersRep.getOrder(orderId);

        if (order == null) return;
        List<RoutePoint> addrs = order.getAddresses();
        // An empty address list returns before clearing, so the rows from the last call stay on
        // screen.
        if (addrs.size() == 0) return;

        ioAddressList.removeAllViews();

        List<WS_TariffOption> allTariffOptions = order.tariffOptions;
        for (int j = 0, jSize = addrs.size(); j < jSize; j++) {
            RoutePoint a = addrs.get(j);
            // A non-empty startAddressOverride replaces the first point's address before that row
            // is built.
            if (j == 0 && order.startAddressOverride != null && order.startAddressOverride.length() != 0) {
                a.address = order.startAddressOverride;
            }
            // Нужно обозначить начальный это адрес или конечны.
            HOrderInfoAddress2 hd = new HOrderInfoAddress2(ioAddressList, a, allTariffOptions, (j != 0 && j == addrs.size() - 1), (j == 0));
            ioAddressList.addView(hd.rootView);

            // The extra-info view is bound for each address, with a flag that is true only for the
            // first one.
            if (orderDopInfo != null) {
                orderDopInfo.bindInfo(a, allTariffOptions, j == 0);
            }
        }
        // A single-address order gets a trailing end row built with a null point, so the list
        // always shows an end slot.
        if (addrs.size() == 1) {
            HOrderInfoAddress2 ht = new HOrderInfoAddress2(ioAddressList, null, allTariffOptions, true, false);
            ioAddressList.addView(ht.rootView);

        }
    }


    /**
     * Shows either the extra cost with its sign or the discount, in the cost-modifier block.
     */
    private void updateCostModifier() {
        Order order = AppServices.getSession().ordersRep.getOrder(orderId);

        if (order == null) return;

        if (!order.hasExtraCost()) {
            ioOrderCostModifier.setVisibility(View.GONE);
            return;
        }

        BigDecimal extra = order.getExtraCost();
        BigDecimal discount = order.getDiscount();

        // When both amounts are zero, the method returns without touching visibility, so the block
        // keeps its previous state.
        if (extra.signum() == 0 && discount.signum() == 0)
            return;

        // A non-zero extra cost takes precedence over the discount. Only one of the two is
        // displayed.
        String text = extra.signum() == 0 ? discount.toString() : extra.toString();
        // A whole amount loses its decimals. For example "150.00" becomes "150", while "150.50" is
        // left as is.
        if (text.endsWith(".00"))
            text = text.replace(".00", "");

        SpannableString spannableString;
        String signExtra;
        // A positive extra gets a "+" and an upright arrow, so "50" shows as "+50". A negative one
        // keeps its own "-" and the arrow is turned 180 degrees.
        if (extra.signum() != 0) {
            signExtra = text.contains("-") ? "" : "+";
            spannableString = new SpannableString(signExtra + text);
            icAddCost.setRotation(text.contains("-") ? 180.0F : 0.0F);
        } else {
            // For a discount, the first two characters (the space and the "x") are shrunk to 70%
            // and styled with ZeroCostSpan, and the number keeps full size.
            spannableString = new SpannableString(" x " + text);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, 2, 0);
            spannableString.setSpan(new ZeroCostSpan(), 0, 2, 0);
        }
        valyeAdd.setText(spannableString);
        // The rouble sign appears only next to an extra cost. The currency label is blank for a
        // discount.
        signExtra = extra.signum() != 0 ? "₽": "";

        valyeCurrencyShort.setText(signExtra);
        ioOrderCostModifier.setVisibility(View.VISIBLE);
    }

    /**
     * The cancel button is visible for status 7 and for offers, and hidden for everything else.
     */
    private void updateCancelButton() {
        Order order = AppServices.getSession().ordersRep.getOrder(orderId);
        if (order == null) return;
        ioButtonCancel.setVisibility(order.status == 7 || order.isOffer() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the distance to the start and the route distance. A distance of exactly 0 is shown as
     * not available.
     */
    private void updateDistance() {
        Order order = AppServices.getSession().ordersRep.getOrder(orderId);

        if (order == null) return;
        double distanceToStart = order.distanceToStart;

        double distanceInTaxi;
        // At stage 2 the distance to the start is hidden entirely. At any other stage it is shown,
        // formatted by FormatUtils.formatDistance.
        if (order.getStage() == 2) {
            ioContDistanceToStart.setVisibility(View.GONE);
        } else {
            ioContDistanceToStart.setVisibility(View.VISIBLE);
            if (distanceToStart == 0)
                ioDistanceToStart.setText(getString(R.string.not_available));
            else
                ioDistanceToStart.setText(FormatUtils.formatDistance((float) distanceToStart));
        }

        // Without a route the route-distance container is left as the layout or an earlier call
        // set it.
        if (order.route != null) {
            distanceInTaxi = order.route.distance;
            contDistRoute.setVisibility(View.VISIBLE);
            if (distanceInTaxi == 0)
                trackDistance.setText(getString(R.string.not_available));
            else {
                // Rounded by FormatUtils.roundFloat to 1 place and printed as a bare number with
                // no unit.
                float roundedDistance = FormatUtils.roundFloat((float) distanceInTaxi, 1);
                trackDistance.setText(String.format("%s", roundedDistance));
            }
        }
    }

    /**
     * For preorders, preorderTime is preferred over preorderDate, and an empty text is used when
     * both are null.
     */
    private void updatePreorderTime() {

        Order order = AppServices.getSession().ordersRep.getOrder(orderId);

        if (order == null) return;


        if (order.isPreorder) {
            String preTimeText = order.preorderDate;
            if (order.preorderTime != null) {
                ioPreTime.setText(order.preorderTime);
            } else if (preTimeText != null) {
                ioPreTime.setText(preTimeText);
            } else {
                ioPreTime.setText("");
            }
            contHasPreorderTime.setVisibility(View.VISIBLE);

        } else {
            contHasPreorderTime.setVisibility(View.GONE);
        }
        // Runs after the container has been made visible, so a preorder that is due can hide it
        // again.
        updatePreorderVisibility();
    }

    /**
     * Hides the preorder block once less than one whole minute is left before preorderDateTime.
     */
    private void updatePreorderVisibility() {
        Order order = AppServices.getSession().ordersRep.getOrder(orderId);

        if (order == null) return;

        if (!order.isPreorder) return;

        // The time left is measured with App.timeSource, a different clock from the session clock
        // used by updateProgress. Past times are clamped to 0.
        long fromTimeToPreorder = order.preorderDateTime.getMillis() - App.timeSource.nowMillis();
        if (fromTimeToPreorder < 0)
            fromTimeToPreorder = 0;

        // Integer division truncates. For example, 59000 ms gives 0 minutes and hides the block,
        // while 90000 ms gives 1 minute and keeps it.
        int totalMinutes = (int) (fromTimeToPreorder / 1000) / 60;
        int totalHours = totalMinutes / 60;
        int totalDays = totalHours / 24;

        // Days and hours are derived from minutes, so this condition reduces to totalMinutes < 1.
        if (totalDays <= 0 && totalHours <= 0 && totalMinutes < 1) {
            // Пока просто вообще убираем это информационное окно
            contHasPreorderTime.setVisibility(View.GONE);
            return;
        }
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onMapClick(LatLng pos) {    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onMapReady() {  }

    /**
     * Removes whatever fragment sits in the activity's extra container. When the container is
     * empty, this fragment removes itself through the activity instead.
     */
    @Override
    public void dismissExtraFragment() {
        BaseFragment fromCont = (BaseFragment) getWorkActivity().getSupportFragmentManager().findFragmentById(R.id.work_extra_fragment_container);
        if (fromCont == null) {
            getWorkActivity().removeFragment(this);
        } else {
            FragmentTransaction ft = getWorkActivity().getSupportFragmentManager().beginTransaction();
            int commitId = ft.remove(fromCont).commitAllowingStateLoss();
            if (commitId == 0)
                getWorkActivity().removeFragment(this);
        }
    }

    /**
     * The back press is always consumed. For an offer it does nothing, so the driver must accept
     * or decline. Otherwise the activity shows orders tab 1.
     */
    @Override
    public boolean onBackPressed() {
        Order order = AppServices.getSession().ordersRep.getOrder(orderId);
        if (order != null) {
            if (order.isOffer())
                return true;
        }
        getWorkActivity().showOrdersTabs(1);
        return true;
    }

    /**
     * Drives the GPS-lost indicator from each location event, using GpsUtils.isValidLocation.
     */
    @Subscribe
    public void onBusLocationChanged(BusLocationChanged location) {
        if (GpsUtils.isValidLocation(location.location)) {
            mGpsLostImageView.stopBlinking();
        } else {
            mGpsLostImageView.startBlinking();
        }
    }

    /**
     * Reacts only to removal of this order. The cancel dialog is dismissed first, since it may
     * have been opened from onCancelClicked.
     */
    @Subscribe
    public void onBusOrderRemoved(BusOrderRemoved event) {
        if (event.orderId == orderId) {
            getWorkActivity().dismissCancelDialog();
            getWorkActivity().removeFragment(this);
        }
    }

    /**
     * Any try-take result, whatever its order, passes this order to the activity's status
     * handling.
     */
    @Subscribe
    public void onBusOrderTryTake(BusOrderTryTake event) {
        getWorkActivity().handleOrderStatus(orderId);
    }

    /**
     * The route labels are looked up by id on each event. A layout without the km view ignores the
     * event.
     */
    @Subscribe
    public void onBusResultRouteResponse(BusResultRouteResponse event) {
        View v = getView();
        if (v == null) return;
        TextView km = (TextView) v.findViewById(R.id.a_n_maps_km_route);
        if (km == null) return;
        TextView time = (TextView) v.findViewById(R.id.a_n_maps_time_route);
        km.setText(event.distanceValue);
        time.setText(event.durationValue);
    }

    @Subscribe
    public void onBusResultRouteResponseStart(BusResultRouteResponseStart event) {
        View v = getView();
        if (v == null) return;
        TextView km = (TextView) v.findViewById(R.id.a_n_maps_km_start);
        if (km == null) return;
        TextView time = (TextView) v.findViewById(R.id.a_n_maps_time_start);
        km.setText(event.distanceValue);
        time.setText(event.durationValue);
    }

    /**
     * Each BusUPDSeconds event advances the countdown bar and the offer sounds.
     */
    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds event) {
        updateProgress();
    }

    /**
     * Updates that do not list this orderId are ignored.
     */
    @Subscribe
    public void onBusUpdateOrder(BusUpdateOrders event) {
        if (event.ids.contains(orderId)) {
            updateOrderUi();
        }
    }

    /**
     * Every status result triggers a full refresh, whichever order it concerns.
     */
    @Subscribe
    public void onBusUpdateOrderStatusResult(BusUpdateOrderStatusResult event){
        updateOrderUi();
    }


    //region BTN_BUY
    @OnClick(R.id.io_button_buy)
    void onBuyClick() {

        // Sends the request that fits the order's state: offers are accepted by offerId, reserved
        // orders are applied, and all others are taken.
        Order order = AppServices.getSession().ordersRep.getOrder(orderId);

        if (order == null) return;

        // With the shift closed, no request is sent. The activity's car selection opens instead.
        if (!AppServices.getSession().isShiftOpen()) {
            getWorkActivity().selectCar();
            return;
        }

        // The activity's progress indicator is shown before any of the three requests is sent.
        getWorkActivity().showProgress();
        if (order.isOffer()) {
            WSOrderOfferAccept.request(order.offerId);
        } else if (order.reserved) {
            WSOrderTryApply.request(orderId);
        } else {
            // In release mode, the next refresh looks for an order with status 4 and jumps to the
            // taximeter.
            if (AppServices.getSettings().isReleaseMode()) {
                autoTakePending = true;
            }
            WSOrderTryTake.request(orderId);
        }
    }
    //endregion


    //region BTN_CANCEL
    @OnClick({  R.id.io_button_cancel})
    void onCancelClicked(){
        // Declines an offer, asks for confirmation on a status-7 order, and otherwise just leaves
        // the screen.
        Order order = AppServices.getSession().ordersRep.getOrder(orderId);

        if ( order == null ) return;

        // Only the offer decline shows the progress indicator, because it is the only branch here
        // that sends a request.
        if (order.isOffer()) {
            getWorkActivity().showProgress();
            WSOrderOfferDecline.request(order.offerId);
        } else if (order.status == 7) {
            getWorkActivity().confirmOrderReject(orderId);
        } else {
            // Outside offers and status 7, release mode clears the extra container, while other
            // modes remove this fragment directly.
            if (AppServices.getSettings().isReleaseMode()) {
                dismissExtraFragment();
            } else {
                getWorkActivity().removeFragment(this);
            }
        }
    }
    //endregion


    //region onLife
    @Override
    public void onDestroyView() {
        // The animator targets the root view, so it is stopped before the view is destroyed.
        if (orderOfferAnimator != null) {
            orderOfferAnimator.cancel();
        }
        super.onDestroyView();
        // Pairs with showExtraProgress in onViewCreated. Both depend on the same offerMode value.
        if (offerMode) {
            getWorkActivity().hideExtraProgress();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the bar as soon as the fragment resumes, without waiting for the next
        // BusUPDSeconds event.
        updateProgress();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is written only when the panel is expanded. Its absence is read back as a
        // collapsed panel.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
            outState.putBoolean("isMapOpen", true);
    }
    //endregion


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // A missing "orderId" argument leaves orderId at 0, and the lookup below then decides
            // whether the screen stays.
            orderId = arguments.getLong("orderId", 0L);
        }

        Order order = AppServices.getSession().ordersRep.getOrder(orderId);

        // An order that no longer exists closes the screen before any view work or animation.
        if (order == null) {
            getWorkActivity().removeFragment(this);
            return;
        }

        // Offer mode is decided once here and drives the overlay, the animation and the toolbar.
        offerMode = order.isOffer();

        if (offerMode) {
            getWorkActivity().showExtraProgress();
            if (orderOfferAnimator != null) {
                orderOfferAnimator.cancel();
            }
            // The animator is loaded fresh each time and targets the root view, which exists by
            // the time onViewCreated runs.
            orderOfferAnimator = AnimatorInflater.loadAnimator(requireContext(), R.animator.fr_order_offer);
            orderOfferAnimator.setTarget(getView());
            orderOfferAnimator.start();
        }


        // Without any last location, the GPS icon starts blinking until a valid location event
        // arrives.
        if (AppServices.getLastLocation() != null)
            mGpsLostImageView.stopBlinking();

        else
            mGpsLostImageView.startBlinking();

        // Must be assigned before updateOrderUi, because fillAddresses binds this view for each
        // address.
        orderDopInfo = (ViewOrderDopInfo) view.findViewById(R.id.fr_dop_info);
        updateOrderUi();


        // The panel is set up after the first UI refresh. That refresh may already have removed
        // the screen, in which case there is nothing to set up.
        setupSlidingPanel();
        // открываем карты после вращения телефона если они были открыты
        if (savedInstanceState != null) {
            // Only the handle visibility is restored from the saved flag. The panel's state itself
            // is not changed here.
            if(savedInstanceState.getBoolean("isMapOpen", false)){
                showPanel.setVisibility(View.GONE);
                showPanelBottom.setVisibility(View.VISIBLE);
            } else {
                showPanel.setVisibility(View.VISIBLE);
                showPanelBottom.setVisibility(View.GONE);
            }
        }
    }

    //region BTN NAVIGATION
    @OnClick(R.id.io_go_navigation)
    void showNavigator() {
        // Posts the order for navigation only at stage 3. At other stages the tap does nothing.
        Order order = AppServices.getSession().ordersRep.getOrder(orderId);

        if (order == null) return;

        if(order.getStage() == 3)
            AppServices.getBus().post(new BusOrderForNavi(order));


    }
    //endregion

    public static BaseFragment newInstance(long orderId) {
        // The layout and the "orderId" argument are stored on the BaseFragment before it is
        // attached, and onViewCreated reads them back.
        BaseFragment result = new FragmentOrderInfo();
        result.setLayoutRes(R.layout.fragment_order_info);
        result.putArgument("orderId", orderId);
        return result;
    }







    /**
     * Binds payment, tariff, bonus, cost, loyalty and buy-button state from the given order. It is
     * called from updateOrderUi after the null check.
     */
    private void bindOrderDetails(Order order){
        if (order.isNonCash()) {
            icCashLessOrderInfo.setImageDrawable(DrawableUtils.getDrawable("cashless".equals(order.paymentType)?
                    R.drawable.ic_cash_less :
                    R.drawable.v3_ic_cr_card));
            cashLessOrderInfoText.setText("cashless".equals(order.paymentType) ? R.string.contrag_cost : R.string.contrag_cost_card);
            IOBeznal.setVisibility(View.VISIBLE);
        } else {
            IOBeznal.setVisibility(View.GONE);
        }

        String tariffName = null;
        WS_Tariff tariff = order.tariff;
        if (tariff != null) {
            tariffName = tariff.shortName;
        }

        // Tariff type id 2 switches the cost block to the taximeter view. Every other tariff, and
        // a missing one, uses the default cost view.
        if (tariff != null && tariff.getTypeId() == 2) {
            costDefault.setVisibility(View.GONE);
            costTaximetr.setVisibility(View.VISIBLE);
        } else {
            costDefault.setVisibility(View.VISIBLE);
            costTaximetr.setVisibility(View.GONE);
        }

        if (tariffName == null || tariffName.length() == 0) {
            ioFareShortName.setVisibility(View.GONE);
        } else {
            ioFareShortName.setVisibility(View.VISIBLE);
            ioFareShortName.setText(tariffName);
        }
        String cost;

        // A bonus block appears only for a positive bonus. A null or zero bonus hides it.
        boolean visibility = order.bonus != null && order.bonus > 0.0f;
        if (visibility) {
            bonusContainer.setVisibility(View.VISIBLE);
            cost = FormatUtils.formatPrice(BigDecimal.valueOf(order.bonus)).toString();
            bonusValue.setText(cost);
        } else {
            bonusContainer.setVisibility(View.GONE);
        }

        // FormatUtils.formatCost output of "-1" means no cost to show. It hides the cost block
        // and, further down, the price button.
        cost = FormatUtils.formatCost(order.cost).toString();
        if ("-1".equals(cost)) {
            orderInfoCost.setVisibility(View.INVISIBLE);
        } else {
            orderInfoCost.setVisibility(View.VISIBLE);

            // The costType values "fixed", "minimum" and "approximate" add their own symbol before
            // the amount. Any other value shows the bare amount.
            switch (order.costType) {
                case "fixed":
                    totalValue.setText(getString(R.string.order_cost_type_symbol_fixed) + cost);
                    break;
                case "minimum":
                    totalValue.setText(getString(R.string.order_cost_type_symbol_minimum) + cost);
                    break;
                case "approximate":
                    totalValue.setText(getString(R.string.order_cost_type_symbol_approximate) + cost);
                    break;
                default:
                    totalValue.setText(cost);
                    break;
            }
        }



        WS_TariffCheck tariffCheck = order.check;
        // The loyalty block is shown only when the check contains an item found by findItem(13).
        // Its value is formatted with FormatUtils.formatPrice.
        if (tariffCheck == null || tariffCheck.findItem(13) == null) {
            loyaltyContainer.setVisibility(View.GONE);
        } else {
            float loyalty = tariffCheck.findItem(13).value;
            String loyaltyText = FormatUtils.formatPrice(new BigDecimal(loyalty)).toString();
            loyaltyContainer.setVisibility(View.VISIBLE);
            loyaltyValue.setText(loyaltyText);
        }

        // A status-7 order shows the confirm button only when canBuy() is true. Otherwise the
        // whole button container is hidden.
        if (order.status == 7) {
            if (order.canBuy()) {
                ioContButtonBuy.setVisibility(View.VISIBLE);
                String confirmText = getString(R.string.order_info_confirm_button);
                ioButtonBuy.setText(String.format(" %s", confirmText));
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the confirm label is 20dp.
                ioButtonBuy.setTextSize(1, 20.f);
                imageOk.setVisibility(View.GONE);
                ioButtonBuy.setVisibility(View.VISIBLE);
            } else {
                ioContButtonBuy.setVisibility(View.GONE);
            }
        } else {
            ioButtonBuy.setVisibility(View.VISIBLE);
            // A reserved order shows the reserve icon on a purple oval with no text.
            if (order.reserved) {
                ioButtonBuy.setText("");
                imageOk.setVisibility(View.VISIBLE);
                ioContButtonBuy.setBackgroundResource(R.drawable.v3_bg_oval_fiolet);
                imageOk.setImageDrawable(DrawableUtils.getDrawable( R.drawable.v3_ic_reserve2));
            } else {
                ioContButtonBuy.setBackgroundResource(R.drawable.v3_bg_oval_orang);
                imageOk.setImageDrawable(DrawableUtils.getDrawable(R.drawable.v3_ic_done_while));
                // With the shift open, the button carries the price. An order with neither a start
                // nor an end address shows the "by the way" label instead.
                if (AppServices.getSession().isShiftOpen()) {
                    imageOk.setVisibility(View.VISIBLE);
                    if(order.addressFrom == null &&
                            order.addressTo == null){
                        ioButtonBuy.setText(getString(R.string.order_info_by_way_));
                        if("-1".equals(cost)){
                            ioButtonBuy.setVisibility(View.GONE);
                        }
                    } else {
                       SpannableStringBuilder totalCost = FormatUtils.formatPriceSpan(order);
                        // A "-1" cost hides the button instead of showing an empty price.
                        if("-1".equals(cost)){
                            ioButtonBuy.setVisibility(View.GONE);
                        } else {
                            ioButtonBuy.setText(totalCost);
                        }
                    }
                } else {
                    // With the shift closed, the button asks the driver to begin a shift at 18dp,
                    // with no icon.
                    ioButtonBuy.setTextSize(1, 18.0f);
                    ioButtonBuy.setText(getString(R.string.order_info_begin_shift));
                    imageOk.setVisibility(View.GONE);
                }
            }
        }
    }
}
