/*
 * Lets the driver enter a numeric callsign while showing the details of a car fetched from the
 * server. When the activity is created, loadCarInfo requests the car over the HR API with HMAC
 * date and authentication headers and fills the brand, model, color and formatted plate fields.
 * Submitting the callsign, with either the Done key or the send button, parses it as a long and
 * calls findDriverByCallsign. On success, the returned driver id is stored in the user session and
 * the activity switches to the PIN screen. Network failures from both requests go through
 * handleRequestFailure, which either reports a server access error or repeats the car request.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.CountryUtils;
import ru.aldera.hivetaxidriverapp.data.network.HiveHmac;
import utils.ViewUtils;
import registration.NetworkUtils;
import registration.CarInfo;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FValidateCallsign extends BaseRegistrationFragment {

    /**
     * These four fields are filled by ButterKnife.bind in onCreateView, so they are usable from
     * onActivityCreated on.
     */
    @BindView(R.id.callsign_value)
    EditText callsignValue;

    @BindView(R.id.fvc_brand_name_and_model_name)
    TextView brandAndModel;

    @BindView(R.id.fvc_color_name)
    TextView colorNameCar;

    @BindView(R.id.fvc_regnum_value)
    TextView regnumValue;


    public static FValidateCallsign newInstance() {
        return new FValidateCallsign();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Done key on the soft keyboard submits exactly like the send button; returning true
        // consumes the action, and every other action falls through to default handling.
        callsignValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendFvPin();
                return true;
            }
            return false;
        });
        // The car request starts as soon as the activity exists, before the driver has typed
        // anything.
        loadCarInfo();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_validate_callsign, container, false);
        ButterKnife.bind(this, view);
        AppServices.eventBus().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        ViewUtils.hideKeyboard((View) callsignValue);
        super.onDestroyView();
    }

    /**
     * Empty input gets its own message. Anything Long.parseLong rejects, such as "12a", " 42" or a
     * value above 9223372036854775807, lands in the catch and shows the format error instead.
     */
    @OnClick(R.id.send_fv_pin)
    void sendFvPin() {
        String pin = callsignValue.getText().toString();
        if ("".equals(pin)) {
            regActivity().showError(getString(R.string.title_value_error), getString(R.string.error_empty_pin));
            return;
        }

        // The catch also spans findDriverByCallsign, so an exception raised while starting the
        // request is reported as a format error too.
        try {
            findDriverByCallsign(Long.parseLong(pin));
        } catch (Exception ex) {
            ex.printStackTrace();
            regActivity().showError(getString(R.string.title_value_error), getString(R.string.f_v_c_error_value_format));
        }
    }

    private void showCarDetails(CarInfo.Car car) {
        String brandName = car.brandName;
        String colorName = car.colorName;
        String modelName = car.modelName;

        // Brand and model are joined with one space, so brand X and model Y give "X Y"; a null
        // part is printed as "null" by String.format.
        brandAndModel.setText(String.format("%s %s", brandName, modelName));
        colorNameCar.setText(colorName);

        showRegnum(car.regnum);
    }

    private void showRegnum(String regnumValueText) {
        // The plate text is recolored each time it is shown, before the number formatted by
        // CountryUtils replaces it.
        regnumValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_white));
        regnumValue.setText(CountryUtils.formatRegNumber(regnumValueText));
    }


    /**
     * Shows a server access error if the current local URL was invalidated,
     * otherwise loads the car info again.
     */
    private void handleRequestFailure() {
        // Callbacks can land after the fragment has left the screen or the activity is closing.
        // Nothing is touched then. (The car request starts with the screen, so its answer can come
        // before the window is shown: isAdded, not isVisible.)
        if (!isAdded()) {
            return;
        }
        if (regActivity().isFinishing()) {
            return;
        }
        regActivity().hideProgress();
        // When invalidateCurrentLocalUrl returns true, the method ends with a toast. When it
        // returns false, the car info is reloaded, so a failing car request keeps retrying until
        // that call returns true. A failed callsign lookup also arrives here and reloads the car
        // info rather than repeating the lookup.
        if (AppServices.getUrlManager().invalidateCurrentLocalUrl()) {
            Toast.makeText(requireContext(), R.string.central_server_access_error,
                           Toast.LENGTH_LONG).show();
        } else {
            loadCarInfo();
        }
    }

    private void loadCarInfo() {
        // The signature covers only the method and path; the Date and Authentication values from
        // this map are passed as request headers. The map is built before the finishing check, so
        // it is computed even when no request follows.
        Map<String, String> header = HiveHmac.headerAuthorization("GET", "/api/driver-app/1.0/car");

        if (regActivity().isFinishing()) {
            return;
        }
        regActivity().showProgress();
        AppServices.getHrApi().getCarInfo(header.get("Date"), header.get("Authentication"))
                .enqueue(new Callback<CarInfo>() {
                    @Override
                    public void onResponse(Call<CarInfo> call, Response<CarInfo> response) {
                        // The body is read before the lifecycle checks. A null body, as Retrofit
                        // returns for a non-success HTTP status, is handled like an error payload
                        // below.
                        CarInfo carInfoResponse = response.body();
                        if (!isAdded()) {
                            return;
                        }

                        if (regActivity().isFinishing()) {
                            return;
                        }
                        regActivity().hideProgress();
                        if (carInfoResponse == null || carInfoResponse.error != null) {
                            regActivity().showError(getString(R.string.title_value_error),
                                          getString(R.string.error_get_car_value));
                            return;
                        }

                        CarInfo.Car car = carInfoResponse.car;

                        showCarDetails(car);
                    }

                    @Override
                    public void onFailure(Call<CarInfo> call, Throwable t) {
                        t.printStackTrace();
                        handleRequestFailure();
                    }
                });
    }

    private void findDriverByCallsign(long callsign) {
        if (regActivity().isFinishing()) {
            return;
        }
        regActivity().showProgress();
        // The signed path does not include the callsign, which initFindDriver receives as its own
        // argument next to the headers.
        Map<String, String> header = HiveHmac.headerAuthorization("GET", "/api/driver-app/1.0/driver/find-driver");

        AppServices.getHrApi().initFindDriver(header.get("Date"), header.get("Authentication"), callsign)
                .enqueue(new Callback<NetworkUtils>() {
                    @Override
                    public void onResponse(Call<NetworkUtils> call, Response<NetworkUtils> response) {
                        NetworkUtils callsignResponse = response.body();
                        // Unlike the car callback, this one requires the fragment to be visible,
                        // so an answer that arrives while the screen is hidden leaves the progress
                        // indicator showing.
                        if (!isVisible()) {
                            return;
                        }

                        regActivity().hideProgress();
                        if (callsignResponse == null || callsignResponse.error != null) {
                            regActivity().showError(getString(R.string.title_value_error),
                                            getString(R.string.error_callsign_value));
                            return;
                        }

                        // Only the data part of the response is passed on, and only its id is
                        // used.
                        applyCallsignData(callsignResponse.data);
                    }

                    @Override
                    public void onFailure(Call<NetworkUtils> call, Throwable t) {
                        t.printStackTrace();
                        handleRequestFailure();
                    }
                });
    }

    private void applyCallsignData(NetworkUtils.Data callsignData) {
        // The id is stored in the user session before the PIN screen is opened.
        AppServices.userSession().setCarDriverId(callsignData.id);
        regActivity().showPinScreen();
    }

}
