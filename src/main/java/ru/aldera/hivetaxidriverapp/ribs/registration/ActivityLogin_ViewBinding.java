/*
 * Connects an ActivityLogin to the views of its layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. For eight of those views it also installs a
 * debounced click listener that calls the matching handler on the activity, and both flag views
 * call onSelectCountryClicked. The private View fields keep those eight views so that unbind can
 * detach their listeners. unbind must run once, after the activity stops using its views; it nulls
 * every field, and a second call throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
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

public final class ActivityLogin_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses the null value to detect a repeated unbind.
   */
  private ActivityLogin target;

  /**
   * This and the seven View fields below hold the only views that get click listeners, so unbind
   * can remove each listener without another lookup.
   */
  private View viewLoginFlagIcon;

  private View viewLoginFlagSelect;

  private View viewLoginPhoneCode;

  private View viewLoginRequestcallClicker;

  private View viewLoginResendsmsClicker;

  private View viewLoginEnterRegcodeButton;

  private View viewLoginMainButton;

  private View viewLoginCountrySelect;

  @UiThread
  public ActivityLogin_ViewBinding(ActivityLogin target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks the id; the text names both
    // the field and the handler because this one view serves both.
    view = Utils.findRequiredView(source, R.id.login_flag_icon, "field 'loginFlagIcon' and method 'onSelectCountryClicked'");
    // castView checks that the found view is an ImageView before it is assigned to the activity
    // field.
    target.loginFlagIcon = Utils.castView(view, R.id.login_flag_icon, "field 'loginFlagIcon'", ImageView.class);
    viewLoginFlagIcon = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectCountryClicked();
      }
    });
    // The second flag view calls the same handler, so tapping either the icon or the selector
    // opens country selection.
    view = Utils.findRequiredView(source, R.id.login_flag_select, "field 'loginFlagSelect' and method 'onSelectCountryClicked'");
    target.loginFlagSelect = Utils.castView(view, R.id.login_flag_select, "field 'loginFlagSelect'", ImageView.class);
    viewLoginFlagSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectCountryClicked();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step; it is used for views that
    // need a field but no click handler.
    target.loginPhoneCodePrefix = Utils.findRequiredViewAsType(source, R.id.login_phone_code_prefix, "field 'loginPhoneCodePrefix'", TextView.class);
    // The phone code EditText gets a click handler as well as a field, so a tap on the input box
    // reaches onLoginHintClicked.
    view = Utils.findRequiredView(source, R.id.login_phone_code, "field 'loginPhoneCode' and method 'onLoginHintClicked'");
    target.loginPhoneCode = Utils.castView(view, R.id.login_phone_code, "field 'loginPhoneCode'", EditText.class);
    viewLoginPhoneCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginHintClicked();
      }
    });
    target.loginPhonePlace = Utils.findRequiredViewAsType(source, R.id.login_phone_place, "field 'loginPhonePlace'", LinearLayout.class);
    target.loginNotificationText = Utils.findRequiredViewAsType(source, R.id.login_notification_text, "field 'loginNotificationText'", TextView.class);
    target.loginResendSms = Utils.findRequiredViewAsType(source, R.id.login_resendsms, "field 'loginResendSms'", ImageView.class);
    target.loginCounter = Utils.findRequiredViewAsType(source, R.id.login_counter, "field 'loginCounter'", TextView.class);
    // Taps on the resend-SMS clicker layout call onSendSmsClicked; the resend icon found just
    // above gets only a field.
    view = Utils.findRequiredView(source, R.id.login_resendsms_clicker, "field 'loginResendsmsClicker' and method 'onSendSmsClicked'");
    target.loginResendsmsClicker = Utils.castView(view, R.id.login_resendsms_clicker, "field 'loginResendsmsClicker'", LinearLayout.class);
    viewLoginResendsmsClicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendSmsClicked();
      }
    });
    target.loginRequestcall = Utils.findRequiredViewAsType(source, R.id.login_requestcall, "field 'loginRequestcall'", ImageView.class);
    // In the same way, the request-call clicker layout takes the tap, while the icon found on the
    // line above gets only a field.
    view = Utils.findRequiredView(source, R.id.login_requestcall_clicker, "field 'loginRequestcallClicker' and method 'onRequestCallClicked'");
    target.loginRequestcallClicker = Utils.castView(view, R.id.login_requestcall_clicker, "field 'loginRequestcallClicker'", LinearLayout.class);
    viewLoginRequestcallClicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRequestCallClicked();
      }
    });
    target.loginCounterPlace = Utils.findRequiredViewAsType(source, R.id.login_counter_place, "field 'loginCounterPlace'", LinearLayout.class);
    // Both the registration-code button and the main button are TextViews that act as buttons
    // through their click listeners.
    view = Utils.findRequiredView(source, R.id.login_enter_regcode_button, "field 'loginEnterRegcodeButton' and method 'onRegCodeClicked'");
    target.loginEnterRegcodeButton = Utils.castView(view, R.id.login_enter_regcode_button, "field 'loginEnterRegcodeButton'", TextView.class);
    viewLoginEnterRegcodeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_main_button, "field 'loginMainButton' and method 'onMainButtonClicked'");
    target.loginMainButton = Utils.castView(view, R.id.login_main_button, "field 'loginMainButton'", TextView.class);
    viewLoginMainButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainButtonClicked();
      }
    });
    // The progress overlay, the main layout and the countries list are field-only; the activity
    // shows or hides them itself.
    target.loginProgressbar = Utils.findRequiredViewAsType(source, R.id.login_progressbar, "field 'loginProgressbar'", FrameLayout.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", LinearLayout.class);
    target.loginCountriesList = Utils.findRequiredViewAsType(source, R.id.login_countries_list, "field 'loginCountriesList'", LinearLayout.class);
    // The country-select frame uses its own handler, onLoginCountrySelectClicked, which is
    // separate from the one the flag views call.
    view = Utils.findRequiredView(source, R.id.login_country_select, "field 'loginCountrySelect' and method 'onLoginCountrySelectClicked'");
    target.loginCountrySelect = Utils.castView(view, R.id.login_country_select, "field 'loginCountrySelect'", FrameLayout.class);
    viewLoginCountrySelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginCountrySelectClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the activity's fields can
    // still be nulled through it.
    ActivityLogin target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected even if the activity outlives
    // its layout; activity code must not use these fields after unbind.
    target.loginFlagIcon = null;
    target.loginFlagSelect = null;
    target.loginPhoneCodePrefix = null;
    target.loginPhoneCode = null;
    target.loginPhonePlace = null;
    target.loginNotificationText = null;
    target.loginResendSms = null;
    target.loginCounter = null;
    target.loginResendsmsClicker = null;
    target.loginRequestcall = null;
    target.loginRequestcallClicker = null;
    target.loginCounterPlace = null;
    target.loginEnterRegcodeButton = null;
    target.loginMainButton = null;
    target.loginProgressbar = null;
    target.loginLayout = null;
    target.loginCountriesList = null;
    target.loginCountrySelect = null;

    // Each listener is an anonymous class that holds the activity, so clearing it breaks the link
    // from the view back to the activity.
    viewLoginFlagIcon.setOnClickListener(null);
    viewLoginFlagIcon = null;
    viewLoginFlagSelect.setOnClickListener(null);
    viewLoginFlagSelect = null;
    viewLoginPhoneCode.setOnClickListener(null);
    viewLoginPhoneCode = null;
    viewLoginResendsmsClicker.setOnClickListener(null);
    viewLoginResendsmsClicker = null;
    viewLoginRequestcallClicker.setOnClickListener(null);
    viewLoginRequestcallClicker = null;
    viewLoginEnterRegcodeButton.setOnClickListener(null);
    viewLoginEnterRegcodeButton = null;
    viewLoginMainButton.setOnClickListener(null);
    viewLoginMainButton = null;
    viewLoginCountrySelect.setOnClickListener(null);
    viewLoginCountrySelect = null;
  }
}
