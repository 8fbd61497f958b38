/*
 * Drives the in-progress screen for one order, whose id arrives as the "id" argument and is looked
 * up again in the shared order store on each refresh. Otto bus events (second ticks, order
 * updates, removals, location fixes) redraw a header. It shows a countdown while status is 2 or 3,
 * and a taximeter cost from calculators held in CalculatorRegistry for other statuses. Button
 * clicks send socket requests or open dialogs. A map child fragment chosen from preferences
 * reports its centre into AppServices.centerPoint, which the nearest-address handler reads when it
 * appends a route point.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.base.BaseDateTime;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.TimeFormatter;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.model.RoutePoint;
import ru.aldera.hivetaxidriverapp.model.AddressFinder;
import ru.aldera.hivetaxidriverapp.model.gps.GpsUtils;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSMethodOrdersDischarging;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderArrived;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderUnderway;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders;
import ru.aldera.hivetaxidriverapp.core.taximetr.CostCalculator;
import ru.aldera.hivetaxidriverapp.core.taximetr.CalculatorRegistry;
import ru.aldera.hivetaxidriverapp.core.taximetr.CostResult;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.dialogs.editaddress.EditAddressDialog;
import ru.aldera.hivetaxidriverapp.ui.maps.FGoogleMaps;
import ru.aldera.hivetaxidriverapp.ui.maps.FOsmMaps;
import ru.aldera.hivetaxidriverapp.ui.maps.YandexMapsFragment;
import ru.aldera.hivetaxidriverapp.ui.maps.CenterListener;
import ru.aldera.hivetaxidriverapp.ui.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Implements CenterListener so the embedded map fragment can report its centre here; of the three
 * callbacks only onPointChanged has a body.
 */
public final class FragmentTaximetrHive extends BaseFragment implements CenterListener
{
	/**
	 * Id of the shown order, read once in onCreate; if the fragment was created without arguments
	 * it keeps the default 0, and every store lookup then uses 0.
	 */
	private long orderId;

	@BindView(R.id.linear_layout_fragment_taximetr_hive_status_indicators) View mStatIndicators;
	@BindView(R.id.iv_fragment_taximetr_hive_call_status) ImageView mStatCall;
	@BindView(R.id.iv_fragment_taximetr_hive_sms_status) ImageView mStatSms;
	@BindView(R.id.cont_name_disallow_contractor) LinearLayout disallowContractor;
	@BindView(R.id.tv_fragment_taximetr_hive_status_subtitle) TextView mWorkHeader;
	@BindView(R.id.tv_fragment_taximetr_hive_status_title) TextView mWorkHeaderUp;
	@BindView(R.id.toolbar_fragment_taximetr_hive) Toolbar mToolbar;
	@BindView(R.id.iv_fragment_order_work_map_gps) AnimatedGpsImage mGpsLostImageView;
	@BindView(R.id.owm_menu) View vMenu;
	@BindView(R.id.owm_menu_rel) TextView vMenuRel;
	@BindView(R.id.owm_menu_action) TextView vMenuActionButton;
	@BindView(R.id.owm_menu_cancel_order) TextView vMenuCancelButton;
	@BindView(R.id.owm_menu_ride_items) View vMenuRideItems;

	@BindView(R.id.owm_rel_adress_start) TextView vReleaseOrderAddress;
	@BindView(R.id.owm_rel_placement) View vReleaseOrderPlacement;

	@BindView(R.id.owm_button_idle) View vIdleButton;
	@BindView(R.id.owm_button_idle_icon) ImageView vIdleIcon;
	@BindView(R.id.owm_button_idle_time) TextView vIdleTime;

	@BindView(R.id.owm_ride_time) TextView vRideTime;
	@BindView(R.id.owm_ride_dist) TextView vRideDist;
	@BindView(R.id.owm_ride_speed) TextView vRideSpeed;

	@BindView(R.id.owm_address_type) TextView vAddressType;
	@BindView(R.id.owm_address) TextView vAddress;
	@BindView(R.id.owm_button_delay) View vDelay;

