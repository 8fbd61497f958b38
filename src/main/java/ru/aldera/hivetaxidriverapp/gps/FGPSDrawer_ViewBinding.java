/*
 * Connects FGPSDrawer to its layout. Each view is looked up by the same id as the matching
 * @BindView field, cast to that field's type and assigned into the fragment. The log toggle also
 * gets a click handler that calls onLogGps. unbind undoes this by clearing every field and
 * detaching the click handler. It is allowed once per binding.
 */
package ru.aldera.hivetaxidriverapp.gps;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class FGPSDrawer_ViewBinding implements Unbinder {
  private FGPSDrawer target;

  private View viewLogGps;

  /**
   * Each lookup is a required one, so a missing id or a view of the wrong type fails here, with
   * the quoted field name in the message.
   */
  public FGPSDrawer_ViewBinding(final FGPSDrawer target, View source) {
    this.target = target;

    View view;
    target.timeCurrent = Utils.findRequiredViewAsType(source, R.id.fg_time, "field 'timeCurrent'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.fg_title, "field 'title'", TextView.class);
    target.icStatusGps = Utils.findRequiredViewAsType(source, R.id.fg_ic_status_gps, "field 'icStatusGps'", ImageView.class);
    target.gpsRadioGroup = Utils.findRequiredViewAsType(source, R.id.fg_gps_radio_group, "field 'gpsRadioGroup'", RadioGroup.class);
    // One view serves both as the radioButtonEnabledLogGps field and as the click source. It is
    // kept in viewLogGps so unbind can detach its listener after the fragment's fields are
    // cleared.
    view = Utils.findRequiredView(source, R.id.fg_log_gps, "field 'radioButtonEnabledLogGps' and method 'onLogGps'");
    target.radioButtonEnabledLogGps = Utils.castView(view, R.id.fg_log_gps, "field 'radioButtonEnabledLogGps'", RadioButton.class);
    viewLogGps = view;
    // The debouncing listener drops repeat clicks that arrive before the first is handled, so a
    // quick double tap does not toggle logging twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    FGPSDrawer target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // view.
    viewLogGps.setOnClickListener(null);
    viewLogGps = null;
  }
}
