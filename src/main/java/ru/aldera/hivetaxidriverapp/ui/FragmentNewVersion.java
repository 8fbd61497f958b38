/*
 * Warns of a newer app version, using the version name and force-update flag held statically in
 * ApkStorage. When an update is forced, back presses are consumed and the close button quits the
 * app. Otherwise, close removes this fragment. closeApplication tries the main activity first and
 * then ActivityInitPin.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityInitPin;
import ru.aldera.hivetaxidriverapp.util.ApkStorage;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentNewVersion extends BaseFragment {

    @BindView(R.id.alarm_new_version_version)
    TextView alarmNewVersionVersion;

    private void closeApplication() {
        // If getMainActivity returns null, the host is checked for ActivityInitPin. Any other host
        // makes this call do nothing.
        if (getMainActivity() != null) {
            getMainActivity().closeApp();
        } else if (getActivity() instanceof ActivityInitPin) {
            ActivityInitPin _activity = (ActivityInitPin) getActivity();
            if (_activity != null) _activity.closeApp();
        }
    }

    public static FragmentNewVersion newInstance() {
        return new FragmentNewVersion();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true when an update is forced consumes the back press. When no update is
        // forced, the press is reported as unhandled.
        return ApkStorage.forceUpdate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        alarmNewVersionVersion.setText(ApkStorage.newVersionName);
        // For a forced update, the version name set just above is replaced with a fixed message.
        if (ApkStorage.forceUpdate)
            alarmNewVersionVersion.setText(R.string.alarm_force_update);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The fragment inflates its layout here itself rather than through setLayoutId as the
        // other fragments do.
        return inflater.inflate(R.layout.f_alarm_newversion, container, false);
    }

    @OnClick(R.id.alarm_newversion_close)
    void onNewVersionCloseClicked() {
        // A forced update closes the app. Otherwise only this fragment is removed, and only when
        // the main activity is the host.
        if (ApkStorage.forceUpdate)
            closeApplication();
        else if (getMainActivity() != null) getMainActivity().removeFragment(this);
    }

    @OnClick(R.id.alarm_newversion_openmarket)
    void onNewVersionOpenMarketClicked() {
        // Nothing happens when the host is not the main activity.
        if (getMainActivity() != null) getMainActivity().openMarket();
    }
}
