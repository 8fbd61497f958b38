/*
 * Attaches the callsign screen's views to FValidateCallsign. Four views go into fields of the
 * fragment, and the send button gets only a click listener that calls sendFvPin. unbind nulls
 * those fields and removes the listener; a second call throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FValidateCallsign_ViewBinding implements Unbinder {
  private FValidateCallsign target;

  /**
   * The send button has no field on the fragment, so this reference is the only handle unbind has
   * for clearing its listener.
   */
  private View sendFvPinView;

  @UiThread
  public FValidateCallsign_ViewBinding(final FValidateCallsign target, View source) {
    this.target = target;

    View view;
    target.callsignValue = Utils.findRequiredViewAsType(source, R.id.callsign_value, "field 'callsignValue'", EditText.class);
    target.brandAndModel = Utils.findRequiredViewAsType(source, R.id.fvc_brand_name_and_model_name, "field 'brandAndModel'", TextView.class);
    target.colorNameCar = Utils.findRequiredViewAsType(source, R.id.fvc_color_name, "field 'colorNameCar'", TextView.class);
    target.regnumValue = Utils.findRequiredViewAsType(source, R.id.fvc_regnum_value, "field 'regnumValue'", TextView.class);
    // The quoted text only names the method in the error raised when the id is missing from
    // source.
    view = Utils.findRequiredView(source, R.id.send_fv_pin, "method 'sendFvPin'");
    sendFvPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFvPin();
      }
    });
  }

  @Override
  public void unbind() {
    FValidateCallsign target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callsignValue = null;
    target.brandAndModel = null;
    target.colorNameCar = null;
    target.regnumValue = null;

    sendFvPinView.setOnClickListener(null);
    sendFvPinView = null;
  }
}
