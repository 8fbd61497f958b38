/*
 * Diagnostic panel for location tracking. It lets the driver pick Google, GPS or automatic
 * provider mode. It shows the latest fix (time, coordinates, accuracy, speed), a status title and
 * icon, provider timeout counters, the current clock and the last send time. Otto bus events drive
 * every update after creation. `applyStatus` sets the shared `gpsStatus`, and the two animation
 * listeners read it to keep the icon blinking in every state except valid.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.gps.LocationSource;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRestartGPS;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDWSSendLocation;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentGPSDrawer extends BaseFragment {

    private final LocationSource presenter = AppServices.getLocationSource();

  /*
     ****************************************************************************************
     *
     *      USER INTERFACE
     *
     ****************************************************************************************
     */

    @BindView(R.id.fg_title)
    TextView title;

    @BindView(R.id.fg_gps_radio_group)
    RadioGroup gpsRadioGroup;

    @BindView(R.id.fg_ic_status_gps)
    ImageView icStatusGps;

    @BindView(R.id.fg_get_time_gps)
    TextView timeGps;
    @BindView(R.id.fg_lat)
    TextView valueLat;
    @BindView(R.id.fg_lon)
    TextView valueLon;
    @BindView(R.id.fg_accur)
    TextView valueAccur;
    @BindView(R.id.fg_speed)
    TextView valueSpeed;

    @BindView(R.id.fg_time)
    TextView timeCurrent;
    @BindView(R.id.fg_monitor_time_start_gps)
    TextView timeStartGps;
    @BindView(R.id.fg_monitor_time_server_gps)
    TextView timeToServerGps;
    @BindView(R.id.fg_monitor_timeout_current_gps)
    TextView errTipeCountGps;
    @BindView(R.id.fg_monitor_timeout_current_google)
    TextView errTipeCountGoogle;
    @BindView(R.id.fg_monitor_timeout_count)
    TextView errAllCount;
    @BindView(R.id.fg_log_gps)
    RadioButton radioButtonEnabledLogGps;


    /*
     ****************************************************************************************
     *
     * Current GPS status, one of the tGPS_* values.
     */

    private static final int tGPS_WAITING = -3;
    /**
     * Negative values are problem or waiting states. Only `tGPS_VALID` (0) stops the icon from
     * blinking, and the animation listeners compare against the literal 0.
     */
    private static final int tGPS_MOCK = -2;
    private static final int tGPS_ERROR = -1;
    private static final int tGPS_VALID = 0;

    /**
     * Written only by `applyStatus` and read by the animation listeners to decide whether to keep
     * blinking.
     */
    private int gpsStatus;

    /// анимация
    private Animation enlargeAnimation;
    private Animation shrinkAnimation;

    /*
     ****************************************************************************************
     *
     *      LISTENERS
     *
     ****************************************************************************************
     */

    private final RadioGroup.OnCheckedChangeListener checkedListener = (group, checkedId) -> {
        // Any selection first resets the display to waiting, because fixes from the previous
        // provider no longer describe the new choice.
        applyStatus(tGPS_WAITING);
        switch (checkedId) {
            case R.id.fg_google: {
                AppServices.getGpsSettings().setProvider(0);
                presenter.startGoogle();
                break;
            }

            case R.id.fg_gps: {
                // Provider codes stored in settings are 0 for Google and 1 for GPS; the same codes
                // are mapped back to buttons in onActivityCreated and onBusRestartGPS.
                AppServices.getGpsSettings().setProvider(1);
                presenter.startGps();
                break;
            }

            case R.id.fg_auto_gps: {
                // Auto mode only sets the flag; it neither changes the stored provider nor starts
                // a provider here.
                AppServices.getGpsSettings().setAuto(true);
                break;
            }
        }
    };

    private final Animation.AnimationListener shrinkListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            // Together with `enlargeListener`, this makes an endless enlarge→shrink loop that
            // stops once `applyStatus` sets the valid status.
            if(gpsStatus!=0)
            icStatusGps.startAnimation(enlargeAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    };

    private final Animation.AnimationListener enlargeListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            if(gpsStatus!=0)
            icStatusGps.startAnimation(shrinkAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    };


    /*
     ****************************************************************************************
     *
     *      LIFECIYCLE
     *
     ****************************************************************************************
     */

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /// ставим анимацию мигания индикатора
        enlargeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.enlarge);
        // Each animation's end starts the other one through the listeners below, producing the
        // blink.
        shrinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink);

        enlargeAnimation.setAnimationListener(enlargeListener);
        shrinkAnimation.setAnimationListener(shrinkListener);

        // The saved mode is restored before the change listener is attached, so restoring does not
        // restart a provider or rewrite settings.
        if (AppServices.getGpsSettings().isAuto()) {
            gpsRadioGroup.check(R.id.fg_auto_gps);
        } else {
            switch (AppServices.getGpsSettings().getProvider()) {
                case 0:
                    gpsRadioGroup.check(R.id.fg_google);
                    break;
                case 1:
                    gpsRadioGroup.check(R.id.fg_gps);
                    break;
            }
        }
        // The log toggle reflects the log's current enabled state when the panel opens.
        final boolean check=AppServices.getGpsLog().isEnabled(null);
        radioButtonEnabledLogGps.setChecked(check);

        gpsRadioGroup.setOnCheckedChangeListener(checkedListener);

        // The panel starts in the waiting state until the first location event arrives.
        applyStatus(tGPS_WAITING);
    }

    /*
     ****************************************************************************************
     *
     *      EVENTS
     *
     ****************************************************************************************
     */

    @Subscribe
    public void onBusLocationChanged(final BusLocationChanged bus) {
        // Fixes are ignored while the panel is hidden; the display is refreshed by the next event
        // after it becomes visible.
        if (!isVisible())
            return;
        showLocation(bus.location);
    }
    /*
        Реагируем на изменение режима работы GPS данных
     */
    @SuppressWarnings("unused")     // Для otto
    @Subscribe
    public void onBusRestartGPS(final BusRestartGPS bus) {
        // If this changes the checked button, `check` fires the change listener, which stores the
        // provider, starts it and sets waiting.
        switch (AppServices.getGpsSettings().getProvider()) {
            case 0:
                gpsRadioGroup.check(R.id.fg_google);
                break;
            case 1:
                gpsRadioGroup.check(R.id.fg_gps);
                break;
            }

        /// Заполняем

        /// Прописываем количество переключений GPS
        int validNum = AppServices.getGpsMonitor().getGpsTimeoutCount();
        // The three counters come from the GPS monitor and are redrawn only when a restart event
        // arrives.
        errTipeCountGps.setText(""+validNum);
        // Прописываем количество переключений
        validNum = AppServices.getGpsMonitor().getGoogleTimeoutCount();
        errTipeCountGoogle.setText(""+validNum);
        // Прописываем общее количество переключений
        validNum = AppServices.getGpsMonitor().getTimeoutCount();
        errAllCount.setText(""+validNum);

        applyStatus(tGPS_WAITING);
    }

    /*
        Обновляем показания времени

     */
    @SuppressWarnings("unused")     // Для otto
    @Subscribe
    public void onBusUPDSeconds(final BusUPDSeconds bus) {

        /// Текущее время

        String someTimeTxt = AppServices.getModel().time.getCurrentTimeText();

        // A null time text is shown as an error message in the danger color; otherwise the time is
        // shown in white.
        timeCurrent.setText(someTimeTxt == null ? getString(R.string.fg_err_timer_app) : someTimeTxt);
        timeCurrent.setTextColor(ContextCompat.getColor(requireContext(), someTimeTxt == null ? R.color.bg_danger_gps : R.color.text_white));
    }

    /*
        Реагируем на изменение
     */
    @SuppressWarnings("unused")     // Для otto
    @Subscribe
    public void onBusUPDWSSendLocation(final BusUPDWSSendLocation bus) {
        /// Last time

        final long tmpTime = App.clock.currentTimeMillis();

        // Shows when this event was received on the app clock, not a time carried by the event.
        final String tmpText = AppServices.getModel().time.formatTime(tmpTime);

        timeToServerGps.setText(tmpText);

    }
    @OnClick(R.id.fg_log_gps)
    void onLogGps(){
        // The log is switched through its start time: the current clock value when it was off, and
        // -1 when it was on. The button then shows the new state.
        boolean status =AppServices.getGpsLog().isEnabled(null);
        if(!status) {
            AppServices.getGpsLog().setStartTime(App.clock.currentTimeMillis());
        }else{
            AppServices.getGpsLog().setStartTime(-1);
        }
        radioButtonEnabledLogGps.setChecked(!status);

    }

    /*
     ****************************************************************************************
     *
     *      PRIVATE BEHAVIOUR
     *
     ****************************************************************************************
     */

    private void showLocation(final Location location) {
        // With no fix the value fields keep their previous text; only the status below changes to
        // error.
        if (location != null) {
            /*
                Время получения координат
             */
            String dataTxt = AppServices.getModel().time.formatTime(location.getTime());

            timeGps.setText(dataTxt);

            valueLat.setText("" + location.getLatitude());
            valueLon.setText("" + location.getLongitude());

            final BigDecimal big_accuracy = BigDecimal.valueOf(location.getAccuracy());
            // Accuracy is rounded half-up to whole meters, e.g. 12.5 m shows as 13.
            final BigDecimal big_accuracy_scaled = big_accuracy.setScale(0, BigDecimal.ROUND_HALF_UP);
            valueAccur.setText("" + big_accuracy_scaled.toString() +"" + getResources().getString(R.string.edit_metr));

            // Converts m/s to km/h, truncates and adds 1, then shows anything under 5 as 0.
            // Example: 2.0 m/s → 7.2 → 7+1 = 8; 1.0 m/s → 3+1 = 4 → 0.
            int spd = (int) (location.getSpeed() * 3.6F) + 1;
            if (spd < 5) {
                spd = 0;
            }

            dataTxt = "" + spd + "" + getResources().getString(R.string.ows_inprogress_speed_km_h_value);
            valueSpeed.setText(dataTxt);
        }

        // A mock fix takes priority over all quality checks. Null, an exact 0 latitude or
        // longitude, or accuracy over 100 m counts as an error.
        if (location != null && isMockLocation(location)) {
            applyStatus(tGPS_MOCK);
        } else if (location == null ||
                location.getLatitude() == 0 ||
                location.getLongitude() == 0 ||
                location.getAccuracy() > 100){
            applyStatus(tGPS_ERROR);
        } else {
            applyStatus(tGPS_VALID);
        }
    }


    /*
      Применение полученного статуса
     */
    private void applyStatus(final int status) {
        // The monitor's start time is redrawn on every status change, not only at creation.
        timeStartGps.setText(AppServices.getModel().time.formatDateTime(AppServices.getGpsMonitor().getStartTime()));

        gpsStatus = status;

        // Clears any running blink before the new status decides whether to start it again.
        icStatusGps.clearAnimation();

        // The search icon is the default, so the error state keeps it while blinking.
        int gpsIconId = R.drawable.fg_ic_gps_searsh;
        switch (status) {
            case tGPS_ERROR:
                title.setText(R.string.fg_err_accuracy);
                title.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_extra));
                icStatusGps.startAnimation(enlargeAnimation);
                break;
            case tGPS_VALID:
                gpsIconId = R.drawable.fg_ic_gps_ok;
                String title_provider = "";
                // Provider code 2 shows "Auto"; any other code leaves the title empty.
                switch (AppServices.getGpsSettings().getProvider()) {
                    case 0:
                        title_provider = "GoogleApi";
                        break;
                    case 1:
                        title_provider = "GPS";
                        break;
                    case 2:
                        title_provider = "Auto";
                        break;
                }
                title.setText(title_provider);
                title.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_white));
                break;
            case tGPS_MOCK:
                gpsIconId = R.drawable.fg_ic_gps_fake_gps;
                icStatusGps.startAnimation(enlargeAnimation);
                title.setText("FakeGPS");
                title.setTextColor(ContextCompat.getColor(requireContext(), R.color.fg_color_danger));
                break;
            // Waiting also blanks all fix values with "--" so data from an earlier provider is not
            // shown as current.
            case tGPS_WAITING:  // Ожидание
                gpsIconId = R.drawable.fg_ic_gps_error;
                icStatusGps.startAnimation(enlargeAnimation);
                title.setText(R.string.fg_init);
                title.setTextColor(ContextCompat.getColor(requireContext(), R.color.fg_color_danger));
                timeGps.setText("--");
                valueLat.setText("--");
                valueLon.setText("--");
                valueAccur.setText("--");
                valueSpeed.setText("--");
        }
        icStatusGps.setImageResource(gpsIconId);
    }

    /*
        Пытаемся определить, поддельные ли координаты
     */
    private boolean isMockLocation(final Location location) {
        // Decides from the device-wide "mock_location" secure setting rather than the fix itself.
        // Any value other than null or "0" counts as mock.
        final String mockLocation = Settings.Secure.getString(requireActivity().getContentResolver(), "mock_location");
        return mockLocation != null && !mockLocation.equals("0");
    }
}
