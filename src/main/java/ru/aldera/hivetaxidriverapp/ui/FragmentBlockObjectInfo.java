/*
 * Lists every entry of App.instance.blockedApps as a row showing its icon, its name and a settings
 * link. Tapping a settings link opens the system details screen for that package, then shuts down
 * the app and ends the process. The back key and the exit row both call the host activity's
 * closeApp.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.model.BlockedApp;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentBlockObjectInfo extends BaseFragment {

    @BindView(R.id.blockListLinearLayout)
    LinearLayout blockListLinearLayout;

    public FragmentBlockObjectInfo() {}

    public static BaseFragment newInstance() {
        final BaseFragment fragment = new FragmentBlockObjectInfo();
        // The layout is chosen through setLayoutRes instead of an inflate override, so use
        // newInstance to create this fragment.
        fragment.setLayoutRes(R.layout.block_info_fragment);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        getHostActivity().closeApp();
        // Returning true marks the back press as handled here.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Old rows are removed first, so re-creating the fragment's activity does not add
        // duplicate rows.
        blockListLinearLayout.removeAllViews();
        // Отобразить список заблокированых приложений
        for(BlockedApp app : App.instance.blockedApps) {
            // Inflated with attachToRoot false so the parent's layout params apply. The row is
            // added explicitly at the end of the loop.
            View row = LayoutInflater.from(blockListLinearLayout.getContext()).inflate(R.layout.row_block_app_item, blockListLinearLayout, false);
            String appNamme = app.appName;
            Drawable appIcon = app.icon;
            String packageName = app.packageName;

            ImageView appIconImageView = row.findViewById(R.id.appIconImageView);
            TextView appNamebextView = row.findViewById(R.id.appNametextView);
            TextView settingsTextView = row.findViewById(R.id.settingsTextView);

            appIconImageView.setImageDrawable(appIcon);
            appNamebextView.setText(appNamme);
            settingsTextView.setOnClickListener(v -> {
                // Переходим к настройке запрещенного приложения
                startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"+packageName)));
                // The settings screen is started before the shutdown and System.exit, so it stays
                // open after the process ends.
                App.instance.shutdown();
                // Выходим из приложения
                System.exit(0);
            });

            blockListLinearLayout.addView(row);
        }
    }

    @OnClick(R.id.exitLinearLayout)
    void onExitLinearLayout() {
        getHostActivity().closeApp();
    }
}
