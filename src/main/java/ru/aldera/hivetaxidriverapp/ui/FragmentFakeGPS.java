/*
 * Blocking dialog shown when a fake location source is detected. On creation it stops location
 * updates and shows an error message. Its button tries to open the system developer settings and
 * then closes the popup and the app. If those settings cannot be opened, or Back is pressed, the
 * process exits.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.gps.LocationSource;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentFakeGPS extends BaseFragment {

    /**
     * The app-wide location source, taken once when the fragment is constructed; only used here to
     * stop updates.
     */
    private final LocationSource presenter = AppServices.getLocationSource();

    @BindView(R.id.dialog_mess)
    TextView dialogMess;

    /*
     ****************************************************************************************
     *
     *      ROUTINE
     *
     ****************************************************************************************
     */

    public static BaseFragment newInstance() {
        BaseFragment f = new FragmentFakeGPS();
        f.setLayoutRes(R.layout.f_fake_gps);
        return f;
    }

    /*
     ****************************************************************************************
     *
     *      LIFECYCLE
     *
     ****************************************************************************************
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Location updates are stopped while this dialog is up, so no further fixes are processed.
        presenter.stopUpdates();

        dialogMess.setText(R.string.errpr_fake_gps);
    }


     /*
     ****************************************************************************************
     *
     *      EVENTS
     *
     ****************************************************************************************
     */


    @OnClick(R.id.dialog_close)
    void dialogClose() {
        // The fragment may already be detached when the click arrives, and then there is no
        // activity to start settings from.
        if(getMainActivity() == null) return;
        try {
            Intent dev = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            getMainActivity().startActivity(dev);
        } catch(Exception e){
            // If the developer settings screen cannot be launched, the process is ended instead of
            // leaving the app running.
            System.exit(0);
        }
        // Checked again because starting another activity can detach this fragment before the next
        // calls.
        if(getMainActivity() == null) return;
        getMainActivity().closePopup();
        getMainActivity().closeApp();
    }

    @Override
    public boolean onBackPressed() {
        // Back ends the process immediately; the return value is only reached if exit does not
        // terminate.
        System.exit(0);
        return true;
    }
}