    /**
     * Factory that sets the layout and stores the order id under "id", the same key onCreate reads
     * back, so fragments built here always carry the argument.
     */
    public static BaseFragment newInstance(long orderId) {

        BaseFragment fragment = new FragmentTaximetrHive();

        fragment.setLayoutId(R.layout.fragment_order_work_map);
        fragment.putArgument("id", orderId);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments orderId keeps its default value.
        if (getArguments() == null)
        {
            return;
        }
        orderId = getArguments().getLong("id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws at once on return instead of waiting for the next BusUPDSeconds tick.
        refreshOrderState();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceStateL) {
        super.onActivityCreated(savedInstanceStateL);

        mWorkHeaderUp.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mWorkHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mWorkHeader.setTypeface(Typeface.DEFAULT_BOLD);

        // The toolbar back arrow reuses onBackPressed, so toolbar and hardware back share the
        // menu-closing and navigation logic.
        mToolbar.attachTo(this);
        mToolbar.setLeftClickListener(this::onBackPressed);
        mToolbar.setRightIcon(R.drawable.ic_phone);
        mToolbar.setRightClickListener(() -> getMainActivity().showCallDialog());

        // First fill of the indicators and address before any bus event arrives; both methods
        // return without changes if the order is not in the store.
        updateCallSmsStatus();
        updateAddressViews();

        // The map child fragment is added after the views are configured; no map is added if the
        // map-type preference matches none of the known values.
        initMapFragment();
    }

    @Override
    public boolean onBackPressed() {

        // The first back press only closes the open action menu and consumes the event.
        if (vMenu.getVisibility() == View.VISIBLE) {

            vMenu.setVisibility(View.GONE);

            return true;
        }

        // Goes to nav item 1 while the store still holds any order and to nav item 3 when it is
        // empty; the method returns true in every branch.
        if (AppServices.getStore().orders.getAll().size() != 0) {

            getMainActivity().selectNavItem(1);
        }
        else {

            getMainActivity().selectNavItem(3);
        }

        return true;
    }

    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds model) {

        // Runs on each tick event so the countdown or taximeter values stay current.
        refreshOrderState();
    }

    @Subscribe
    public void onBusUpdateOrder(BusUpdateOrders update) {

        // Reacts only when the update batch includes this screen's order.
        if (update.ids.contains(orderId)) {

            updateCallSmsStatus();
            updateAddressViews();
        }
    }

    @Subscribe
    public void onBusUpdateOrderStatusResult(BusUpdateOrderStatusResult updateResult) {

        // Status results refresh the indicators and address without checking the id, since the
        // status decides which address and icons are shown.
        updateCallSmsStatus();
        updateAddressViews();
    }

    @Subscribe
    public void onBusOrderRemoved(BusOrderRemoved model) {

        // When this order leaves the store, any shown progress is hidden and the screen closes
        // itself.
        if (model.orderId == orderId) {

            getMainActivity().hideProgress();
            getMainActivity().closeFragment(this);
        }
    }

    /**
     * Per-tick header renderer. For statuses 2 and 3 the header shows the seconds between now and
     * order.timeLimit, switching label and colour to the danger style once the limit has passed.
     * Any other status hides the delay button, shows the idle button and hands off to
     * updateRideDetails and updateReleaseOrder.
     */
    private void refreshOrderState() {

        Order order = AppServices.getStore().orders.get(orderId);

        // The order may have been removed between events.
        if (order == null) return;

        switch (order.status) {

            case 2:

                vIdleButton.setVisibility(View.GONE);
                vDelay.setVisibility(View.GONE);

                BaseDateTime finish = order.delayTime;

                // The delay button appears only once delayTime has passed; with delayTime null it
                // stays hidden from the line above.
                if (finish != null) {

                    // Milliseconds become whole seconds: a delayTime 30,500 ms ahead gives 30,
                    // which is positive, so the button stays hidden.
                    long timeLeftToFinish = (finish.getMillis() - App.clock.now()) / 1000;
                    int visibility = timeLeftToFinish > 0 ? View.GONE : View.VISIBLE;

                    vDelay.setVisibility(visibility);
                }

                // Positive values are time still left. After the limit the value turns negative
                // and is negated below so showElapsed gets the overdue seconds; 90 s past the
                // limit gives -90, shown as 01:30.
                long timeLeftToEnd = (order.timeLimit.getMillis() - App.clock.now()) / 1000;

                if (timeLeftToEnd > 0) {

                    showHeaderUpText(getString(R.string.order_work_time_to_go));

                    int goodColor = ContextCompat.getColor(requireContext(), R.color.text_good);

                    setWorkHeaderUpColor(goodColor);
                    mWorkHeader.setTextColor(goodColor);

                    showElapsed(timeLeftToEnd);
                } else {

                    showHeaderUpText(getString(R.string.order_work_time_delay));
                    showElapsed(-timeLeftToEnd);

                    int redColor = ContextCompat.getColor(requireContext(), R.color.text_danger);

                    setWorkHeaderUpColor(redColor);
                    setWorkHeaderColor(redColor);
                }

                break;
            // Status 3 uses the same timeLimit countdown, labelled free idle while time remains
            // and paid idle once it is exceeded.
            case 3:

                vDelay.setVisibility(View.GONE);
                vIdleButton.setVisibility(View.GONE);

                long remainingTime = (order.timeLimit.getMillis() - App.clock.now()) / 1000;

                if (remainingTime > 0) {

                    int goodColor = ContextCompat.getColor(requireContext(), R.color.text_good);

                    setWorkHeaderUpColor(goodColor);
                    setWorkHeaderColor(goodColor);
                    showElapsed(remainingTime);
                    showHeaderUpResource(R.string.order_work_free_idle);
                } else {

                    showElapsed(-remainingTime);
                    showHeaderUpResource(R.string.order_work_paid_idle);

                    int redColor = ContextCompat.getColor(requireContext(), R.color.text_danger);

                    setWorkHeaderUpColor(redColor);
                    setWorkHeaderColor(redColor);
                }

                break;
            // Every other status, including 4, shows the running ride data.
            default:

                vDelay.setVisibility(View.GONE);
                vIdleButton.setVisibility(View.VISIBLE);

                updateRideDetails();
                updateReleaseOrder();

                break;
        }
    }

