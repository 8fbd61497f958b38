/*
 * Collects the driver's phone number on the third registration screen, then sends everything
 * gathered so far to the server in one registration request. The country code picks the flag,
 * prefix and input mask through CountryUtils. It starts as the first country from AppServices, or
 * "ru" when that list, its first item or that item's code is null, and the picker overwrites it
 * and refreshes the views. Every text edit re-runs isPhoneValid, which returns a result and also
 * enables or disables the send button. Sending reads the earlier steps' RegistrationForm from the
 * host ActivityRegistration, writes the phone back into that shared data, and on success stores
 * the returned driver id and moves to step 4.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.CountryUtils;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError;
import utils.ViewUtils;
import ru.aldera.hivetaxidriverapp.ribs.registration.request.DriverDetails;
import ru.aldera.hivetaxidriverapp.ribs.registration.request.RegistrationRequest;
import responses.CountryItem;
import registration.RegDriverInfoResult;
import ru.aldera.hivetaxidriverapp.ui.views.PhoneMaskWatcher;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FRegStep3 extends RegFragment {

    @BindView(R.id.login_phone_code)
    EditText loginPhoneCode;
    @BindView(R.id.login_flag_icon)
    ImageView loginFlagIcon;
    @BindView(R.id.login_phone_code_prefix)
    TextView loginPhoneCodePrefix;
    @BindView(R.id.send_step_tree_sms)
    Button sendStepTreeSms;
    @BindView(R.id.login_countries_list)
    LinearLayout loginCountriesList;
    @BindView(R.id.login_country_select)
    FrameLayout loginCountrySelect;

    /**
     * Current mask watcher, kept so installPhoneMask can detach it before adding a new one;
     * without that, each country change would stack another mask on the same field.
     */
    private PhoneMaskWatcher phoneWatcher;
    /**
     * Fallback country, used only when AppServices provides no usable first country; onCreateView
     * may overwrite it before the views are filled.
     */
    private String countryCode = "ru";

    private void installPhoneMask(String mask) {
        if (phoneWatcher != null)
            loginPhoneCode.removeTextChangedListener(phoneWatcher);

        phoneWatcher = new PhoneMaskWatcher(mask);
        loginPhoneCode.addTextChangedListener(phoneWatcher);
    }

    /**
     * Accepts a trimmed phone whose length is at least the current mask length minus 11, and
     * enables or greys out the send button to match. For example, a 15-character mask accepts any
     * input of 4 or more characters; the check counts characters, not digits.
     */
    private boolean isPhoneValid(String phone) {
        phone = phone.trim();
        int length = CountryUtils.getPhoneMask(countryCode).length();
        if (phone.length() < length - 11) {
            sendStepTreeSms.setEnabled(false);
            sendStepTreeSms.setBackgroundResource(R.color.bg_disabled_night);
            return false;
        }
        sendStepTreeSms.setEnabled(true);
        sendStepTreeSms.setBackgroundResource(R.color.text_comment);
        return true;
    }

    private ActivityRegistration getRegistrationActivity(){
        return (ActivityRegistration) getActivity();
    }

    /**
     * Precondition: the host activity's data must already hold a registration, or this throws a
     * NullPointerException; the id goes into DriverDetails.
     */
    private Long getRegistrationId(){
        return getRegistrationActivity().data.registration.id;
    }

    /**
     * Applies the current country to the flag, prefix and mask; a country without a flag resource
     * hides the icon instead of leaving the previous flag visible.
     */
    private void updateCountryView() {
        if (countryCode != null) {
            Integer flagId = CountryUtils.getFlagResource(countryCode);
            if (flagId != null) {
                loginFlagIcon.setImageResource(flagId);
                loginFlagIcon.setVisibility(View.VISIBLE);
            } else {
                loginFlagIcon.setVisibility(View.GONE);
            }
            loginPhoneCodePrefix.setText(CountryUtils.getPhonePrefix(countryCode));
            installPhoneMask(CountryUtils.getPhoneMask(countryCode));
        }
        // Runs even when countryCode is null, putting the cursor after any existing text so typing
        // continues at the end.
        loginPhoneCode.setSelection(loginPhoneCode.getText().length());
    }

    /**
     * Runs after onCreateView, so the country chosen there from AppServices is already set when
     * the views are first filled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateCountryView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_reg_step_3, container, false);
        ButterKnife.bind(this, view);
        // Only the first listed country becomes the default, and only when the list, its first
        // item and that item's code are all non-null.
        if (null != AppServices.getCountries() && null != AppServices.getCountries().get(0) && AppServices.getCountries().get(0).code != null)
            countryCode = AppServices.getCountries().get(0).code;

        // The keyboard's send action goes through the same validation and request as the button;
        // returning false leaves the IME's default handling in place.
        loginPhoneCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendStepTreeSms();
            }
            return false;
        });
        loginPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The result is ignored here; the call is made for its effect on the button state,
                // alongside the mask watcher on the same field.
                isPhoneValid(s.toString());
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        ViewUtils.hideKeyboard(loginPhoneCode);
        super.onDestroyView();
    }

    public static FRegStep3 newInstance() {
        return new FRegStep3();
    }

    /**
     * Rebuilds the country list from scratch on every open, so opening the picker again doesn't
     * duplicate rows.
     */
    @OnClick({R.id.login_flag_icon, R.id.login_flag_select})
    void onSelectCountryClicked() {
        loginCountrySelect.setVisibility(View.VISIBLE);
        loginCountriesList.removeAllViews();
        int i = 0;
        for (CountryItem countryItem : AppServices.getCountries()) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(loginCountriesList.getContext())
                    .inflate(R.layout.i_login_country, loginCountriesList, false);

            ActivityLogin.CountryViewHolder viewHolder = new ActivityLogin.CountryViewHolder(layout);
            String countryCode = countryItem.code;
            Integer flagId = CountryUtils.getFlagResource(countryCode);
            if (flagId != null)
                viewHolder.iLoginCountryFlag.setImageResource(flagId);
            viewHolder.iLoginCountryName.setText(CountryUtils.getCountryName(countryCode));
            viewHolder.iLoginCountryPrefix.setText(CountryUtils.getPhonePrefix(countryCode));
            // The last row, where i equals size minus one, hides its divider; with three countries
            // that is the row where i is 2.
            if (i == AppServices.getCountries().size() -1) viewHolder.iLoginCountryDivider.setVisibility(View.GONE);

            loginCountriesList.addView(layout);

            // The local countryCode shadows the field, hence this.countryCode. Each row's lambda
            // captures its own code, stores it, refreshes the views and closes the picker.
            layout.setOnClickListener((v -> {
                this.countryCode = countryCode;
                updateCountryView();
                loginCountrySelect.setVisibility(View.GONE);
            }));
            i++;
        }
    }

    @OnClick(R.id.reg_clear_text_enabled)
    void regClearTextEnabled() {
        // Clearing fires afterTextChanged, which re-runs isPhoneValid and so updates the send
        // button.
        loginPhoneCode.setText("");
    }

    @OnClick(R.id.send_step_tree_sms)
    void sendStepTreeSms() {
        Editable editablePhoneNumber = loginPhoneCode.getText();
        if (!isPhoneValid(editablePhoneNumber.toString())) {
            showError(getResources().getString(R.string.error_phone_num));
            return;
        }

        showProgress();

        // Readable form, the prefix and a space before the masked input; step 4 shows it above the
        // code field.
        getRegistrationActivity().data.form.phoneDisplay = CountryUtils.getPhonePrefix(countryCode) + " " + editablePhoneNumber.toString();
        // The wire form keeps only the digits after the prefix: typing "912 345-67" contributes
        // "91234567".
        final String phoneNumber = CountryUtils.getPhonePrefix(countryCode) + editablePhoneNumber.toString().replaceAll("\\D", "");
        getRegistrationActivity().data.phone = phoneNumber;
        RegistrationForm regForm = getRegistrationActivity().data.form;

        String firstName = regForm.firstName;
        String lastName = regForm.lastName;
        String middleName = regForm.middleName;
        String email = regForm.email;
        // birth date is entered as dd.MM.yyyy
        String[] arrDate = regForm.birthDate.split("[.]");
        String date;
        // With "12.03.1990" the parts are 12, 03 and 1990, and the result is
        // "1990-03-12T00:00:00-00:00"; any other part count shows a toast and stops before the
        // request.
        if (arrDate.length == 3) {
            date = arrDate[2] + "-" + arrDate[1] + "-" + arrDate[0] + "T00:00:00-00:00";
        } else {
            Toast.makeText(requireContext(), R.string.date_time_error, Toast.LENGTH_LONG).show();
            return;
        }
        int documentTypeId = regForm.documentType.id;
        int documentIssuerId = regForm.documentIssuer.id;
        int documentCountryId = regForm.documentCountry.id;
        int genderId = regForm.genderId;
        // Dashes and spaces are stripped here and the number is upper-cased below, so "ab 12-34"
        // is sent as "AB1234".
        String documentNumber = regForm.documentNumber.replace("-", "").replace(" ", "");
        // districtId is held as a string in the form; parseInt throws NumberFormatException if it
        // isn't a decimal integer.
        int districtId = Integer.parseInt(regForm.districtId);

        DriverDetails driverDetails = new DriverDetails(documentTypeId, documentIssuerId, documentCountryId, genderId, documentNumber.toUpperCase(), getRegistrationId(), districtId);

        Callback<RegDriverInfoResult> callback = new Callback<RegDriverInfoResult>() {
            @Override
            public void onResponse(Call<RegDriverInfoResult> call, final Response<RegDriverInfoResult> response) {
                final RegDriverInfoResult regResponse = response.body();
                // Progress is hidden before the visibility check, so it is cleared even when the
                // screen is gone.
                hideProgress();

                // A response that arrives after the fragment has left the screen is dropped: no
                // error is shown and the step doesn't change.
                if(!isVisible()){
                    return;
                }

                if (regResponse == null) {
                    showErrorResource(R.string.central_server_access_error);
                    return;
                }
                HRError error = regResponse.error;
                if (error != null) {
                    showError(error.message);
                } else {
                    // Step 4 later sends this driverId with the confirmation code and with the
                    // resend requests.
                    getRegistrationActivity().data.driverId = regResponse.result.driverId;
                    getRegistrationActivity().showStep4();
                }
            }

            @Override
            public void onFailure(Call<RegDriverInfoResult> call, Throwable t) {
                hideProgress();
                showErrorResource(R.string.central_server_access_error);
            }
        };
        // An empty middle name is sent as null rather than as an empty string.
        RegistrationRequest request = new RegistrationRequest(firstName, lastName, "".equals(middleName) ? null : middleName, 0,
                date, phoneNumber, driverDetails, email, App.instance.getPackageName(), null);
        // The request runs asynchronously; the callback above handles both server errors carried
        // in the body and transport failures.
        AppServices.getHrApi().initRegDriverInfo(request).enqueue(callback);
    }
}
