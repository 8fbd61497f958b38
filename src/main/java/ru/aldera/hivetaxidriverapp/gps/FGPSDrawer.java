/*
 * Fragment that shows GPS diagnostics: the chosen location provider, the last fix, a status icon
 * and title, the start and last-send times, and error counters. onActivityCreated loads the
 * animations, restores the provider and log toggles from settings, and sets the initial status.
 * After that, the @Subscribe handlers redraw parts of the screen as Otto events arrive. Location
 * events go through showLocation, which picks one of the STATUS_GPS constants and passes it to
 * updateStatus. updateStatus is the only place that changes the title, the icon and the pulsing
 * animation, and it stores the chosen value in status.
 */
package ru.aldera.hivetaxidriverapp.gps;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusLocationChanged;
import ru.aldera.hivetaxidriverapp.bus.BusRestartGPS;
import ru.aldera.hivetaxidriverapp.bus.BusUPD30Seconds;
import ru.aldera.hivetaxidriverapp.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.bus.BusUPDWSSendLocation;
import ru.aldera.hivetaxidriverapp.ui.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class FGPSDrawer extends BaseFragment {

    @BindView(R.id.fg_time)
    TextView timeCurrent;
    @BindView(R.id.fg_title)
    TextView title;
    @BindView(R.id.fg_ic_status_gps)
    ImageView icStatusGps;
    @BindView(R.id.fg_gps_radio_group)
    RadioGroup gpsRadioGroup;
    @BindView(R.id.fg_log_gps)
    RadioButton radioButtonEnabledLogGps;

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
    @BindView(R.id.fg_monitor_time_start_gps)
    TextView timeStartGps;
    @BindView(R.id.fg_monitor_time_server_gps)
    TextView timeToServerGps;
    @BindView(R.id.fg_monitor_timeout_count)
    TextView errAllCount;
    @BindView(R.id.fg_monitor_timeout_current_gps)
    TextView errTipeCountGps;
    @BindView(R.id.fg_monitor_timeout_current_google)
    TextView errTipeCountGoogle;

    private Animation enlargeAnimation;
    private Animation shrinkAnimation;
    /**
     * Last value passed to updateStatus, always one of the four STATUS_GPS constants.
     */
    private int status;


    private RadioGroup.OnCheckedChangeListener checkedChangeListener;
    private Animation.AnimationListener enlargeAnimationListener;
    private Animation.AnimationListener shrinkAnimationListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both animations must be loaded before updateStatus(STATUS_GPS_INIT) below, because that
        // status starts enlargeAnimation on the icon.
        enlargeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.enlarge);
        shrinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink);
        enlargeAnimation.setAnimationListener(enlargeAnimationListener);
        shrinkAnimation.setAnimationListener(shrinkAnimationListener);

        // The auto flag takes precedence over the stored provider. Provider 0 selects the Google
        // button, 1 selects the GPS button, and any other value leaves the group as it is.
        if (ServiceLocator.gpsSettings().isAutoProvider()) {
            gpsRadioGroup.check(R.id.fg_auto_gps);
        } else {
            switch (ServiceLocator.gpsSettings().getProvider()) {
                case 0:
                    gpsRadioGroup.check(R.id.fg_google);
                    break;
                case 1:
                    gpsRadioGroup.check(R.id.fg_gps);
                    break;
                default:
                    break;
            }
        }

        boolean enabledLog = ServiceLocator.logSettings().isGpsLogEnabled(null);
        radioButtonEnabledLogGps.setChecked(enabledLog);

        // The listener is attached only after the initial check, so restoring the saved selection
        // is not handled as a user change.
        gpsRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

        updateStatus(STATUS_GPS_INIT);
    }

    /**
     * Toggles GPS logging from the stored setting, not from the button. Enabling stores the
     * current app time as the log start, and disabling stores -1L. The button is then set
     * explicitly, because clicking a checked RadioButton never unchecks it by itself.
     */
    @OnClick(R.id.fg_log_gps)
    public void onLogGps() {

        boolean enabledLog = ServiceLocator.logSettings().isGpsLogEnabled(null);
        if (!enabledLog) ServiceLocator.logSettings().setGpsLogStart(App.instance.getCurrentTime());
        else ServiceLocator.logSettings().setGpsLogStart(-1L);
        radioButtonEnabledLogGps.setChecked(!enabledLog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.d("trytyyy", "onDestroyView");
    }

    @Subscribe
    public void onBusLocationChanged(BusLocationChanged busLocationChanged){
        // Events that arrive while the fragment is not visible are dropped, not queued, so the
        // screen shows the next fix received while visible.
        if (isVisible())
            showLocation(busLocationChanged.location);
    }

    private boolean isMockLocation(Location location) {
        // On API 18 and newer, the flag on each fix is used. On older versions, the global
        // ALLOW_MOCK_LOCATION setting decides, and any value other than "0" marks every fix as
        // mock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            return location.isFromMockProvider();
        else
            return !Settings.Secure.getString(getSafeContext().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
    }

    /**
     * A null location leaves the text fields untouched and falls through to STATUS_GPS_DISCONNECT.
     */
    private void showLocation(Location location){
        if (location !=null) {
            String time = ServiceLocator.tools().timeFormatter.formatTime(location.getTime());
            timeGps.setText(time);
            valueLat.setText(location.getLatitude() + "");
            valueLon.setText(location.getLongitude() + "");
            // Accuracy is rounded half-up to whole metres, for example 12.5 becomes "13".
            String accur = BigDecimal.valueOf(location.getAccuracy()).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
            valueAccur.setText(accur+ getResources().getString(R.string.edit_metr));

            // м/с в км/ч, скорость меньше 5 км/ч показываем как 0
            int s = ((int)(location.getSpeed()*3.6F)+1);
            // The +1 above shifts every speed up by one before the cutoff. For example, 1.0 m/s
            // gives 3.6, which truncates to 3 and becomes 4, so it shows 0. 2.0 m/s gives 7.2,
            // which becomes 7 and then 8.
            if (s < 5) s = 0;
            valueSpeed.setText(s+ getResources().getString(R.string.ows_inprogress_speed_km_h_value));
        }

        // A mock fix is reported as fake before accuracy is considered. Otherwise the status is OK
        // only with non-zero latitude and longitude and accuracy of at most 50, so 50 gives OK and
        // 51 gives DISCONNECT.
        if (location != null && isMockLocation(location)) {
            updateStatus(STATUS_GPS_FAKE_GPS);
            log("STATUS_GPS_FAKE_GPS = " + location.getAccuracy());
        } else if ((location != null && location.getLatitude() != 0.0
                && location.getLongitude() != 0.0 && !(location.getAccuracy() > 50))){
            updateStatus(STATUS_GPS_OK);
            log("refreshGPS = " + location.getAccuracy());
        } else {
            updateStatus(STATUS_GPS_DISCONNECT);
            log("refreshGPS = " + (location != null ? location.getAccuracy() : null));
        }
    }


    private static final int STATUS_GPS_INIT = -3;
    private static final int STATUS_GPS_FAKE_GPS = -2;
    private static final int STATUS_GPS_DISCONNECT = -1;
    private static final int STATUS_GPS_OK = 0;

    /**
     * Also refreshes the GPS start time on every call, whatever the status.
     */
    private void updateStatus(int _status ){
        // The search icon is the default and stays for STATUS_GPS_DISCONNECT and for any value not
        // matched below.
        int guid = R.drawable.fg_ic_gps_searsh;
        timeStartGps.setText(ServiceLocator.tools().timeFormatter.formatStartTime(ServiceLocator.gpsMonitor().startTime));
        status = _status;

        // Clearing first stops a pulse left by an earlier non-OK status, so STATUS_GPS_OK shows a
        // still icon.
        icStatusGps.clearAnimation();
        switch (status){
            case STATUS_GPS_OK:
                String s = "";
                // Provider 2 is shown as "Auto". Any other provider value leaves the title empty.
                switch (ServiceLocator.gpsSettings().getProvider()) {
                    case 0: s = "GoogleApi"; break;
                    case 1: s = "GPS"; break;
                    case 2: s = "Auto"; break;
                    default: break;

                }
                title.setText(s);
                title.setTextColor(getColorById(R.color.text_white));
                guid = R.drawable.fg_ic_gps_ok;
                break;
            case STATUS_GPS_DISCONNECT:
                title.setText(R.string.fg_err_accuracy);
                title.setTextColor(getColorById(R.color.bg_extra));
                icStatusGps.startAnimation(enlargeAnimation);
                break;
            case STATUS_GPS_FAKE_GPS:
                guid = R.drawable.fg_ic_gps_fake_gps;
                icStatusGps.startAnimation(enlargeAnimation);
                title.setText("FakeGPS");
                title.setTextColor(getColorById(R.color.fg_color_danger));
                break;
            // The location fields are reset to "--" and stay so until the next visible fix passes
            // through showLocation.
            case STATUS_GPS_INIT:
                guid  = R.drawable.fg_ic_gps_error;
                icStatusGps.startAnimation(enlargeAnimation);
                title.setText(R.string.fg_init);
                title.setTextColor(getColorById(R.color.fg_color_danger));
                timeGps.setText("--");
                valueLat.setText("--");
                valueLon.setText("--");
                valueAccur.setText("--");
                valueSpeed.setText("--");
                break;
        }
        icStatusGps.setImageResource(guid);
    }

    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds bus){
        String timeAppString = ServiceLocator.tools().timeFormatter.currentAppTime();
        // A null app time is shown as the timer error text in the danger colour, instead of the
        // clock.
        timeCurrent.setText(timeAppString != null ? timeAppString: getString(R.string.fg_err_timer_app));
        timeCurrent.setTextColor(getColorById(timeAppString != null? R.color.text_white: R.color.bg_danger_gps));
    }

    @Subscribe
    public void onBusUPD30Seconds(BusUPD30Seconds bus){
    }

    @Subscribe
    public void onBusUPDWSSendLocation(BusUPDWSSendLocation bus){
        // Shows when a location was last sent, taken from the shared gpsMonitor state.
        long lastSendLocation = ServiceLocator.gpsMonitor().lastSendLocationTime;
        String s = ServiceLocator.tools().timeFormatter.formatTime(lastSendLocation);
        timeToServerGps.setText(s);
    }

    @Subscribe
    public void onBusRestartGPS(BusRestartGPS bus){
        // Re-syncs the radio group with the stored provider. Values other than 0 and 1 leave the
        // selection unchanged.
        switch (ServiceLocator.gpsSettings().getProvider()) {
            case 0:
                gpsRadioGroup.check(R.id.fg_google);
                break;
            case 1:
                gpsRadioGroup.check(R.id.fg_gps);
                break;
        }
        // The GPS, Google and total error counters are read from gpsMonitor and shown as plain
        // integers.
        int warn = ServiceLocator.gpsMonitor().gpsErrorCount;
        errTipeCountGps.setText(warn + "");
        int warn2 = ServiceLocator.gpsMonitor().googleErrorCount;
        errTipeCountGoogle.setText(warn2 + "");
        int warn3 = ServiceLocator.gpsMonitor().errorCount;
        errAllCount.setText(warn3 + "");
        // A restart puts the screen back into the initial state until a new fix arrives.
        updateStatus(STATUS_GPS_INIT);

    }
}
