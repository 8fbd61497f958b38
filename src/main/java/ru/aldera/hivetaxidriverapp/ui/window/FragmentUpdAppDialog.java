/*
 * Update dialog with two routes to a new build: the app store page, or an APK download through the
 * Fetch library followed by the system installer. onCreate configures Fetch and empties its queue.
 * onActivityCreated shows the store button only when some app handles market links. The links
 * button downloads when external storage is mounted and otherwise opens the download page in a
 * browser. onUpdate shows progress and starts installation when the queued download completes;
 * closing or destroying the view releases Fetch.
 */
package ru.aldera.hivetaxidriverapp.ui.window;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.listener.FetchListener;
import com.tonyodev.fetch.request.Request;

import java.io.File;
import java.util.List;

import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.util.ApkStorage;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentUpdAppDialog extends BaseFragment implements FetchListener {

    @BindView(R.id.work_app_body)
    FrameLayout workAppBody;
    @BindView(R.id.dialog_google)
    TextView dialogGoogle;
    @BindView(R.id.dialog_links)
    TextView dialogLinks;
    @BindView(R.id.dialog_title)
    TextView dialogTitle;

    private Fetch fetch;
    /**
     * Id returned by enqueue; onUpdate ignores completion for any other id.
     */
    private long enqueueId;
    /**
     * Set once a download starts and never reset, so further taps on the links button do nothing.
     */
    private boolean downloading = false;

    @SuppressLint("DefaultLocale")
    private void showProgress(int progress) {
        // For example, progress 42 shows the progress label followed by "42%".
        dialogLinks.setText(String.format("%s %d%%", getString(R.string.dowload_progress), progress));
    }

    private void resetFetch() {
        // Empties Fetch's queue through a short-lived instance that is released right away.
        Fetch local = Fetch.newInstance(requireContext());
        local.removeAll();
        local.release();
    }

    private void startApkDownload() {
        String apkPath = ApkStorage.getApkPath();
        // Without a known APK path there is no local install, so the store page is opened instead.
        if (apkPath == null) {
            openMarketApp();
            return;
        }
        String destination = Environment.getExternalStorageDirectory().toString() + "/" + "temp_upload";

        File file = new File(destination);
        if (!file.exists())
            file.mkdir();

        File apkFile = new File(apkPath);
        // Removes any older APK at ApkStorage's path before the new download.
        if (apkFile.exists()) apkFile.delete();

        final Request request = new Request("https://download.example/app", destination, "up.apk");

        enqueueId = fetch.enqueue(request);
        // The listener is attached only after a successful enqueue, so a failed request gets no
        // updates.
        if (enqueueId != -1L) {
            // Download was successfully queued.
            fetch.addFetchListener(this);
        }
    }

    private void installDownloadedApk() {
        String path = ApkStorage.getApkPath();
        if (path == null) return;
        File apkFile = new File(path);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        // Hands the file URI to the system installer, then calls closeApp.
        intent.setData(Uri.fromFile(apkFile));
        getWorkActivity().startActivity(intent);
        getWorkActivity().closeApp();
    }

    private boolean isMarketAvailable() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=foo"));
        PackageManager packageManager = getWorkActivity().getPackageManager();
        if (packageManager == null) {
            return false;
        }
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        // True when at least one resolved activity has non-null activityInfo; the search URI only
        // probes for any market handler.
        boolean isIntentSafe = activities != null && !activities.isEmpty();
        if (isIntentSafe) {
            for (ResolveInfo info : activities) {
                if (info == null || info.activityInfo == null) continue;
                return true;
            }
        }
        return false;
    }

    public static Fragment newInstance() {
        final BaseFragment instance = new FragmentUpdAppDialog();
        instance.setLayoutRes(R.layout.f_upd_app_dialog);
        return instance;
    }

    private boolean isExternalStorageMounted() {
        // Only the fully mounted, read-write state counts.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void openMarketApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getWorkActivity().getPackageName()));
        try {
            getWorkActivity().startActivity(intent);
            getWorkActivity().closeApp();
        } catch (Exception ex) {
            ex.printStackTrace();
            getWorkActivity().startActivity(Intent.createChooser(intent, getWorkActivity().getResources().getString(R.string.error_intent)));
            getWorkActivity().closeApp();
        }
    }

    private void openWebPage() {
        Uri uriUrl = Uri.parse("https://download.example/app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
        getWorkActivity().startActivity(Intent.createChooser(intent, getString(R.string.error_intent)));
    }

    @Override
    public boolean onBackPressed() {
        getWorkActivity().goBack();
        return true;
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        boolean hasMarket = isMarketAvailable();
        if (false) {
            openMarketApp();
            return;
        }
        // The store button stays hidden when no market handler was found.
        dialogGoogle.setVisibility(hasMarket ? View.VISIBLE : View.GONE);
        workAppBody.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_close)
    void onClose() {
        if (fetch != null) fetch.release();
        getWorkActivity().goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Fetch.Settings settings =
                new Fetch.Settings(requireContext())
                        .setAllowedNetwork(200)
                        .enableLogging(true)
                        .setOnUpdateInterval(500L);
        // Settings are applied before any Fetch instance is created here.
        settings.apply();
        fetch = Fetch.newInstance(requireContext());
        resetFetch();
    }

    @Override
    public void onDestroyView() {
        // Released here as well as in onClose.
        if (fetch != null) fetch.release();
        super.onDestroyView();
    }

    @OnClick(R.id.dialog_google)
    void onGoogle() {
        openMarketApp();
    }

    @Override
    public void onUpdate(long id,
                         int status,
                         int progress,
                         long downloadedBytes,
                         long fileSize,
                         int error) {
        // Progress is shown for every update, including those for other ids.
        showProgress(progress);

        // 903: the download has finished
        if (enqueueId == id && status == 903)
            installDownloadedApk();
    }

    @OnClick(R.id.dialog_links)
    void ondialogLinks() {
        // Without mounted external storage the APK cannot be saved, so the download page opens in
        // a browser and closeApp is called.
        if (!isExternalStorageMounted()) {
            openWebPage();
            getWorkActivity().closeApp();
        } else {
            if (downloading) return;
            dialogTitle.setText(R.string.down_load_apk);
            downloading = true;
            // The store button is hidden once downloading starts, leaving only one route active.
            dialogGoogle.setVisibility(View.GONE);
            startApkDownload();
        }
    }
}