    /**
     * For statuses other than 4 this shows the first route point, using its title and falling back
     * to its address when the title is null. For status 4 it lists the points after the first, one
     * per line, or a city-ride label when the route has only one point.
     */
    private void updateAddressViews() {

        Order or = AppServices.getStore().orders.get(orderId);

        if (or == null) return;

        disallowContractor.setVisibility(or.disallowContractor ? View.VISIBLE : View.GONE);

        List<RoutePoint> points = or.getRoutePoints();

        if (or.status != 4) {
            vAddressType.setText(R.string.work_map_adr_start);

            // Expects a non-empty route, since get(0) throws on an empty list.
            RoutePoint start = points.get(0);

            String address = start.getTitle();
            if (address == null) address = start.getAddress();

            vAddress.setText(address);

        } else {
            vAddressType.setText(R.string.work_map_arr_adr);

            if (points.size() == 1) {
                vAddress.setText(R.string.work_map_adress_city);
            } else {

                List<String> addresses = new ArrayList<>();

                // Starts at index 1 to skip the first point; points [A, B, C] give "B\nC".
                for (int i = 1; i < points.size(); i++) {

                    RoutePoint point = points.get(i);

                    String address = point.getTitle();
                    if (address == null) address = point.getAddress();

                    addresses.add(address);
                }

                vAddress.setText(TextUtils.join("\n", addresses));
            }
        }
    }

    private void showHeaderUpText(String text) {

        mWorkHeaderUp.setText(text);
        mWorkHeaderUp.setVisibility(View.VISIBLE);
    }

	/**
	 * Same as showHeaderUpText but takes a string resource.
	 */
	private void showHeaderUpResource(@StringRes int resId) {
		mWorkHeaderUp.setText(resId);
		mWorkHeaderUp.setVisibility(View.VISIBLE);
	}

