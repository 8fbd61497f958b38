/*
 * Runs the phone login and registration screen as a small state machine. State 0 asks for a phone
 * number, state 1 waits for the SMS code, and state 2 takes a registration code under a
 * twelve-position mask. On create, the screen first makes sure the country list is loaded, then
 * restores the state from a saved bundle or from shared preferences and shows the matching layout.
 * The main button either requests an SMS through directRegistration or submits the entered code. A
 * successful verification stores identity, owner and secret in the user session and then opens the
 * start screen. A 30-second countdown gates resending the SMS, and the country picker swaps the
 * input mask and prefix.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.CountryUtils;
import ru.aldera.hivetaxidriverapp.model.UserSession;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRCallLoginResult;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRDirectLoginResult;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRLoginResult;
import utils.ViewUtils;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import responses.CountryItem;
import responses.CountriesResponse;
import ru.aldera.hivetaxidriverapp.ui.views.PhoneMaskWatcher;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityLogin extends AppCompatActivity {
    @BindView(R.id.login_flag_select)
    ImageView loginFlagSelect;
    @BindView(R.id.login_countries_list)
    LinearLayout loginCountriesList;
    @BindView(R.id.login_notification_text)
    TextView loginNotificationText;
    @BindView(R.id.login_phone_place)
    LinearLayout loginPhonePlace;
    @BindView(R.id.login_phone_code_prefix)
    TextView loginPhoneCodePrefix;
    @BindView(R.id.login_phone_code)
    EditText loginPhoneCode;
    @BindView(R.id.login_flag_icon)
    ImageView loginFlagIcon;
    @BindView(R.id.login_main_button)
    TextView loginMainButton;
    @BindView(R.id.login_counter)
    TextView loginCounter;
    @BindView(R.id.login_resendsms)
    ImageView loginResendSms;
    @BindView(R.id.login_resendsms_clicker)
    LinearLayout loginResendsmsClicker;
    @BindView(R.id.login_counter_place)
    LinearLayout loginCounterPlace;
    @BindView(R.id.login_requestcall)
    ImageView loginRequestcall;
    @BindView(R.id.login_requestcall_clicker)
    LinearLayout loginRequestcallClicker;
    @BindView(R.id.login_layout)
    LinearLayout loginLayout;
    @BindView(R.id.login_country_select)
    FrameLayout loginCountrySelect;
    @BindView(R.id.login_progressbar)
    FrameLayout loginProgressbar;
    @BindView(R.id.login_enter_regcode_button)
    TextView loginEnterRegcodeButton;

    /**
     * Keeps the attached mask watcher so applyPhoneMask can detach it before adding a new one,
     * leaving at most one on the input.
     */
    private PhoneMaskWatcher phoneMaskWatcher = null;
    /**
     * Screen mode: 0 is phone input, 1 is SMS code sent, and any other value (set to 2) is
     * registration-code input. It also decides which verify call submitCode makes.
     */
    private int state = 0;
    /**
     * Full number with the country prefix, built by the main button in state 0 and reused to send
     * the SMS, request a call and verify the SMS code.
     */
    private String phoneNumber;
    private String countryCode;
    /**
     * Held so the resend countdown can be restarted rather than duplicated, and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer = null;

    @Override
    public void onBackPressed() {
        // Resetting the stored state to 0 and clearing the phone makes the next launch start at
        // phone input instead of the code screen.
        getSharedPreferences("loginActivity", 0).edit().putInt("loginState", 0).putString("phone", "").apply();
        startActivity(new Intent(ActivityLogin.this, ActivityStartRegistration.class));
        finish();
    }

    /**
     * **********GETCONTENT AND INIT**************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // View setup waits for the country list because restoreState takes its first entry as the
        // default country.
        loadCountriesAndRestore(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks and onFinish from updating the counter and resend views after the
        // activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = null;
        super.onDestroy();
    }

    private void loadCountriesAndRestore(final Bundle savedInstanceState) {
        final HRApi api = AppServices.getHrApi();

        // The list is fetched only when it is not cached. With no API and no cache, the screen
        // cannot show countries, so it closes.
        if (AppServices.getCountries() == null && api != null) {
            api.getCountries().enqueue(new Callback<CountriesResponse>() {
                @Override
                public void onResponse(Call<CountriesResponse> call, Response<CountriesResponse> response) {
                    // A response without a body, such as one with an error status, goes through
                    // onFailure so both paths show the same error and close.
                    if (response.body() == null) {
                        onFailure(call, new IllegalStateException("HTTP " + response.code()));
                        return;
                    }
                    // The fetched list is cached in AppServices, so later launches of this screen
                    // skip the request.
                    AppServices.setCountries(response.body().countries);
                    restoreState(savedInstanceState);
                }

                @Override
                public void onFailure(Call<CountriesResponse> call, Throwable t) {
                    t.printStackTrace();
                    // When the activity is already closing, the toast and finish are skipped.
                    if (isFinishing()) return;
                    Toast.makeText(ActivityLogin.this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else if (AppServices.getCountries() == null) {
            Toast.makeText(this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
            finish();
        } else
            restoreState(savedInstanceState);
    }

    private void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Without a bundle, the state comes from preferences written after a successful SMS
            // request, so a restarted app returns to the code screen. The phone is read only for
            // state 1, where showCodeSent displays it.
            state = getSharedPreferences("loginActivity", 0).getInt("loginState", 0);
            if (state == 1) phoneNumber = getSharedPreferences("loginActivity", 0).getString("phone", "");
        } else {
            state = savedInstanceState.getInt("state");
            phoneNumber = savedInstanceState.getString("phone");
            countryCode = savedInstanceState.getString("country");
        }

        // A null country means none was saved, so the first country becomes the default. This
        // requires a non-empty country list.
        if (countryCode == null) countryCode = AppServices.getCountries().get(0).code;

        // States 0 and 1 have their own layouts. Any other stored value falls through to the
        // registration-code layout.
        switch (state) {
            case 0:
                showPhoneInput();
                break;
            case 1:
                showCodeSent();
                break;
            default:
                showRegCodeInput();
        }

        loginPhoneCode.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // The keyboard's send action behaves like the main button. Returning false lets the
            // default editor handling continue.
            if (actionId == EditorInfo.IME_ACTION_SEND) onMainButtonClicked();
            return false;
        });

        // Unless the intent carries mode_login=true, the screen is forced into registration-code
        // input, replacing whatever layout the switch above showed.
        if(!getIntent().getBooleanExtra("mode_login", false)) {
            state = 2;
            showRegCodeInput();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restoreState reads these keys back and prefers them over preferences when the activity
        // is recreated.
        outState.putInt("state", state);
        outState.putString("phone", phoneNumber);
        outState.putString("country", countryCode);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports a screen view to the analytics tracker on every resume, not only on first
        // creation.
        App.instance.getTracker().setScreenName("aLogin");
        App.instance.getTracker().send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * **********BUTTON CLICKS**************
     */
    @OnClick({2131296821, 2131296822})
    public void onSelectCountryClicked() {
        // Opens the picker overlay and rebuilds its rows from the cached country list. Removing
        // the old rows first keeps repeated openings from adding duplicates.
        loginCountrySelect.setVisibility(View.VISIBLE);

        loginCountriesList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        int index = 0;
        for (CountryItem item : AppServices.getCountries()) {
            LinearLayout countryRow = (LinearLayout) inflater.inflate(R.layout.i_login_country, loginCountriesList, false);
            CountryViewHolder countryVH = new CountryViewHolder(countryRow);
            final String countryData = item.code;
            // A country without a flag resource gets the ru flag as a placeholder, set INVISIBLE,
            // so the image keeps its space and the rows stay aligned.
            Integer id = CountryUtils.getFlagResource(countryData);
            if (id == null) {
                countryVH.iLoginCountryFlag.setImageResource(CountryUtils.getFlagResource("ru"));
                countryVH.iLoginCountryFlag.setVisibility(View.INVISIBLE);
            } else
                countryVH.iLoginCountryFlag.setImageResource(id);

            // The prefix view stays empty when the country's prefix is only "+".
            if (!"+".equals(CountryUtils.getPhonePrefix(countryData)))
                countryVH.iLoginCountryPrefix.setText(CountryUtils.getPhonePrefix(countryData));

            countryVH.iLoginCountryName.setText(CountryUtils.getCountryName(countryData));
            // The last row hides its divider. For example, with three countries, index 2 equals
            // size - 1.
            if (index == AppServices.getCountries().size() - 1) countryVH.iLoginCountryDivider.setVisibility(View.GONE);

            loginCountriesList.addView(countryRow);
            // Picking a country clears the input and attaches that country's mask, so digits are
            // typed again under the new format.
            countryRow.setOnClickListener(view -> {
                countryCode = countryData;
                updateFlagIcon();

                loginPhoneCode.setText("");
                loginPhoneCode.setHint("");
                applyPhoneMask(CountryUtils.getPhoneMask(countryCode));

                loginPhoneCodePrefix.setText(String.format("%s ", CountryUtils.getPhonePrefix(countryCode)));
                loginCountrySelect.setVisibility(View.GONE);
            });
            index++;
        }
    }

    /**
     * Closes the picker overlay without changing the selected country.
     */
    @OnClick(2131296819)
    public void onLoginCountrySelectClicked() {
        loginCountrySelect.setVisibility(View.GONE);
    }

    /**
     * In state 0, builds phoneNumber from the prefix and the input and requests an SMS. In other
     * states, sends the typed code for verification, with progress and a waiting notice shown
     * until the callback answers.
     */
    @OnClick(2131296824)
    public void onMainButtonClicked() {
        if (state == 0) { //PHONE INPUT
            phoneNumber = CountryUtils.getPhonePrefix(countryCode) + loginPhoneCode.getText().toString();
            onSendSmsClicked();
        } else { //SUBMIT CODE
            final String code = loginPhoneCode.getText().toString();
            showProgress();
            showNotification(getString(R.string.checkingSMSCodeWaitForConfirmation), true);
            final HRApi api = AppServices.getHrApi();
            if (api == null) {
                Toast.makeText(this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            submitCode(code, api);
        }
    }

    /**
     * Switches to registration-code entry, so submitCode calls the twelve-position verify
     * endpoint.
     */
    @OnClick(2131296820)
    public void onRegCodeClicked() {
        state = 2;
        showRegCodeInput();
    }

    /**
     * Requests a call of type "voice" for phoneNumber. The outcome is shown only as a notice or a
     * toast, and state and layout are left as they were.
     */
    @OnClick(2131296831)
    public void onRequestCallClicked() {
        showProgress();

        final Callback<HRCallLoginResult> callback = new Callback<HRCallLoginResult>() {
            @Override
            public void onResponse(Call<HRCallLoginResult> call, Response<HRCallLoginResult> response) {
                final HRCallLoginResult rs = response.body();
                hideProgress();
                if (rs == null) {
                    showNotification("", false);
                    Toast.makeText(ActivityLogin.this, R.string.central_server_access_error, Toast.LENGTH_LONG).show();
                    return;
                }
                if (rs.error != null) {
                    showNotification("", false);
                    Toast.makeText(ActivityLogin.this, rs.error.message, Toast.LENGTH_LONG).show();
                    return;
                }
                showNotification(getString(R.string.requested_call_info), true);
            }

            @Override
            public void onFailure(Call<HRCallLoginResult> call, Throwable t) {
                t.printStackTrace();
                if (isFinishing()) return;
                hideProgress();
                showNotification("", false);
                Toast.makeText(ActivityLogin.this, R.string.central_server_access_error, Toast.LENGTH_LONG).show();
            }
        };

        final HRApi api = AppServices.getHrApi();
        if (api == null) return;
        api.verifyLoginRequestCallClicker(phoneNumber, "voice").enqueue(callback);
    }

    /**
     * **********SMS CODES**************
     */
    @OnClick(2131296833)
    public void onSendSmsClicked() {
        // Sending proceeds only while the resend icon is visible. Both code layouts hide it and
        // the countdown's onFinish shows it again, which limits resends to one per finished
        // countdown.
        if (loginResendSms.getVisibility() != View.VISIBLE) return;

        showProgress();
        showNotification(getString(R.string.smsCodeRequested), true);
        final Callback<HRLoginResult> callback = new Callback<HRLoginResult>() {
            @Override
            public void onResponse(Call<HRLoginResult> call, Response<HRLoginResult> response) {
                final HRLoginResult rs = response.body();

                if (isFinishing()) return;
                hideProgress();

                if (rs == null) {
                    showNotification("", false);
                    Toast.makeText(ActivityLogin.this, R.string.central_server_access_error, Toast.LENGTH_LONG).show();
                    return;
                }

                if (rs.error != null) {
                    // This error code opens the phone-number error dialog. Any other error shows
                    // the server's message as a toast.
                    if ("-40833".equals(rs.error.code)) {
                        showPhoneErrorDialog();
                    } else {
                        Toast.makeText(getBaseContext(), rs.error.message, Toast.LENGTH_LONG).show();
                    }
                    showNotification("", false);
                    return;
                }

                // Only a successful request moves to state 1 and saves it with the phone, which
                // restoreState reads on a later launch.
                state = 1;
                showCodeSent();

                getSharedPreferences("loginActivity", 0).edit().putInt("loginState", state).putString("phone", phoneNumber).apply();
            }

            @Override
            public void onFailure(Call<HRLoginResult> call, Throwable t) {
                t.printStackTrace();
                // The URL manager is called before the finishing check. When it returns false, the
                // request is retried by calling onSendSmsClicked again. When it returns true, the
                // error is shown.
                boolean showToast = AppServices.getUrlManager().invalidateCurrentLocalUrl();

                if (isFinishing()) return;

                hideProgress();

                if (showToast) {
                    showNotification("", false);
                    Toast.makeText(ActivityLogin.this, R.string.central_server_access_error, Toast.LENGTH_LONG).show();
                } else
                    onSendSmsClicked();
            }
        };

        final HRApi api = AppServices.getHrApi();
        if (api == null) {
            Toast.makeText(this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        api.directRegistration(phoneNumber).enqueue(callback);
    }

    /**
     * Registration-code layout: the country controls and the resend icon are hidden, the mask
     * groups twelve positions into three blocks of four, and the countdown starts with its counter
     * hidden.
     */
    private void showRegCodeInput() {
        showNotification("", false);
        loginMainButton.setText(getString(R.string.login_confirm_code));
        loginPhoneCode.setText("");
        loginPhoneCode.requestFocus();
        loginPhoneCode.setHint(R.string.login_confirmation_code_12);
        loginPhoneCodePrefix.setText("");
        updateMainButtonState();
        loginCounterPlace.setVisibility(View.GONE);
        loginCounter.setVisibility(View.GONE);
        loginResendSms.setVisibility(View.GONE);
        loginFlagIcon.setVisibility(View.GONE);
        loginFlagSelect.setVisibility(View.GONE);
        applyPhoneMask("#### #### ####");
        startCountdown();
        loginEnterRegcodeButton.setVisibility(View.GONE);
    }

    /**
     * Phone layout: shows the selected country's prefix, flag, picker and mask. The
     * registration-code button is hidden when the intent has mode_login=true.
     */
    private void showPhoneInput() {
        loginMainButton.setText(R.string.login_request_code);
        updateMainButtonState();
        loginCounterPlace.setVisibility(View.GONE);

        loginPhoneCode.setHint("");
        loginPhoneCodePrefix.setText(String.format("%s ", CountryUtils.getPhonePrefix(countryCode)));

        loginFlagIcon.setVisibility(View.VISIBLE);
        loginFlagSelect.setVisibility(View.VISIBLE);
        applyPhoneMask(CountryUtils.getPhoneMask(countryCode));

        updateFlagIcon();

        loginEnterRegcodeButton.setVisibility(View.VISIBLE);

        if(getIntent().getBooleanExtra("mode_login", false)) {
            loginEnterRegcodeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Code-sent layout: shows the number the SMS went to, a four-position mask for the code and a
     * visible countdown. The resend icon stays hidden until the countdown ends.
     */
    private void showCodeSent() {
        showNotification(getString(R.string.login_code_is_sended) + phoneNumber, true);
        loginMainButton.setText(getString(R.string.login_confirm_code));
        loginPhoneCode.setText("");
        loginPhoneCode.requestFocus();
        loginPhoneCode.setHint(R.string.login_confirmation_code);
        loginPhoneCodePrefix.setText("");
        updateMainButtonState();
        loginCounterPlace.setVisibility(View.VISIBLE);
        loginCounter.setVisibility(View.VISIBLE);
        loginResendSms.setVisibility(View.GONE);
        loginFlagIcon.setVisibility(View.GONE);
        loginFlagSelect.setVisibility(View.GONE);
        applyPhoneMask("####");
        startCountdown();
        loginEnterRegcodeButton.setVisibility(View.VISIBLE);
    }

    private void showPhoneErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLogin.this);
        builder.setTitle(R.string.error_reg_phone);
        // The message combines the current prefix and the number as typed, formatted into
        // value_err_phone.
        builder.setMessage(String.format(getString(R.string.value_err_phone), CountryUtils.getPhonePrefix(countryCode) + " " + loginPhoneCode.getText().toString()));
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());

        builder.show();
    }

    /**
     * **********UTILITY METHODS**************
     */
    private void showNotification(String string, boolean showText) {
        // Hiding uses INVISIBLE rather than GONE, so the notice area keeps its space. The old text
        // is left in place while hidden.
        TextView loginText = findViewById(R.id.login_notification_text);
        if (showText) {
            loginText.setText(string);
            loginText.setVisibility(View.VISIBLE);
        } else
            loginText.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        loginProgressbar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        loginProgressbar.setVisibility(View.GONE);
    }

    /**
     * A second call restarts the existing timer from 30 seconds instead of creating another timer.
     */
    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
            return;
        }

        // Counts down 30 seconds in one-second ticks and shows the remainder as m:ss.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                // Example: 25400 ms left gives 25 seconds, so minutes is 0, secondsLow is 2 (tens
                // digit) and secondsHigh is 5 (units digit), shown as 0:25. Printing the two
                // digits separately keeps 0:05 padded.
                int remainingSeconds = (int) (millisUntilFinished / 1000);
                int minutes = remainingSeconds / 60;
                int secondsLow = (remainingSeconds % 60) / 10;
                int secondsHigh = (remainingSeconds % 60) % 10;

                loginCounter.setText(String.format("%d:%d%d", minutes, secondsLow, secondsHigh));
            }

            public void onFinish() {
                // When time runs out, the counter is hidden and the resend icon appears, which
                // lets onSendSmsClicked proceed again.
                loginCounter.setVisibility(View.GONE);
                loginResendSms.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Hides the flag when the country has no flag resource, instead of leaving the previous image
     * visible.
     */
    private void updateFlagIcon() {
        Integer id = CountryUtils.getFlagResource(countryCode);
        if (id != null) {
            loginFlagIcon.setImageResource(id);
            loginFlagIcon.setVisibility(View.VISIBLE);
        } else
            loginFlagIcon.setVisibility(View.GONE);
    }

    private void applyPhoneMask(String mask) {
        // The previous watcher is removed so only the new mask formats the input. Otherwise both
        // watchers would react to every change.
        if (phoneMaskWatcher != null) loginPhoneCode.removeTextChangedListener(phoneMaskWatcher);
        phoneMaskWatcher = new PhoneMaskWatcher(mask);
        loginPhoneCode.addTextChangedListener(phoneMaskWatcher);
    }

    /**
     * The main button is clickable only while the phone input area is visible. onLoginHintClicked
     * shows that area and calls this again.
     */
    private void updateMainButtonState() {
        if (loginPhonePlace.getVisibility() != View.VISIBLE) {
            loginMainButton.setBackgroundResource(R.drawable.login_button_disabled);
            loginMainButton.setTextColor(0x60ffffff);
            loginMainButton.setClickable(false);
        } else {
            loginMainButton.setBackgroundResource(R.drawable.login_button_enabled);
            loginMainButton.setTextColor(0xa0ffffff);
            loginMainButton.setClickable(true);
        }
    }

    /**
     * Shows the input area, focuses it and opens the keyboard, then re-enables the main button.
     */
    @OnClick(2131296826)
    public void onLoginHintClicked() {
        loginPhonePlace.setVisibility(View.VISIBLE);
        loginPhoneCode.requestFocus();
        ViewUtils.showKeyboard(loginPhoneCode);
        updateMainButtonState();
    }

    /**
     * **********API METHODS**************
     */
    private void submitCode(String code, HRApi api) {
        // Both verify endpoints report through this callback into handleLoginResult. On a network
        // failure, the URL manager check chooses between an error toast and a retry through
        // onMainButtonClicked, which reads the input again.
        final Callback<HRDirectLoginResult> callback = new Callback<HRDirectLoginResult>() {
            @Override
            public void onResponse(Call<HRDirectLoginResult> call, Response<HRDirectLoginResult> response) {
                HRDirectLoginResult rs = response.body();
                handleLoginResult(rs);
            }

            @Override
            public void onFailure(Call<HRDirectLoginResult> call, Throwable t) {
                t.printStackTrace();
                boolean showToast = AppServices.getUrlManager().invalidateCurrentLocalUrl();

                if (isFinishing()) return;
                hideProgress();

                if (showToast) {
                    showNotification("", false);
                    Toast.makeText(ActivityLogin.this, R.string.central_server_access_error, Toast.LENGTH_LONG).show();
                } else
                    onMainButtonClicked();
            }
        };

        // State 2 sends only the code with spaces removed, so "1234 5678 9012" becomes
        // "123456789012". Other states send phoneNumber with the code as typed.
        if (state == 2)
            api.verifyDirectRegistration12(code.replaceAll(" ", "")).enqueue(callback);
        else
            api.verifyDirectRegistration(phoneNumber, code).enqueue(callback);
    }

    private void handleLoginResult(HRDirectLoginResult rs) {
        // A null body and a server error both end with progress hidden and a toast, leaving the
        // user on the same layout to try again.
        if (rs == null) {
            if(isFinishing()) return;
            hideProgress();
            showNotification("", false);
            Toast.makeText(this, R.string.central_server_access_error, Toast.LENGTH_LONG).show();
            return;
        }
        if (rs.error != null) {
            if(isFinishing()) return;
            hideProgress();
            showNotification("", false);
            Toast.makeText(this, rs.error.message, Toast.LENGTH_LONG).show();
            return;
        }

        // Credentials from a successful result are stored in the user session before the finishing
        // check, so they are kept even if the activity is already closing.
        UserSession session = AppServices.userSession();
        session.setIdentity(rs.result.identity);
        session.setOwner(rs.result.owner);
        session.setSecret(rs.result.secret);

        if(isFinishing()) return;
        // Finishing after starting ActivityStart takes the login screen off the back stack.
        startActivity(new Intent(ActivityLogin.this, ActivityStart.class));
        finish();
    }

    /**
     * **********VIEW HOLDERS**************
     */
    static final class CountryViewHolder {
        /**
         * Holds the views of one country row. ButterKnife fills them through
         * ActivityLogin$CountryViewHolder_ViewBinding.
         */
        @BindView(R.id.i_login_country_flag)
        ImageView iLoginCountryFlag;
        @BindView(R.id.i_login_country_prefix)
        TextView iLoginCountryPrefix;
        @BindView(R.id.i_login_country_name)
        TextView iLoginCountryName;
        @BindView(R.id.i_login_country_line)
        LinearLayout iLoginCountryLine;
        @BindView(R.id.i_login_country_divider)
        View iLoginCountryDivider;

        /**
         * Constructor for creation with ButterKnife
         * @param itemRow - row in the country list which is displayed
         */
        CountryViewHolder(View itemRow) {
            ButterKnife.bind(this, itemRow);
        }
    }
}
