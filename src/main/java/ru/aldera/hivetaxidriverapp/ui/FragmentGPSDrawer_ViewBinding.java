/*
 * Binds the GPS drawer fragment's layout to the fragment's fields and wires one click handler,
 * then undoes that on unbind. The constructor looks up each required view by resource id and casts
 * it to the declared widget type. It keeps the log-GPS view in its own field so that unbind can
 * detach that view's listener later. unbind clears the fragment's fields and the listener, and it
 * may run only once per binding, because a second call throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentGPSDrawer_ViewBinding implements Unbinder {
  private FragmentGPSDrawer target;

  /**
   * This is kept only so that unbind can remove the click listener set in the constructor. The
   * fragment's own field for the same view is nulled separately.
   */
  private View logGpsView;

  @UiThread
  public FragmentGPSDrawer_ViewBinding(final FragmentGPSDrawer target, View source) {
    this.target = target;

    View view;
    target.timeCurrent = Utils.findRequiredViewAsType(source, R.id.fg_time, "field 'timeCurrent'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.fg_title, "field 'title'", TextView.class);
    target.icStatusGps = Utils.findRequiredViewAsType(source, R.id.fg_ic_status_gps, "field 'icStatusGps'", ImageView.class);
    target.gpsRadioGroup = Utils.findRequiredViewAsType(source, R.id.fg_gps_radio_group, "field 'gpsRadioGroup'", RadioGroup.class);
    // The view is fetched as a plain View first because it backs both the radioButtonEnabledLogGps
    // field and the onLogGps handler. The description string names both, for the error raised when
    // the id is absent.
    view = Utils.findRequiredView(source, R.id.fg_log_gps, "field 'radioButtonEnabledLogGps' and method 'onLogGps'");
    target.radioButtonEnabledLogGps = Utils.castView(view, R.id.fg_log_gps, "field 'radioButtonEnabledLogGps'", RadioButton.class);
    logGpsView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap runs onLogGps once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogGps();
      }
    });
    target.timeGps = Utils.findRequiredViewAsType(source, R.id.fg_get_time_gps, "field 'timeGps'", TextView.class);
    target.valueLat = Utils.findRequiredViewAsType(source, R.id.fg_lat, "field 'valueLat'", TextView.class);
    target.valueLon = Utils.findRequiredViewAsType(source, R.id.fg_lon, "field 'valueLon'", TextView.class);
    target.valueAccur = Utils.findRequiredViewAsType(source, R.id.fg_accur, "field 'valueAccur'", TextView.class);
    target.valueSpeed = Utils.findRequiredViewAsType(source, R.id.fg_speed, "field 'valueSpeed'", TextView.class);
    target.timeStartGps = Utils.findRequiredViewAsType(source, R.id.fg_monitor_time_start_gps, "field 'timeStartGps'", TextView.class);
    target.timeToServerGps = Utils.findRequiredViewAsType(source, R.id.fg_monitor_time_server_gps, "field 'timeToServerGps'", TextView.class);
    target.errAllCount = Utils.findRequiredViewAsType(source, R.id.fg_monitor_timeout_count, "field 'errAllCount'", TextView.class);
    target.errTipeCountGps = Utils.findRequiredViewAsType(source, R.id.fg_monitor_timeout_current_gps, "field 'errTipeCountGps'", TextView.class);
    target.errTipeCountGoogle = Utils.findRequiredViewAsType(source, R.id.fg_monitor_timeout_current_google, "field 'errTipeCountGoogle'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentGPSDrawer target = this.target;
    // A binding can be cleared only once. Any later call fails here instead of touching null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the fields, so a repeated unbind is caught by the
    // guard above.
    this.target = null;

    target.timeCurrent = null;
    target.title = null;
    target.icStatusGps = null;
    target.gpsRadioGroup = null;
    target.radioButtonEnabledLogGps = null;
    target.timeGps = null;
    target.valueLat = null;
    target.valueLon = null;
    target.valueAccur = null;
    target.valueSpeed = null;
    target.timeStartGps = null;
    target.timeToServerGps = null;
    target.errAllCount = null;
    target.errTipeCountGps = null;
    target.errTipeCountGoogle = null;

    // Detaching the listener stops the view from holding the anonymous listener and, through it,
    // the fragment.
    logGpsView.setOnClickListener(null);
    logGpsView = null;
  }
}
