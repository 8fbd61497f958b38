/*
 * Blocking screen for missing location: onBackPressed always reports the press as handled. The
 * buttons call closeApp, open the system location settings and then call closeApp, or play a
 * tutorial video.
 */
package ru.aldera.hivetaxidriverapp.ui.window;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentGPSStatus extends BaseFragment {
    @BindView(R.id.error_upd)
    LinearLayout errorUpd;
    @BindView(R.id.error_exit)
    LinearLayout errorExit;

    public static BaseFragment newInstance() {
        final BaseFragment instance = new FragmentGPSStatus();
        instance.setLayoutRes(R.layout.f_gpsstatus);
        return instance;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @OnClick(R.id.error_exit)
    void onExit() {
        getWorkActivity().closeApp();
    }

    @OnClick(R.id.error_upd)
    void onUpd() {
        getWorkActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        getWorkActivity().closeApp();
    }

    @OnClick(R.id.error_button_ytube)
    void onYo() {
        try {
            // Tries the YouTube app scheme first; if no app handles it, the
            // ActivityNotFoundException branch opens the web watch page for the same video id.
            Uri uri = Uri.parse("vnd.youtube:" + getString(R.string.youtube_error_gps_showtutorial));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException exc) {
            exc.printStackTrace();
            Uri uri = Uri.parse("http://www.youtube.com/watch?v=" + getString(R.string.youtube_error_gps_showtutorial));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
