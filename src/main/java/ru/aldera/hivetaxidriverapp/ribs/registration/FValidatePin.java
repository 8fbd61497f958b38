/*
 * Collects a four-digit PIN, stores it in the user session, and then either requests socket
 * session authentication or starts driving, depending on whether the app is already started. The
 * fragment reacts to three event bus messages. BusFValidatePin either opens the start screen or
 * shows an error and stops driving, BusNewVersionAvailable switches to the update screen, and
 * BusRestartWsSession repeats the auth request after a delay. Each handler ignores its event while
 * the fragment is not visible.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuth;
import ru.aldera.hivetaxidriverapp.domain.bus.BusFValidatePin;
import ru.aldera.hivetaxidriverapp.domain.bus.BusNewVersionAvailable;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRestartWsSession;
import utils.ViewUtils;
import ru.aldera.hivetaxidriverapp.util.ApkStorage;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FValidatePin extends BaseRegistrationFragment {
    @BindView(R.id.pin_value)
    EditText pinValue;

    public static FValidatePin newInstance() {
        return new FValidatePin();
    }

    @Override
    public boolean onBackPressed() {
        regActivity().showCallsignScreen();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pinValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitPin();
                return true;
            }
            return false;
        });
        // Focus lands on the PIN field as soon as the screen is set up.
        pinValue.requestFocus();
    }

    @Subscribe
    public void onBusFValidatePin(BusFValidatePin busObject) {
        if (!isVisible()) {
            return;
        }

        // A null busObject leaves err null and is therefore handled as success.
        ServerError err = null;
        regActivity().hideProgress();

        if (busObject != null) {
            err = busObject.error;
        }

        // Code -10010 gets the local PIN error text, other errors show the server message, and an
        // error without a message shows nothing. In every error case driving is stopped and the
        // field is cleared for another attempt.
        if (err != null) {
            if (err.code == -10010) {
                regActivity().showError(getString(R.string.title_value_error),
                        getString(R.string.error_pin_value));
            } else if (busObject.error.message != null) {
                regActivity().showError(getString(R.string.title_value_error), busObject.error.message);
            }

            App.instance.stopDriving();
            pinValue.setText("");
        } else {
            // Success opens the start screen, which routes on to the main screen, and finishes the whole registration activity.
            ActivityStart.StartLauncher.INSTANCE.launch(requireContext());
            regActivity().finish();
        }
    }

    @Subscribe
    public void onBusNewVersionAvailable(BusNewVersionAvailable busObject) {
        if (!isVisible()) {
            return;
        }

        // The new-version screen reads from ApkStorage whether the update is required.
        ApkStorage.forceUpdate = busObject.isRequired;
        regActivity().hideProgress();
        regActivity().showNewVersion();
    }

    @Subscribe
    public void onBusRestartWsSession(BusRestartWsSession busObject) {
        if (!isVisible()) {
            return;
        }

        // The request runs on the main handler 5000 ms after the event, whether or not the screen
        // is still visible by then.
        Handler handler = AppServices.mainHandler();
        handler.postDelayed(WSSessionAuth::request, 5000L);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.f_validate_pin, container, false);
        ButterKnife.bind(this, fragmentView);
        // Registering on the event bus is what delivers the three @Subscribe methods above.
        AppServices.eventBus().register(this);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        ViewUtils.hideKeyboard((View) pinValue);
        super.onDestroyView();
    }

    @OnClick(R.id.validate_pin_bask)
    void onPinBask() {
        regActivity().showCallsignScreen();
    }

    /**
     * Checks run in order: "" gets the empty message, then any length other than 4, such as "123"
     * or "12345", gets the length message. This method does not check that the characters are
     * digits.
     */
    private void submitPin() {
        String pin = pinValue.getText().toString();
        if ("".equals(pin)) {
            regActivity().showError(getString(R.string.title_value_error), getString(R.string.error_empty_pin));
            return;
        }
        if (pin.length() != 4) {
            regActivity().showError(getString(R.string.title_value_error),
                    getString(R.string.error_lengh_pin));
            return;
        }

        // The progress indicator shown here is hidden again in onBusFValidatePin and
        // onBusNewVersionAvailable.
        regActivity().showProgress();
        AppServices.userSession().setPin(pin);

        // With App.started true, only WSSessionAuth.request is sent; otherwise startDriving is
        // called on the app instance.
        if (App.started) {
            WSSessionAuth.request();
        } else {
            App.instance.startDriving();
        }
    }
}