	/**
	 * Taximeter pass. It registers the start calculator, and the finish one when a finish tariff
	 * exists, then advances the one chosen by useStartTariff. Next it calculates with the
	 * calculator the order currently names and shows cost, ride time, distance, speed and idle
	 * state. It returns early for any status other than 4 or when no start tariff is set.
	 */
	@SuppressLint("DefaultLocale")
	private void updateRideDetails() {

		Order order = AppServices.getStore().orders.get(orderId);

		if (order.status != 4 || order.startTariff == null) {
			return;
		}

		CostCalculator startCalculator = CalculatorRegistry.getInstance().get(order.getStartCalculatorId());

		// The order creates calculators on demand, and they are read back from the registry. A
		// null from createCalculator or a still-missing entry ends this pass, and the next tick
		// tries again.
		if (startCalculator == null) {

			if (order.createCalculator(order.startTariff, order.getStartCalculatorId()) == null) {
				return;
			}
			startCalculator = CalculatorRegistry.getInstance().get(order.getStartCalculatorId());

			if (startCalculator == null) {
				return;
			}
		}

		// A missing finish calculator is created the same way; the registry is queried again where
		// it is used.
		if (order.finishTariff != null) {

			CostCalculator finishCalculator = CalculatorRegistry.getInstance().get(order.getFinishCalculatorId());

			if (finishCalculator == null) {

				if (order.createCalculator(order.finishTariff, order.getFinishCalculatorId()) == null) {
					return;
				}
			}
		}

		// Only one of the two calculators is advanced here, chosen by useStartTariff.
		if (order.useStartTariff) {
			startCalculator.calculate(order);
		} else {

			CostCalculator finishCalculator = CalculatorRegistry.getInstance().get(order.getFinishCalculatorId());

			if (finishCalculator != null) {
				finishCalculator.calculate(order);
			}
		}

		// getCalculatorId names the calculator whose result is shown. If the registry has none
		// after the creation steps above, the error goes to Crashlytics and the app is closed.
		CostCalculator currentCalculator = CalculatorRegistry.getInstance().get(order.getCalculatorId());

		if (currentCalculator == null) {

			Crashlytics.logException(new RuntimeException("ошибка создания таксометра:" + order.getCalculatorId()));

			getMainActivity().closeApp();

			return;
		}

		try {

			// A null result falls back to the last cost kept on the order, and the chosen value is
			// written back so later passes have it.
			CostResult costResult = currentCalculator.calculate(order);

			if (costResult == null) {
				costResult = order.lastCost;
			}

			order.lastCost = costResult;

			// With no result at all, the header shows the plain title and the idle button is
			// hidden.
			if (costResult == null) {

				setWorkHeaderText(getString(R.string.ftx_title));
				vIdleButton.setVisibility(View.GONE);

				return;
			}

			float totalCost = costResult.getTotal().floatValue(); // Стоимость всей поездки

			// Надо разбить на рубли и копейки потому что мелким шрифтом
			if (totalCost < 1000f) {

				// The fractional part times 100 gives the kopecks: 250.5 gives penny 50 and
				// dollars 250, shown as 250 with a small underlined superscript 50. Costs of 1000
				// or more go through FormatUtils.formatCost without the split.
				int penny = (int) (totalCost * 100) % 100;
				int dollars = (int) totalCost;

				// The integer part is joined into the format string itself, so only the %02d
				// placeholder is filled; penny 5 shows as 05.
				setWorkHeaderText(Html.fromHtml(String.format(dollars + "<sup><small><u>%02d</u></small></sup>", penny)));

			} else {

				setWorkHeaderText("" + FormatUtils.formatCost(totalCost));
			}
			// Cost text is set to 40sp; the countdown branches of refreshOrderState set no size.
			mWorkHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);

			// Elapsed ride seconds since startTime. 3725 s gives min 62, sec 5 and hour 1, then
			// min becomes 2 and the text is 1:02:05. 125 s gives 2:05, with no hour part and the
			// minutes not zero-padded.
			long timeOrder = (App.clock.now() - order.startTime.getMillis()) / 1000L;
			int min = (int) (timeOrder / 60L);
			int sec = (int) (timeOrder % 60L);
			int hour = min / 60;

			if (hour > 0) {
				min = min % 60;
			}

			String minStr = (min < 10 ? "0" : "") + min;
			String hourMinStr = hour > 0 ? hour + ":" + minStr : "" + min;
			String secStr = (sec < 10 ? "0" : "") + sec;

			vRideTime.setText(String.format("%s:%s", hourMinStr, secStr));
			// track.distance is divided by 1000 before FormatUtils.formatDistance formats it.
			vRideDist.setText(FormatUtils.formatDistance(costResult.track.distance / 1000.0f));

			Location l = AppServices.getLocation();

			// The cast binds to getSpeed() before the multiplication, so the m/s value is
			// truncated first: 5.9 m/s becomes 5, then 5*3600/1000 = 18. With no location the
			// speed is 0.
			int speed = (l != null ? (int) l.getSpeed() * 3600 / 1000 : 0); // Перевод из м/с в км/ч

			vRideSpeed.setText(String.format("%d", speed));

			showIdleState(costResult);

		} catch (Exception ex) {
			// Any exception from calculation or display is only printed; views already updated in
			// this pass keep their new values.
			ex.printStackTrace();
		}
	}

	/**
	 * Sets idle on whichever start and finish calculators are registered, then redraws at once so
	 * the idle button changes without waiting for a tick.
	 */
	@OnClick(R.id.owm_button_idle)
	void onIdleClicked() {

        Order order = AppServices.getStore().orders.get(orderId);

        if (order == null) return;

        CostCalculator calc = CalculatorRegistry.getInstance().get(order.getStartCalculatorId());

        if (calc != null) {
            calc.setIdle(true);
        }

        CostCalculator calcF = CalculatorRegistry.getInstance().get(order.getFinishCalculatorId());

        if (calcF != null) {
            calcF.setIdle(true);
        }

        updateRideDetails();
	}

	/**
	 * Status 2 allows cancelling only when the order's canCancel flag is set. Status 3 allows it
	 * only after timeLimit plus the settings' cancel delay; a delay of 60 means 60,000 ms past the
	 * limit. All other statuses return false.
	 */
	private boolean canCancelOrder() {

        Order order = AppServices.getStore().orders.get(orderId);
        boolean result = false;

        if (order.status == 2) {
            if (order.canCancel) {
                result = true;
            }
        }

        if (order.status == 3) {

            // The settings delay is multiplied by 1000 to compare with epoch milliseconds.
            int delay = AppServices.getStore().settings.getCancelDelay() * 1000;

            result = (order.timeLimit.getMillis() + delay < App.clock.now());
        }
        return result;
    }

    private void updateCallSmsStatus() {

        Order order = AppServices.getStore().orders.get(orderId);

        if (order == null) return;

        // Indicators are updated only for statuses other than 4; at status 4 they keep whatever
        // was last set.
        if (order.status != 4)
        {
            showStatusIndicators();

            setSmsIcon (R.drawable.sms_disabled_vector);
            // smsStatus is turned into a string and parsed back to an int before the switch.
            // Values 1 and 2 show the sent icon, 3 the delivered icon, and 0 or any other value
            // the not-sent icon, replacing the disabled icon set just before.
            switch (Integer.valueOf(String.valueOf(order.smsStatus))) {

                case 1:
                case 2:
                    setSmsIcon(R.drawable.sms_sent_vector);
                    break;

                case 3:
                    setSmsIcon(R.drawable.sms_delivered_vector);
                    break;

                case 0:
                default:
                    setSmsIcon(R.drawable.sms_not_sent_vector);
                    break;
            }

            // callStatus 0 maps to the success icon, -1 to the never-called icon, and any other
            // value to the failed icon.
            switch (order.callStatus) {

                case 0:
                    setCallStatusIcon(R.drawable.call_success_vector);
                    break;

                case -1:
                    setCallStatusIcon(R.drawable.call_never_vector);
                    break;

                default:
                    setCallStatusIcon(R.drawable.call_failed_vector);
                    break;
            }
        }
    }

    private void setCallStatusIcon(@DrawableRes int resId) {

        mStatCall.setImageResource(resId);
    }

    private void setSmsIcon(@DrawableRes int resId) {

        mStatSms.setImageResource(resId);
    }

    private void showStatusIndicators() {

        mStatIndicators.setVisibility(View.VISIBLE);
    }

    /**
     * Recalculation run from the finisher's onRecalculate callback. It runs the start calculator,
     * and the finish one when that is registered and a finish tariff exists, then passes both
     * results to the activity's cost screen. A null start result, or a null finish result while a
     * finish calculator is registered, reports failure instead. Nothing happens if the fragment is
     * hidden, the order is missing, it has no start tariff or no start calculator is registered.
     */
    private void refreshTaximetr() {

        Order order = AppServices.getStore().orders.get(orderId);

        if (!isVisible() || order == null || order.startTariff == null) {
            return;
        }

        // Пересчитываем сумму по таксометру для начального и конечного тарифа

        CostCalculator calculatorStart = CalculatorRegistry.getInstance().get(order.getStartCalculatorId());
        CostCalculator calculatorFinish = CalculatorRegistry.getInstance().get(order.getFinishCalculatorId());

        if (calculatorStart != null) {

            // Progress is shown before the calculations and is not hidden within this method.
            getMainActivity().showProgress();

            CostResult costResultStart = calculatorStart.calculate(order);
            CostResult costResultFinish = null;

            if (calculatorFinish != null && order.finishTariff != null) {
                costResultFinish = calculatorFinish.calculate(order);
            }

            // A registered finish calculator with no finish tariff leaves costResultFinish null
            // and so takes the failure branch.
            if (costResultStart != null && (calculatorFinish == null || costResultFinish != null)) {

                // все данные получены
                getMainActivity().showOrderCost(orderId, costResultStart, costResultFinish);
            }
            else {
                getMainActivity().onTaximetrFailed();
            }
        }
    }

    /**
     * The ride label in the menu uses the link colour while discharging is on; otherwise it uses
     * the colour getThemeColor picks from the two given resources.
     */
    private void updateMenuRelColor() {

        int resIdSource = AppServices.getPreferences().getThemeColor(R.color.text_main, R.color.night_text_main);
        int resId = AppServices.getPreferences().isDischarging() ? R.color.text_link : resIdSource;

        vMenuRel.setTextColor(ContextCompat.getColor(requireContext(), resId));
    }

    /**
     * Shows the released-order block with its address when the store reports a released order for
     * this id; taps on it go to onReleaseOrderClicked.
     */
    private void updateReleaseOrder() {

        Order olc = AppServices.getStore().orders.getReleased(orderId);

        if (olc == null) {
            vReleaseOrderPlacement.setVisibility(View.GONE);
        } else {
            vReleaseOrderPlacement.setVisibility(View.VISIBLE);
            vReleaseOrderAddress.setText(olc.address);
        }
    }

    private void setWorkHeaderText(CharSequence text) {

        mWorkHeader.setText(text);
    }

    private void setWorkHeaderUpColor(@ColorInt int color) {

        mWorkHeaderUp.setTextColor(color);
    }

    private void setWorkHeaderColor(@ColorInt int color) {

        mWorkHeader.setTextColor(color);
    }

    /**
     * Formats seconds as MM:SS, or HH:MM:SS from one hour up, and negative values clamp to 00:00.
     * 3725 gives 01:02:05 and 125 gives 02:05.
     */
    private void showElapsed(long seconds) {

        if (seconds < 0) {

            seconds = 0;
        }

        final long hours = seconds / 3600;
        final long minutes = (seconds / 60) % 60;
        final long sec = seconds % 60;

        String initialText = "%02d:%02d";

        if (hours != 0) {

            // The appended placeholder makes three fields, filled with hours, minutes and seconds
            // in that order.
            initialText = initialText.concat(":%02d");
            setWorkHeaderText(String.format(initialText, hours, minutes, sec));
        }
        else {

            setWorkHeaderText(String.format(initialText, minutes, sec));
        }
    }

	/**
	 * The main action depends on status: 2 reports arrival only near the start, and 3 reports
	 * underway and builds a route 3 seconds later. Status 4 runs OrderFinisher, and any other
	 * status shows the unavailable message. The menu closes first in each case.
	 */
	@OnClick(R.id.cont_name_action)
	void onActionClicked() {

        vMenu.setVisibility(View.GONE);

        Order order = AppServices.getStore().orders.get(orderId);

        if (order == null) return;

        switch (order.status) {
            case 2:
                if (isArrived()) {
                    getMainActivity().showProgress();
                    WSOrderArrived.request(orderId);
                }
                else {
                    Toast.makeText(requireContext(), R.string.you_are_so_far, Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                // Finishing needs the fragment visible and a start tariff; otherwise the screen
                // closes and the main screen is shown.
                if (isVisible() && order.startTariff != null) {
                    new OrderFinisher().finish(new TaximetrView() {
                        @Override
                        public void onFinished(final long orderId, final boolean isFinished) {
                            // The order is looked up again inside the callback because it may have
                            // changed or been removed while the finisher ran.
                            Order order = AppServices.getStore().orders.get(orderId);
                            if (!isVisible() || order == null || order.startTariff == null) {
                                getMainActivity().showMainScreen();
                                return;
                            }

                            getMainActivity().finishOrder(orderId, isFinished);
                        }

                        @Override
                        public void onValidationFailed() {
                            // The finish-distance setting is put into the validation error
                            // message.
                            String message = String.format(getString(R.string.error_error_validate_finish_order),
                                    AppServices.getStore().settings.getFinishDistance());

                            new AlertDialog.Builder(getActivity())
                                    .setMessage(message)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    }).create().show();
                        }

                        @Override
                        public void onNoGps() {
                            Toast.makeText(requireContext(), R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onRecalculate() {
                            // Turns discharging off both in preferences and on the server, then
                            // recalculates through refreshTaximetr.
                            AppServices.getPreferences().setDischarging(false);
                            WSMethodOrdersDischarging.request(false);
                            refreshTaximetr();
                        }

                    }, orderId);
                } else {
                    getMainActivity().closeFragment(this);
                    getMainActivity().showMainScreen();
                }
                break;
            case 3:
                getMainActivity().showProgress();
                WSOrderUnderway.request(orderId);

                // Route building is posted to the shared handler 3000 ms later, whatever the
                // outcome of the underway request.
                AppServices.getHandler().postDelayed(() -> AppServices.getNavigator().buildRoute(), 3000L);

                break;
            default:
                getMainActivity().showActionUnavailable();
                break;
        }
    }

    @OnClick(R.id.owm_button_delay)
    void onDelayClicked() {

        Order order = AppServices.getStore().orders.get(orderId);

        if (order == null) return;

        // Opens the delay dialog only while the order still exists.
        getMainActivity().showDelayDialog(orderId);
    }

    @OnClick(R.id.cont_name_detail_menu_arrow)
    void onMenuClicked() {

        Order order = AppServices.getStore().orders.get(orderId);

        if (order == null) return;

        // The action label follows the same status split as onActionClicked.
        switch (order.status) {
            case 2:
                vMenuActionButton.setText(R.string.work_map_wait);
                break;
            case 3:
                vMenuActionButton.setText(R.string.work_map_work);
                break;
            default:
                vMenuActionButton.setText(R.string.work_map_done);
                break;
        }

        // Cancel button, ride items and label colour are worked out afresh each time the menu
        // opens. The ride items show only for status 4 with discharging on.
        vMenuCancelButton.setVisibility(canCancelOrder() ? View.VISIBLE : View.GONE);

        boolean isExempt = AppServices.getPreferences().isDischarging();

        vMenuRideItems.setVisibility(
                order.status == 4  && isExempt ? View.VISIBLE : View.GONE);

        updateMenuRelColor();

        vMenu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.owm_menu_close)
    void onCloseMenuClicked() {

        vMenu.setVisibility(View.GONE);
    }

    @OnClick(R.id.owm_menu_cancel_order)
    void onCancelOrderClicked() {

        vMenu.setVisibility(View.GONE);
        getMainActivity().cancelOrder(orderId);
    }

    @OnClick(R.id.owm_menu_details)
    void onMenuDetailsClicked() {

        getMainActivity().showFragment(FragmentTaximetrOrderDetails.newInstance(orderId));
    }

    @OnClick(R.id.owm_rel_placement)
    void onReleaseOrderClicked() {

        Order order = AppServices.getStore().orders.getReleased(orderId);

        if (order != null) {
            // Opens the released order by its own id, not by this screen's orderId.
            getMainActivity().openOrder(order.id);
        }
    }

    @OnClick(R.id.owm_menu_ride)
    void onExemptClicked() {

        vMenu.setVisibility(View.GONE);

        // Toggles discharging in preferences, and the request sends the value read back after the
        // toggle.
        AppServices.getPreferences().setDischarging(!AppServices.getPreferences().isDischarging());
        WSMethodOrdersDischarging.request(AppServices.getPreferences().isDischarging());
    }

    /**
     * Sets AppServices.centerPoint to the current GPS position. This happens only when
     * updateFarFlag finds the driver more than 150 m from the last route point and the fix is
     * usable.
     */
    @OnClick(R.id.owm_menu_add_point)
    void onAddPoint() {

        vMenu.setVisibility(View.GONE);

        Order order = AppServices.getStore().orders.get(orderId);

        if (order == null) {
            getMainActivity().showMainScreen();
        }

        // updateFarFlag must run before farFromPoint is read, since it recomputes the flag from
        // the current position.
        updateFarFlag();

        if (!farFromPoint) return;

        Location l = AppServices.getLocation();

        // A fix counts as usable only if it exists, its latitude is not exactly 0 and its accuracy
        // is under 100 m; onBusAddressFindNearest and updateFarFlag use the same test.
        if (l == null || l.getLatitude() == 0 || l.getAccuracy() >= 100f) {

            Toast.makeText(requireContext(), R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show();

            return;
        }

        onPointChanged(new LatLng(l.getLatitude(), l.getLongitude()));
    }

    @OnClick (R.id.owm_menu_edit)
    void onEditRoute() {

        vMenu.setVisibility(View.GONE);

        Order order = AppServices.getStore().orders.get(orderId);

        if (order != null) {

            // The dialog gets the city, region and current route; its callback sends the edited
            // points straight to the server without showing progress.
            EditAddressDialog dialog = EditAddressDialog
                    .newInstance(order.city.id, AppServices.getStore().settings.getRegionId(), order.details.route,
                            points -> WSOrderEditRoute.request(orderId, points));

            dialog.show(getChildFragmentManager(), "EditAddressDialog");
        }
    }

    /**
     * The map-type preference picks Google, Yandex or OSM, and any other value leaves the
     * container empty; each map is created with this order's id and the tag "FTaximetrHive".
     */
    private void initMapFragment() {

        Fragment fragmentMap = null;

        switch (AppServices.getPreferences().getMapType()) {

            case "Google":

                fragmentMap = FGoogleMaps.newInstanceWithOrder(orderId, "FTaximetrHive");
                break;
            case "Yandex":

                fragmentMap = YandexMapsFragment.newInstanceWithOrder(orderId, "FTaximetrHive");
                break;
            case "OSM":

                fragmentMap = FOsmMaps.newInstanceWithOrder(orderId, "FTaximetrHive");
                break;
            default:
                break;
        }

        if (fragmentMap == null) return;

        FragmentManager fragmentManager = getChildFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // commitAllowingStateLoss lets the replace run even after state has been saved, so this
        // transaction can be lost if the activity is later restored.
        fragmentTransaction.replace(R.id.owm_mapadress_cont_maps, fragmentMap).commitAllowingStateLoss();
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onPointChanged(LatLng latLng) {

        // Stores the map centre globally; onBusAddressFindNearest looks up an address at this
        // point when its event carries no result.
        AppServices.centerPoint = latLng;
    }

    @Override
    public void onMapReset() {

    }

    /**
     * Appends the first address from the event to the route. If the event has none, AddressFinder
     * looks one up at AppServices.centerPoint, and its callback appends it only if the fragment is
     * still visible. A usable GPS fix is required even though the address comes from the event or
     * the centre point.
     */
    @Subscribe
    public void onBusAddressFindNearest(BusAddressFindNearest event) {

        if (!isVisible()) return;

        Location l = AppServices.getLocation();

        if (l == null || l.getLatitude() == 0 || l.getAccuracy() >= 100f) {

            Toast.makeText(requireContext(), R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show();

            return;
        }

        Order order = AppServices.getStore().orders.get(orderId);

        if (order == null) {

            getMainActivity().showMainScreen();
            return;
        }

        if (event.result != null && event.result.size() != 0) {

            addAddressToRoute(order, event.result.get(0));
        }
        else {

            AddressFinder finder = AddressFinder.create(address -> {

                if (! isVisible()) return;

                addAddressToRoute(order, address);
            });

            finder.find(AppServices.centerPoint);
        }
    }

    /**
     * Region and city fields on the address are cleared before sending. The route is copied into a
     * new list so order.details.route itself is left unchanged, and the request carries the whole
     * new route with the address last.
     */
    private void addAddressToRoute(Order order, WS_Address address) {

        address.cityName = null;
        address.regionShortName = null;
        address.regionName = null;
        address.cityShortName = null;

        List<WS_Address> destinations = order.details.route;

        destinations = new ArrayList<>(destinations);
        destinations.add(address);

        getMainActivity().showProgress();
        WSOrderEditRoute.request(orderId, destinations);
    }

    /**
     * Whether the last updateFarFlag call found the driver more than 150 m from the last route
     * point; read by onAddPoint.
     */
    private boolean farFromPoint = false;

    /**
     * Recomputes farFromPoint from the last route point, whose coordinates are read as [longitude,
     * latitude]. A missing point, missing geometry or unusable fix clears the flag. 200 m away
     * sets it; exactly 150 m clears it.
     */
    private void updateFarFlag() {

        Order order = AppServices.getStore().orders.get(orderId);

        if (order == null) {

            getMainActivity().showMainScreen();
            return;
        }

        List<RoutePoint> points = order.getRoutePoints();
        // Expects at least one route point; an empty list throws here.
        WS_AddressPoint wsAddressPoint =  points.get(points.size() - 1).getPoint();

        if (wsAddressPoint == null) {

            resetFarFlag();
            return;
        }

        WS_AddressPoint.GjPoint point = wsAddressPoint.point;

        if (point == null) {

            resetFarFlag();
            return;
        }

        double longitude = point.coordinates[0];
        double latitude = point.coordinates[1];

        Location l = AppServices.getLocation();

        if (l == null || l.getLatitude() == 0 || l.getAccuracy() >= 100f) {

            Toast.makeText(requireContext(), R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show();

            resetFarFlag();
            return;
        }

        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, l.getLatitude(), l.getLongitude(), results);

        float distance = results[0];

        if (distance > 150) {

            setFarFlag();
        }
        else  {

            resetFarFlag();
        }
    }

    private void setFarFlag() {

        farFromPoint = true;
    }

    private void resetFarFlag() {

        farFromPoint = false;
    }

    /**
     * Arrival is decided by Order.isNearStart, and a missing order counts as not arrived.
     */
    private boolean isArrived() {

        Order order = AppServices.getStore().orders.get(orderId);

        return order != null && order.isNearStart();
    }

    /**
     * idleState 3 gives the orange button, play icon and white time text; other states give the
     * white button, idle icon and black text. The time is hidden when getIdleTime is zero or less.
     * When idleStopped is set, the stopped idle time is shown instead.
     */
    private void showIdleState(CostResult result) {

        vIdleButton.setBackgroundResource(result.idleState == 3
                ? R.drawable.round_button_orange : R.drawable.round_button_white);

        long time = result.getIdleTime();

        if (time > 0) {

            vIdleTime.setVisibility(View.VISIBLE);

            if (result.idleState == 3) {

                vIdleIcon.setImageResource(R.drawable.icon_play);
                vIdleTime.setTextColor(Color.WHITE);
            }
            else {

                vIdleIcon.setImageResource(R.drawable.icon_idle_b);
                vIdleTime.setTextColor(Color.BLACK);
            }

            if (result.idleStopped) {

                time = result.stoppedIdleTime;
            }

            // Milliseconds are divided by 1000 for TimeFormatter: 65,000 becomes 65.
            vIdleTime.setText(TimeFormatter.format((int) (time / 1000)));
        } else {

            vIdleTime.setVisibility(View.GONE);
            vIdleIcon.setImageResource(R.drawable.icon_idle_b);
        }
    }

    @Subscribe
    public void onBusLocationChanged(BusLocationChanged event) {

        // The GPS icon animates while GpsUtils judges the latest fix inaccurate and stops
        // otherwise.
        if (GpsUtils.isInaccurate(event.location)) {

            mGpsLostImageView.startAnimation();
        }
        else {

            mGpsLostImageView.stopAnimation();
        }
    }
}
