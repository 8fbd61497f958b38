/*
 * Shows the running taximeter for one order and keeps it refreshed. The order id comes from the
 * fragment arguments, and each BusUPDSeconds event calls refreshOrderView. That method computes
 * the cost through the CalculatorRegistry calculators, then fills the speed, time, distance, idle,
 * bonus and payment views. Other bus events update single parts: GPS blinking, the exempt button,
 * and closing the screen when the order is removed. Button handlers toggle idle or discharging,
 * start the finish check, or post navigation. The discharging flag lives in preferences, is saved
 * in instance state and is written back in onViewCreated.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.TimeFormatter;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.model.gps.LocationFix;
import ru.aldera.hivetaxidriverapp.model.gps.LocationSource;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Tariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSMethodOrdersDischarging;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.domain.bus.BusGPSLocation;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderForNavi;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersDischargingChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdPopupMessage;
import ru.aldera.hivetaxidriverapp.engine.taximetr.CostCalculator;
import ru.aldera.hivetaxidriverapp.engine.taximetr.CalculatorRegistry;
import ru.aldera.hivetaxidriverapp.engine.taximetr.CostResult;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.util.DrawableUtils;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.dialogs.defolt.DefaultDialog;
import ru.aldera.hivetaxidriverapp.ui.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTaximetr
		extends BaseFragment
		implements TaximetrView {

	/**
	 * onCreate reads this key with a default of false; when it is true, onViewCreated starts the
	 * finish flow at once.
	 */
	private static final String	ARG_FINISH	= "isFinish";
	private static final String	ARG_ID	= "id";
	/**
	 * Used only in instance state, to carry the preferences discharging flag across recreation of
	 * this fragment.
	 */
	private static final String	ARG_ISORDERSDISCHARGING	= "isOrdersDischarging";

	/**
	 * Holds the id read from this instance's arguments in onCreate.
	 */
	private long			orderId;
	/**
	 * Stays false, and orderId stays 0, when the fragment has no arguments, because onCreate
	 * returns before reading them.
	 */
	private boolean				isFinish;

	/**
	 * Tag shared by onIdleButtonClicked, which shows the dialog, and dismissIdleDialog, which
	 * finds it again in the child fragment manager.
	 */
	private static final String	TAG_IDLE_NOT_AVAILABLE	= "IdleNotAvailable";
	private static final String	DIALOG_ERROR_VALIDATE_FINISH_ORDER	= "DialogErrorValidateFinishOrder";

	/**
	 * Sets the layout and the order id only; ARG_FINISH is not put, so a fragment made here starts
	 * with isFinish false.
	 */
	public static BaseFragment newInstance(long id) {
		final BaseFragment fragment = new FragmentTaximetr();
		fragment.setLayout(R.layout.v3_f_taximetr_phone);
		fragment.putArgument(ARG_ID, id);
		return fragment;
	}

	/**
	 * Read for its last fix by showSpeed, updateGpsState and showIdleState; any of these may get
	 * null before the first fix.
	 */
	private final LocationSource locationSource = AppServices
			.getLocationSource();

	private TextView			geoZone;
	/**
	 * Starts at -1 and is set by showIdleState on each refresh; onIdleButtonClicked treats any
	 * nonzero value, including this initial -1, as idle being unavailable.
	 */
	private long				freeTime	= -1;

	private void showRouteDistance(CostResult costResult) {
		// Divides by 1000 for the kmRoute view; for example 2350 becomes 2.35 before FormatUtils
		// formats it.
		final float routeDistanceFloat = costResult.route.distance / 1000f;
		final String routeDistanceString = FormatUtils.formatDistance(routeDistanceFloat);
		kmRoute.setText(routeDistanceString);
	}

	private void showRouteTime(Order order) {
		// Uses the session's server time, not the device clock, so elapsed time follows the
		// server; for example 90000 ms becomes 90 seconds.
		final long diffMillis = AppServices.getData().session.getServerTime() - order.startTime.getMillis();
		CountdownFormatter.show(diffMillis/1000, icTimeRoute, timeRoute);
	}

	private void showGeoZone(Order order) {
		if (geoZone != null) geoZone.setText(order.getGeoZoneName());
	}

	@Override
	public boolean onBackPressed() {
		// Goes to navigate(1) while any order remains and to navigate(3) when the list is empty;
		// returning true marks the back press as handled.
		if (AppServices.getData().orders.list().size() != 0) {
			getMainActivity().navigate(1);
		} else {
			getMainActivity().navigate(3);
		}

		return true;
	}

	/**
	 * Находит id другого заказа в состоянии 2
	 * @return id заказа (0 - если такого нет)
	 */
	private long findActiveOrderId(){
		// Returns the first match in the iteration order of values(), so when several other orders
		// are in state 2, that order decides which one is shown.
		for (Order o : AppServices.getData().orders.values()) {
			if(o.id != orderId && o.state == 2)
				return o.id;
		}

		return 0;
	}

	private void dismissIdleDialog() {
		// Returns early when the fragment is not visible, so the dialog is left as it is.
		if(!isVisible()) return;

		final Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_IDLE_NOT_AVAILABLE);
		if (fragment instanceof DefaultDialog) {
			final DefaultDialog dialog = (DefaultDialog)fragment;
			dialog.dismiss();
		}
	}

	private void updateStartAddress(){
		long id = findActiveOrderId();
		// A nonzero id means another order is in state 2; its start address is shown in contRel,
		// and tapping that panel opens it through onContRel.
		if(id != 0){
			contRel.setVisibility(View.VISIBLE);
			Order o = AppServices.getData().orders.get(id);
			adressStart.setText(o.addressStart);
		}else{
			contRel.setVisibility(View.GONE);
		}
	}

	private void updateExemptButton() {
		// Without an active plan the button is disabled with the plain background; with one,
		// updateExemptButtonState enables it and colours it from the preference.
		if (AppServices.getData().activePlan != null) {
			updateExemptButtonState();
		} else {
			buttonExempt.setBackgroundResource(R.drawable.tt_bg_button_heder);
			buttonExempt.setEnabled(false);
		}
	}

	private void updateExemptButtonState() {
		buttonExempt.setEnabled(true);
		if (AppServices.getPreferences().isOrdersDischarging()) {
			buttonExempt.setBackgroundResource(R.drawable.tt_bg_button_heder_blue);
		} else {
			buttonExempt.setBackgroundResource(R.drawable.tt_bg_button_heder);
		}
	}

	@SuppressLint("DefaultLocale")
	private void showSpeed(){
		LocationFix fix = locationSource.getLastFix();
		if(fix == null) return;
		int speed = fix.getSpeed();
		// Speeds of 10 or less are shown as 0, so 8 shows "0" and 11 shows "11".
		if(speed <= 10) speed = 0;
		speedRoute.setText(String.format("%d", speed));
	}

	private void updateGpsState() {
		final LocationFix fix = locationSource.getLastFix();
		final Location lastGPSLocationData = fix != null ? fix.getLocation() : null;
		// GPS counts as lost when there is no fix, when latitude is exactly 0, or when accuracy is
		// 200 or more; for example accuracy 250 starts the blinking.
		final boolean gpsLost = lastGPSLocationData == null || lastGPSLocationData.getLatitude() == 0 ||
				lastGPSLocationData.getAccuracy() >= 200;
		if (gpsLost) {
			mGpsLostImageView.startBlinking();
		} else {
			mGpsLostImageView.stopBlinking();
		}
	}

	@SuppressLint("DefaultLocale")
	private void refreshOrderView() {
		final Order order = AppServices.getData().orders.get(orderId);
		// Draws nothing unless the order exists, is in state 4 and has tariff data. calculateCost
		// must run first, because showRouteDistance and showIdleState read its result and it
		// stores order.lastCost for the idle button.
		if( order == null || order.state != 4 || order.tariffData == null) return;

		final CostResult costResult = calculateCost(order);
		if(costResult == null) return;

		showSpeed();
		showBonus(order);
		updateStartAddress();
		showRouteTime(order);
		showRouteDistance(costResult);
		showShortName(order);
		showGeoZone(order);
		showIdleState(costResult);
		showTariffType(order);
	}

	private void showIdleError() {
		// Joins the idle-error text with the formatted freeTime and posts it as a popup;
		// showIdleState calls this on every refresh while freeTime is nonzero.
		final String message = String.format("%s %s", getString(R.string.tt_info_error_idle), FormatUtils.formatDuration(freeTime));
		AppServices.getBus().post(new BusUpdPopupMessage(message));
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onBusDriverPlansActivate(BusDriverPlansGetActive event) {
		updateExemptButton();
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onBusGPSLocation(BusGPSLocation event) {
		updateGpsState();
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onBusOrderRemoved(BusOrderRemoved busOrderRemoved) {
		// Removes the screen only when the removed order is the one shown here.
		if(busOrderRemoved.orderId == orderId)
			getMainActivity().removeFragment(this);
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onBusOrdersDischargingChanged(BusOrdersDischargingChanged busOrdersDischargingChanged) {
		updateExemptButton();
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onBusUPDSeconds(BusUPDSeconds parameterBusUPDSeconds){
			// Each tick recomputes the cost and redraws every order view.
			refreshOrderView();
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.cont_rel) void onContRel() {
		final long id = findActiveOrderId();
		// Any driver type other than "xxx" counts as isHiveDriver and opens FragmentOrderWork;
		// "xxx" opens FragmentTaximetrHive.
		final boolean isHiveDriver = !AppServices.getPreferences().getDriverType().equals("xxx");

		if(id != 0){
			if(isHiveDriver)
				getMainActivity().replaceFragment(FragmentOrderWork.newInstance(id));
			else
				getMainActivity().replaceFragment(FragmentTaximetrHive.newInstance(id));
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, orderId keeps 0, which matches no order, so refreshOrderView draws
		// nothing.
		if (getArguments() == null) {
			return;
		}

		orderId = getArguments().getLong(ARG_ID);
		isFinish = getArguments().getBoolean(ARG_FINISH, false);
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.tt_button_exempt) void onExemptClicked(){
		// Ignored without an active plan, which matches the disabled button state set by
		// updateExemptButton.
		if (AppServices.getData().activePlan == null) {
			return;
		}
		// Flips the stored flag first, then sends the new value with WSMethodOrdersDischarging.
		AppServices.getPreferences().setOrdersDischarging(!AppServices.getPreferences().isOrdersDischarging());
		WSMethodOrdersDischarging.request(AppServices.getPreferences().isOrdersDischarging());
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.btn_finish) void onFinishClicked() {
		final Order order = AppServices.getData().orders.get(orderId);
		// With the fragment visible and the tariff loaded, OrderFinisher gets this fragment as its
		// view. In any other case the screen is removed and the main screen is shown.
		if (isVisible() && order != null && order.tariffData != null) {
			final OrderFinisher orderFinisher = new OrderFinisher();
			orderFinisher.check(this, orderId);
		} else {
			getMainActivity().removeFragment(this);
			getMainActivity().showMainScreen();
		}
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.tt_button_idle) void onIdleButtonClicked() {
		final Order order = AppServices.getData().orders.get(orderId);
		if(order == null){ return; }

		// A nonzero freeTime means idle cannot be turned on yet; the dialog is tagged so
		// showIdleState can dismiss it once freeTime reaches 0.
		if (freeTime != 0) {
			final String title = getString(R.string.unavailable);
			final String message = String.format("%s %s", getString(R.string.tt_info_error_idle), FormatUtils.formatDuration(freeTime));
			final DefaultDialog.Builder builder = DefaultDialog.builder();
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setPositiveText(getString(R.string.tt_close_optin_text));
			final DefaultDialog fragment = builder.build();
			final FragmentManager fragmentManager = getChildFragmentManager();
			fragment.show(fragmentManager, TAG_IDLE_NOT_AVAILABLE);
			return;
		}

		final CostCalculator startTariff = CalculatorRegistry.getInstance().get(order.getStartCalculatorKey());
		final CostCalculator endTariff = CalculatorRegistry.getInstance().get(order.getEndCalculatorKey());

		// Both calculators toggle idle before the null check, so the end one can be set even
		// when no refresh follows.
		final boolean idleOn = order.lastCost != null && order.lastCost.idleState == 3;
		if(startTariff != null) {startTariff.setIdle(!idleOn);}
		if(endTariff != null){endTariff.setIdle(!idleOn);}
		if (startTariff == null) return;
		refreshOrderView();
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.ib_menu) void onMenuClicked() {
		// Opens the extra actions screen for the same order id.
		getMainActivity().addFragment(FragmentTaximetrOther.newInstance(orderId));
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.tt_button_navi)
	void onNaviClicked() {
		// The lookup may return null, and the event is posted with whatever it returns.
		Order order = AppServices.getData().orders.get(orderId);
		AppServices.getBus().post(new BusOrderForNavi(order));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Calls updateExemptButtonState directly, so the button is enabled here whatever
		// activePlan is, until a plan or discharging event runs updateExemptButton.
		refreshOrderView();
		updateGpsState();
		updateExemptButtonState();
	}

	@Override
	public void onSaveInstanceState(@NonNull final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the discharging preference is saved; onViewCreated writes it back into preferences
		// when the fragment is recreated.
		outState.putBoolean(ARG_ISORDERSDISCHARGING, AppServices.getPreferences().isOrdersDischarging());
	}

	@SuppressWarnings("unused")
	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		toolbar.attachTo(this);
			toolbar.setTitle(getString(R.string.taximeter));
		toolbar.setRightIcon(R.drawable.ic_phone);
		// The left icon uses the same navigation as the back button; the right icon calls the
		// dispatcher.
		toolbar.setLeftClickListener(this::onBackPressed);
		toolbar.setRightClickListener(() -> getMainActivity().callDispatcher());

		// Runs before geoZone is looked up, and its visibility check decides whether the finish
		// check runs or the screen closes.
		if (isFinish) onFinishClicked();

		geoZone = view.findViewById(R.id.tt_geo_zone);

		if (savedInstanceState != null) {
			boolean isOrdersDischarging = savedInstanceState.getBoolean(ARG_ISORDERSDISCHARGING, false);
			AppServices.getPreferences().setOrdersDischarging(isOrdersDischarging);
		}

		// Lets the cost text shrink uniformly to fit on the single line set in calculateCost.
		TextViewCompat.setAutoSizeTextTypeWithDefaults(rub, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
	}

	private CostResult calculateCost(Order order) {
		// Returns null with no tariff data or while the app is exiting; refreshOrderView then
		// draws nothing else.
		if (order.tariffData == null || App.instance.isExiting) {
			return null;
		}

		final CalculatorRegistry costCalculators = CalculatorRegistry.getInstance();
		CostCalculator startTariff = costCalculators.get(order.getStartCalculatorKey());

		if (startTariff == null) {
			// Only the return value's nullness is checked; the calculator actually used is read
			// again from the registry, so creation must register it under the start key.
			CostCalculator costCalculator = order.createCalculator(order.tariffData, order.getStartCalculatorKey());
			if (costCalculator == null) {
				return null;
			} else {
				startTariff = costCalculators.get(order.getStartCalculatorKey());
			}
		}
		if (startTariff == null) {
			return null;
		}

		// When an end tariff exists, its calculator must already be registered or be created now;
		// if creation fails, the whole calculation stops.
		if (order.endTariffData != null) {
			if (costCalculators.get(order.getEndCalculatorKey()) == null &&
					order.createCalculator(order.endTariffData, order.getEndCalculatorKey()) == null) {
				return null;
			}
		}

		// Runs the calculator for the active tariff side and discards its result; the shown cost
		// comes from the calculator under getCurrentCalculatorKey below.
		if (order.useStartTariff) {
			startTariff.calculate(order);
		} else {
			final CostCalculator endTariff = CalculatorRegistry.getInstance().get(order.getEndCalculatorKey());
			if (endTariff != null) {
				endTariff.calculate(order);
			}
		}

		final CostCalculator costCalculator = costCalculators.get(order.getCurrentCalculatorKey());
		// A missing current calculator cannot be shown, so the error is logged to Crashlytics and
		// the app is closed.
		if (costCalculator == null) {
			Crashlytics.logException(new RuntimeException("ошибка создания таксометра:" + order.getCurrentCalculatorKey()));
			getMainActivity().closeApp();
			return null;
		}
		CostResult costResult;
		costResult = costCalculator.calculate(order);

		// keep the last known cost when the calculator has no new result
		if (costResult == null) costResult = order.lastCost;
		// Written back on every call, so the next tick and onIdleButtonClicked see the latest
		// result.
		order.lastCost = costResult;

		// With no new or previous cost, the waiting text is shown and the route fields are reset;
		// returning null stops refreshOrderView before the other views are updated.
		if (costResult == null) {
			rub.setVisibility(View.GONE);
			infoWait.setVisibility(View.VISIBLE);
			infoWait.setText(R.string.wait_upd_cost_order);
			timeRoute.setText("");
			shortName.setText("");
			kmRoute.setText("0.0");
			speedRoute.setText("0");
			return null;
		}

		infoWait.setVisibility(View.GONE);
		// Limits the amount to one line, so the auto-size set in onViewCreated shrinks long values
		// instead of wrapping them.
		rub.setMaxLines(1);
		rub.setVisibility(View.VISIBLE);
		CharSequence amountString = FormatUtils.formatCost(costResult.getCost()).toString();
		rub.setText(amountString);

		return costResult;
	}
	private void showShortName(Order order) {
		final WS_Tariff tariff = order.tariff;
		// The name is cleared when the tariff, its short name, or that name's text is missing or
		// empty.
		if (tariff != null && tariff.shortName != null && tariff.shortName.length() != 0) {
			shortName.setText(order.tariff.shortName);
		} else {
			shortName.setText("");
		}
	}

	private long getFreeTime2(CostResult costResult) {
		// Free time from the tariff inclusion; 0 means idle may be turned on, and any other value
		// blocks it.
		return costResult.tariffInfo.getInclusion().getFreeTime();
	}

	private void showBonus(Order order) {
		if (order.bonus != null) {
			bonusCont.setVisibility(View.VISIBLE);
			// Converts the bonus to a decimal, then formats it as money; the container is hidden
			// when there is no bonus.
			BigDecimal bonusNoFormat = FormatUtils.toDecimal(order.bonus, false);
			CharSequence bonusString = FormatUtils.formatMoney(bonusNoFormat);
			bonusValue.setText(bonusString);
		} else {
			bonusCont.setVisibility(View.GONE);
		}
	}

	private void showTariffType(Order order) {
		if (order.isNonCashPayment()) {
			// Among non-cash payments, "cashless" gets the contract label and icon, and every
			// other non-cash type gets the card ones.
			if ("cashless".equals(order.paymentType)) {
				textTipeCost.setText(R.string.contrag_cost);
				iconTipeCost.setImageDrawable(DrawableUtils.getDrawable(R.drawable.ic_cash_less_while));
			} else {
				textTipeCost.setText(R.string.contrag_cost_card);
				iconTipeCost.setImageDrawable(DrawableUtils.getDrawable(R.drawable.v3_ic_cr_card_while));
			}
			contTipeCost.setBackgroundResource(R.drawable.tt_bg_info_cost_contrag);
		} else {
			contTipeCost.setBackgroundResource(R.drawable.tt_bg_info_cost_nal);
			textTipeCost.setText(getString(R.string.tt_nal_cost));
			iconTipeCost.setImageResource(R.drawable.ic_menu_balance);
		}
	}

	@SuppressLint("DefaultLocale")
	private void showIdleState(CostResult costResult) {
		// Updates freeTime on every refresh: 0 closes the unavailable dialog, and any other value
		// posts the popup again.
		freeTime = getFreeTime2(costResult);
		if (freeTime == 0) {
			dismissIdleDialog();
		} else {
			showIdleError();
		}
		final long idleTime = costResult.getIdleTime();
		final boolean isIdleOn = costResult.idleState == 3;
		// The counter changes only while idle is on or some idle time has built up; safe idle
		// shows safeIdleTime instead. Both are milliseconds, so 125000 shows as 125 seconds.
		if (isIdleOn || idleTime > 0) {
			if (costResult.isSafeIdle) {
				ttIdleTime.setText(TimeFormatter.format((int)(costResult.safeIdleTime / 1000)));
			} else {
				ttIdleTime.setText(TimeFormatter.format((int)(idleTime / 1000)));
			}
		}
		if (isIdleOn) {
			ttIdleTimeOnValue.setVisibility(View.GONE);
			ttIdleTime.setVisibility(View.VISIBLE);
			buttonStatusIdle.setImageResource(R.drawable.ic_taximetr_play);
			if (costResult.isSafeIdle) {
				buttonIdle.setBackgroundResource(R.drawable.bg_tt_button_idle_safe);
			} else {
				buttonIdle.setBackgroundResource(R.drawable.bg_tt_button_idle_on);
			}
		} else {
			ttIdleTimeOnValue.setVisibility(View.VISIBLE);
			ttIdleTime.setVisibility(View.GONE);
			ttIdleTimeOnValue.setText(getString(R.string.tt_idle_text));
			buttonStatusIdle.setImageResource((R.drawable.ic_tt_pause));
			buttonIdle.setBackgroundResource(R.drawable.bg_tt_button_idle_off);
		}

		final LocationFix fix = locationSource.getLastFix();
		final Location lastGPSLocationData = fix != null ? fix.getLocation() : null;
		// Speed matters only with accuracy under 30. Over 15 with idle off disables the button,
		// and 15 or less enables it; over 15 with idle on leaves it as it was. For example, speed
		// 20 with idle off disables it.
		if (lastGPSLocationData != null && lastGPSLocationData.getAccuracy() < 30) {
			if (fix.getSpeed() > 15 && !isIdleOn) {
				buttonIdle.setEnabled(false);
			}
			if (fix.getSpeed() <= 15) {
				buttonIdle.setEnabled(true);
			}
		}
	}

	@Override
	public void openOrder(long id, boolean finish) {
		final Order order = AppServices.getData().orders.get(id);
		// When the fragment is not visible or the order lacks a tariff, the screen closes to the
		// main screen instead of opening the order.
		if (!isVisible() || order == null || order.tariffData == null) {
			getMainActivity().removeFragment(this);
			getMainActivity().showMainScreen();
		} else {
			getMainActivity().openOrder(id, finish);
		}
	}

	@Override
	public void refreshCosts() {
		// Reset before the visibility check, so the flag is cleared even when the method returns
		// early.
		AppServices.getPreferences().setOrdersDischarging(false);

		final Order order = AppServices.getData().orders.get(orderId);
		if (!isVisible() || (order == null || order.tariffData == null)) {
			return;
		}

		final CostCalculator startCostCalculator = CalculatorRegistry.getInstance().get(order.getStartCalculatorKey());
		final CostCalculator endCostCalculator = CalculatorRegistry.getInstance().get(order.getEndCalculatorKey());

		// Nothing is shown without a start calculator; otherwise loading is shown, then either the
		// cost or an error.
		if (startCostCalculator != null) {
			getMainActivity().showLoading();
			CostResult startCost = startCostCalculator.calculate(order);
			CostResult endCost = null;

			if (endCostCalculator != null && order.endTariffData != null) {
				endCost = endCostCalculator.calculate(order);
			}

			// An error is shown when the start cost is null, or when an end calculator exists but
			// no end cost came back. With a registered end calculator but no endTariffData,
			// endCost stays null, so this branch is taken.
			if (startCost == null || (endCostCalculator != null && endCost == null)) {
				getMainActivity().showCostError();
			} else {
                getMainActivity().showOrderCost(orderId, startCost, endCost);
			}
		}
	}

	@Override
	public void showFinishOrderError() {
		// Fills the message's format string with the session's minimum order time.
		final String message = String.format(getString(R.string.error_error_validate_finish_order),
				AppServices.getData().session.getMinOrderTime());
		final DefaultDialog.Builder builder = DefaultDialog.builder();
		builder.setMessage(message);
		builder.setPositiveText(getString(R.string.ok));
		final DefaultDialog fragment = builder.build();
		final FragmentManager fragmentManager = getChildFragmentManager();
		fragment.show(fragmentManager, DIALOG_ERROR_VALIDATE_FINISH_ORDER);
	}

	@Override
	public void showNoSatelliteToast() {
		Toast.makeText(requireContext(), R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show();
	}

	/**
	 * These views are injected by ButterKnife and used without null checks, so they must be bound
	 * before any refresh or bus handler runs.
	 */
	@BindView(R.id.tt_speede_route) TextView speedRoute;

	@BindView(R.id.toolbar_taximiter) Toolbar toolbar;

	@BindView(R.id.tt_button_idle) LinearLayout buttonIdle;
	@BindView(R.id.tt_button_exempt) LinearLayout buttonExempt;

	@BindView(R.id.tt_ic_time_route) View icTimeRoute;
	@BindView(R.id.tt_cont_tipe_cost) View contTipeCost;
	@BindView(R.id.cont_rel) View contRel;

	@BindView(R.id.tt_button_ic_status) ImageView buttonStatusIdle;
	@BindView(R.id.tt_icon_tipe_cost) ImageView iconTipeCost;

	@BindView(R.id.tt_short_name) TextView shortName;
	@BindView(R.id.tt_time_route) TextView timeRoute;
	@BindView(R.id.tt_km_route) TextView kmRoute;
	@BindView(R.id.tt_text_tipe_cost) TextView textTipeCost;
	@BindView(R.id.tt_info_wait) TextView infoWait;
	@BindView(R.id.tt_idle_time_value) TextView ttIdleTimeOnValue;
	@BindView(R.id.adress_start) TextView adressStart;
	@BindView(R.id.tt_rub) TextView rub;
	@BindView(R.id.tt_idle_time) TextView ttIdleTime;
	@BindView(R.id.tt_bonus_cont) View bonusCont;
	@BindView(R.id.tt_bonus_value) TextView bonusValue;
	@BindView(R.id.iv_fragment_taximeter_gps) AnimatedGpsImage mGpsLostImageView;

}
