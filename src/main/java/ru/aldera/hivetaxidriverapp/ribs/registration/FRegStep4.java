/*
 * Drives the fourth registration screen, where the driver enters the four-character code and can
 * ask for it again by SMS or by voice call. Input goes through a "####" mask, and the send button
 * is enabled only at four characters. Sending posts the code with the driverId that step 3 stored
 * in the host ActivityRegistration, and a successful confirmation stores the returned token and
 * driver info in the user session and hands control back to the activity. Resend actions start a
 * shared 30-second CountDownTimer; when it finishes it shows the resend icon again and makes the
 * left block clickable, and onDestroyView cancels it.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.UserSession;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError;
import utils.ViewUtils;
import registration.DriverConfirm;
import registration.SettingsStore;
import ru.aldera.hivetaxidriverapp.ui.views.PhoneMaskWatcher;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FRegStep4 extends RegFragment {

    @BindView(R.id.reg_step_tree_phone_info) TextView regStepTreePhoneInfo;
    @BindView(R.id.edit_step_tree_code) EditText editStepTreeCode;
    @BindView(R.id.reg_resent_sms) ImageView loginResendSms;
    @BindView(R.id.reg_error_sms) TextView regErrorSms;
    @BindView(R.id.reg_text_resent_sms) TextView regTextResentSms;
    @BindView(R.id.reg_block_error_left) FrameLayout regBlockErrorLeft;
    @BindView(R.id.reg_block_error_right) FrameLayout regBlockErrorRight;
    @BindView(R.id.reg_login_counter) TextView loginCounter;
    @BindView(R.id.send_step_tree_code) Button sendStepTreeCode;

    /**
     * Mask watcher for the code field, replaced by installCodeWatcher so only one is attached at a
     * time.
     */
    private PhoneMaskWatcher codeWatcher;
    /**
     * Created on first use by startResendTimer and reused after that; nulled in onDestroyView so a
     * later view gets a fresh timer bound to its own views.
     */
    private CountDownTimer resendTimer;
    /**
     * Captured in onCreate because onActivityCreated reads phoneDisplay from it.
     */
    private RegistrationForm registrationData;


    /**
     * Posts the code with the activity's driverId; the caller has already shown progress, and both
     * callback methods hide it. Returns early without a request if the activity is detached or no
     * API is available.
     */
    private void confirmCode(String code){
        ActivityRegistration activity = ((ActivityRegistration) getActivity());
        if (activity == null) {
            return;
        }

        final Callback<DriverConfirm> callback = new Callback<DriverConfirm>() {
            @Override
            public void onResponse(@NonNull Call<DriverConfirm> call, @NonNull Response<DriverConfirm> response) {
                final DriverConfirm confirmResponse = response.body();
                hideProgress();

                // An empty body counts as a server access error, shown only while the fragment is
                // visible.
                if (confirmResponse == null) {
                    if (isVisible()) {
                        showErrorResource(R.string.central_server_access_error);
                    }
                    return;
                }
                HRError error = confirmResponse.error;
                // A server error in the body is shown as-is and keeps the driver on this screen to
                // try again.
                if (error != null) {
                    showError(error.message);
                } else {
                    // The token is stored before activity.goToStart() runs; driver info is
                    // stored only after it.
                    UserSession session = AppServices.userSession();
                    session.setToken(confirmResponse.result.token);
                    activity.goToStart();
                    session.setDriverInfo(confirmResponse.result.driverInfo);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DriverConfirm> call, @NonNull Throwable t) {
                t.printStackTrace();
                hideProgress();
                if (isVisible()) {
                    showErrorResource(R.string.central_server_access_error);
                }
            }
        };

        HRApi api = AppServices.getHrApi();
        if (api == null) {
            return;
        }

        Call<DriverConfirm> call;
        call = api.initDriverConfirm(activity.data.driverId, code);
        call.enqueue(callback);
    }

    private void installCodeWatcher(String mask) {
        if (codeWatcher != null){
            editStepTreeCode.removeTextChangedListener(codeWatcher);
        }

        codeWatcher = new PhoneMaskWatcher(mask);
        editStepTreeCode.addTextChangedListener(codeWatcher);
    }

    /**
     * The button is enabled at exactly four characters after trimming; three or five characters
     * disable it.
     */
    private void updateCodeButton(String code){
        if (code.trim().length() != 4) {
            sendStepTreeCode.setEnabled(false);
            sendStepTreeCode.setBackgroundResource(R.color.bg_disabled_night);
            return;
        }

        sendStepTreeCode.setEnabled(true);
        sendStepTreeCode.setBackgroundResource(R.color.text_comment);
    }

    /**
     * A running timer is cancelled and restarted from the full 30 seconds, so a repeated resend
     * resets the countdown instead of starting a second timer.
     */
    private void startResendTimer(){
        if(resendTimer != null){
            resendTimer.cancel();
            resendTimer.start();
        }
        else{
            resendTimer = new CountDownTimer(30000, 1000) {
                // Example: with 25300 ms left, l / 1000 is 25, giving 0 minutes, tens digit 2 and
                // units digit 5, shown as "0:25"; 9000 ms gives "0:09".
                @Override
                public void onTick(long l) {
                    // remaining time as m:ss
                    @SuppressLint("DefaultLocale") String time = String.format("%d:%d%d",
                            (int) (l / 1000) / 60, (int) (l / 1000) % 60 / 10, (int) (l / 1000) % 60 % 10);
                    loginCounter.setText(time);
                }

                @Override
                public void onFinish() {
                    // Reverses what regBlockErrorLeft set up: the counter is hidden, the resend
                    // icon shown, the text colour restored and the left block made clickable
                    // again.
                    loginCounter.setVisibility(View.GONE);
                    loginResendSms.setVisibility(View.VISIBLE);
                    regTextResentSms.setTextColor(getColorValue(R.color.night_text_main));
                    regBlockErrorLeft.setClickable(true);
                }
            };
            resendTimer.start();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The four placeholders match the four-character checks in updateCodeButton and
        // sendStepTreeCode.
        installCodeWatcher("####");
        regStepTreePhoneInfo.setText(registrationData.phoneDisplay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView and onActivityCreated, so the form is ready when the
        // phone text is filled; the host must be an ActivityRegistration for this cast to succeed.
        registrationData = ((ActivityRegistration) getActivity()).data.form;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_reg_step_4, container, false);
        ButterKnife.bind(this, view);
        // The keyboard send action follows the same path as the button, including its length
        // check; returning false leaves the default IME handling in place.
        editStepTreeCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendStepTreeCode();
            }
            return false;
        });
        editStepTreeCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCodeButton(s.toString());
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // The timer's callbacks touch this fragment's views, so it is cancelled before those views
        // are destroyed.
        if(resendTimer != null){
            resendTimer.cancel();
        }
        resendTimer = null;
        ViewUtils.hideKeyboard(editStepTreeCode);
        super.onDestroyView();
    }

    public static FRegStep4 newInstance() {
        return new FRegStep4();
    }

    /**
     * Requests a new code by SMS. The counter replaces the resend icon and the block stops taking
     * clicks until the timer's onFinish enables it again, so no second request can be made during
     * the countdown.
     */
    @OnClick(R.id.reg_block_error_left)
    public void regBlockErrorLeft() {
        loginCounter.setVisibility(View.VISIBLE);
        loginResendSms.setVisibility(View.GONE);
        regTextResentSms.setTextColor(getColorValue(R.color.night_text_secondary));
        regBlockErrorLeft.setClickable(false);
        startResendTimer();

        Callback<SettingsStore> callback = new Callback<SettingsStore>() {
            @Override
            public void onResponse(@NonNull Call<SettingsStore> call,
                                   @NonNull Response<SettingsStore> response) {
                SettingsStore resubmitResponse = response.body();
                // Visibility is checked before hideProgress here, so a response that arrives
                // off-screen changes nothing on screen.
                if(!isVisible()){
                    return;
                }
                hideProgress();

                if (resubmitResponse == null) {
                    showErrorResource(R.string.central_server_access_error);
                    return;
                }
                HRError error = resubmitResponse.error;
                SettingsStore.Info resubmitInfo = resubmitResponse.info;
                // There are three outcomes: an error in the body shows its message, a null info
                // shows the rerequest string, and a non-null info shows rerequest_error.
                if (error != null) {
                    showError(error.message);
                } else if (resubmitInfo == null) {
                    showError(getString(R.string.rerequest));
                } else {
                    showError(getString(R.string.rerequest_error));
                }
            }

            @Override
            public void onFailure(@NonNull Call<SettingsStore> call, @NonNull Throwable t) {
                t.printStackTrace();
                if(!isVisible()){
                    return;
                }

                hideProgress();
                showErrorResource(R.string.central_server_access_error);
            }
        };

        ActivityRegistration activity = (ActivityRegistration) getActivity();
        if(activity == null){
            return;
        }

        HRApi api = AppServices.getHrApi();
        if(api == null){
            return;
        }

        Call<SettingsStore> call;
        // The null second argument is the only difference from the voice request in regCall.
        call = api.initDriverReSubmit(activity.data.driverId, null);
        call.enqueue(callback);
    }

    /**
     * Asks for the code by voice through the same resubmit endpoint as regBlockErrorLeft, passing
     * "voice" as the second argument, and changes no timer or views.
     */
    @OnClick(R.id.reg_call)
    public void regCall() {
        showProgress();

        Callback<SettingsStore> callback = new Callback<SettingsStore>() {
            @Override
            public void onResponse(@NonNull Call<SettingsStore> call,
                                   @NonNull Response<SettingsStore> response) {
                SettingsStore resubmitResponse = response.body();
                if(!isVisible()){
                    return;
                }
                hideProgress();

                if (resubmitResponse == null) {
                    // An empty body ends silently here, whereas the other handlers show a server
                    // access error.
                    return;
                }
                HRError error = resubmitResponse.error;
                if (error != null) {
                    showError(error.message);
                } else {
                    showError(getString(R.string.requested_call_info));
                }
            }

            @Override
            public void onFailure(@NonNull Call<SettingsStore> call, @NonNull Throwable t) {
                t.printStackTrace();
                if(!isVisible()){
                    return;
                }

                hideProgress();
            }
        };

        ActivityRegistration activity = (ActivityRegistration) getActivity();
        if(activity == null){
            return;
        }

        HRApi api = AppServices.getHrApi();
        if(api == null){
            return;
        }

        Call<SettingsStore> call;
        call = api.initDriverReSubmit(activity.data.driverId, "voice");
        call.enqueue(callback);
    }

    /**
     * Hides this link and shows both resend options, starting the countdown so the left block's
     * reset in onFinish follows after 30 seconds.
     */
    @OnClick(R.id.reg_error_sms)
    public void regErrorSms() {
        startResendTimer();
        regErrorSms.setVisibility(View.GONE);
        regBlockErrorRight.setVisibility(View.VISIBLE);
        regBlockErrorLeft.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.send_step_tree_code)
    void sendStepTreeCode() {
        // Unlike updateCodeButton, this check uses the untrimmed text, so a code with surrounding
        // spaces is rejected here.
        if (editStepTreeCode != null && editStepTreeCode.getText() != null
                && editStepTreeCode.getText().toString().length() == 4) {

            showProgress();
            confirmCode(editStepTreeCode.getText().toString());
        } else {
            showError(getResources().getString(R.string.error_code));
        }
    }

    /**
     * Resolves a color resource against the host activity, so the fragment must still be attached.
     */
    private int getColorValue(int colorId){
        return ContextCompat.getColor(getActivity(), colorId);
    }
}
