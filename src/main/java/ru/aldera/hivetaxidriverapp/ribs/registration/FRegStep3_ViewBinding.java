/*
 * Connects FRegStep3's annotated fields and click handlers to the inflated layout. The constructor
 * finds each required view by id, casts it into the fragment's field, and wraps click handling in
 * DebouncingOnClickListener. Both the flag icon and the separate flag-select view open the country
 * picker. Clickable views are also kept in this object so unbind can later detach their listeners.
 * unbind nulls the fragment's view fields and the listeners, and can run only once per binding.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FRegStep3_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private FRegStep3 target;

  private View loginFlagIconView;

  private View sendStepTreeSmsView;

  private View loginFlagSelectView;

  private View regClearTextEnabledView;

  @UiThread
  public FRegStep3_ViewBinding(final FRegStep3 target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its variants throw when the id is absent from the layout, so every id
    // used here must exist in f_reg_step_3.
    target.loginPhoneCode = Utils.findRequiredViewAsType(source, R.id.login_phone_code, "field 'loginPhoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_flag_icon, "field 'loginFlagIcon' and method 'onSelectCountryClicked'");
    target.loginFlagIcon = Utils.castView(view, R.id.login_flag_icon, "field 'loginFlagIcon'", ImageView.class);
    loginFlagIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCountryClicked();
      }
    });
    target.loginPhoneCodePrefix = Utils.findRequiredViewAsType(source, R.id.login_phone_code_prefix, "field 'loginPhoneCodePrefix'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_step_tree_sms, "field 'sendStepTreeSms' and method 'sendStepTreeSms'");
    target.sendStepTreeSms = Utils.castView(view, R.id.send_step_tree_sms, "field 'sendStepTreeSms'", Button.class);
    sendStepTreeSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendStepTreeSms();
      }
    });
    target.loginCountriesList = Utils.findRequiredViewAsType(source, R.id.login_countries_list, "field 'loginCountriesList'", LinearLayout.class);
    target.loginCountrySelect = Utils.findRequiredViewAsType(source, R.id.login_country_select, "field 'loginCountrySelect'", FrameLayout.class);
    // This view is bound only for its click to onSelectCountryClicked and sets no field on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.login_flag_select, "method 'onSelectCountryClicked'");
    loginFlagSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCountryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_clear_text_enabled, "method 'regClearTextEnabled'");
    regClearTextEnabledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regClearTextEnabled();
      }
    });
  }

  @Override
  public void unbind() {
    FRegStep3 target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhoneCode = null;
    target.loginFlagIcon = null;
    target.loginPhoneCodePrefix = null;
    target.sendStepTreeSms = null;
    target.loginCountriesList = null;
    target.loginCountrySelect = null;

    // Listeners are removed so these views stop calling into the fragment once it is unbound.
    loginFlagIconView.setOnClickListener(null);
    loginFlagIconView = null;
    sendStepTreeSmsView.setOnClickListener(null);
    sendStepTreeSmsView = null;
    loginFlagSelectView.setOnClickListener(null);
    loginFlagSelectView = null;
    regClearTextEnabledView.setOnClickListener(null);
    regClearTextEnabledView = null;
  }
}
