/*
 * Runs the driver registration flow inside one fragment container. onCreate stops DriverService,
 * sets AppSession.registrationActive, shows the callsign screen and then calls AppSession.init.
 * The hosted fragments move the flow along through the public show* methods, and they use
 * showProgress, hideProgress and showError for feedback. Back presses go to the current fragment
 * first. registrationActive is cleared again in closeApp and onDestroy.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.util.AppSession;
import ru.aldera.hivetaxidriverapp.util.ApkStorage;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService;
import ru.aldera.hivetaxidriverapp.DummyActivity;
import ru.aldera.hivetaxidriverapp.ui.FragmentNewVersion;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityInitPin extends AppCompatActivity {
    @BindView(R.id.ap_cont_pin)

    FrameLayout contPin;
    @BindView(R.id.ap_progress_frame)

    FrameLayout progressFrame;

    /**
     * CLEAR_TOP removes any activities above an existing instance. NEW_TASK lets a non-activity
     * context, such as a service or the application, start this screen.
     */
    public static void start(Context _context) {
        Intent intent = new Intent(_context, ActivityInitPin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        AppSession.registrationActive = false;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_init_pin);
        ButterKnife.bind(this);
        // The driver service is stopped before registration begins, so it does not keep running
        // while the driver re-registers.
        stopService(new Intent(this, DriverService.class));
        AppSession.registrationActive = true;
        // The first fragment is queued before AppSession.init runs. The transaction commits
        // asynchronously, so the fragment's views are not yet created at this point.
        showCallsignScreen();
        AppSession.init();

    }

    @Override
    public void onBackPressed() {
        // A pending close request overrides any fragment-level back handling.
        if (ApkStorage.closeRequested) {
            closeApp();
            return;
        }
        Fragment _shown = getSupportFragmentManager().findFragmentById(R.id.ap_cont_pin);
        // The new-version screen is no BaseRegistrationFragment; back there closes the app too.
        BaseRegistrationFragment _validateBaseFragment = _shown instanceof BaseRegistrationFragment ? (BaseRegistrationFragment) _shown : null;
        // handleBackPressed returns true when the fragment consumed the event, for example by
        // stepping back within the flow. Otherwise, or when no registration fragment is shown, the
        // app closes.
        if (_validateBaseFragment == null || !_validateBaseFragment.handleBackPressed()) {
            closeApp();
        }
    }

    public void closeApp() {
        AppSession.registrationActive = false;
        // Stops the driving session, then hands over to DummyActivity before finishing, so the
        // task is not left without an activity.
        App.instance.stopDriving();
        startActivity(new Intent(this, DummyActivity.class));
        finish();
    }

    public void showError(String _title, String _msg) {
        // The OK button has a null listener, so it only dismisses the dialog. Passing a null title
        // gives a dialog with only the message.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.V3OrderDialog).setMessage(_msg).setCancelable(true).setPositiveButton(R.string.ok, null);
        if (_title != null) {
            builder.setTitle(_title);
        }
        builder.create().show();
    }

    public void showCallsignScreen() {
        showFragment(FValidateCallsign.newInstance());
    }

    public void showPinScreen() {
        showFragment(FValidatePin.newInstance());
    }

    public void showNewVersion() {
        showFragment(FragmentNewVersion.newInstance());
    }

    public void showProgress() {
        progressFrame.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressFrame.setVisibility(View.GONE);
    }

    /**
     * replace drops whatever fragment the container held. commitAllowingStateLoss lets the switch
     * happen even after onSaveInstanceState, but the change is then not restored if the activity
     * is recreated.
     */
    private void showFragment(Fragment _fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ap_cont_pin, _fragment)
                .commitAllowingStateLoss();
    }


}
