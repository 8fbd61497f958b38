/*
 * Attaches the PIN screen's EditText to the pinValue field of FValidatePin and routes clicks on
 * the back button to onPinBask. unbind reverses both and throws if called twice.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FValidatePin_ViewBinding implements Unbinder {
  private FValidatePin target;

  /**
   * Kept only so unbind can detach the back button's listener, since that button has no field on
   * the fragment.
   */
  private View validatePinBaskView;

  @UiThread
  public FValidatePin_ViewBinding(final FValidatePin target, View source) {
    this.target = target;

    View view;
    // Fails with ButterKnife's exception if pin_value is missing from source or is not an
    // EditText.
    target.pinValue = Utils.findRequiredViewAsType(source, R.id.pin_value, "field 'pinValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.validate_pin_bask, "method 'onPinBask'");
    validatePinBaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPinBask();
      }
    });
  }

  @Override
  public void unbind() {
    FValidatePin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinValue = null;

    validatePinBaskView.setOnClickListener(null);
    validatePinBaskView = null;
  }
}
