/*
 * Full-screen error box for a ServerError. start serializes the error to JSON and launches the box
 * in a new task. onCreate sets the theme, binds the views, subscribes to the app bus and calls
 * showError, which decodes the JSON and picks a layout by error code. Each BusUPDSeconds event
 * counts secondsLeft down, and the box closes on reaching zero or when a close button is pressed.
 */
package ru.aldera.hivetaxidriverapp.ui.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.SettingsPrefs;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.services.EmptyService;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityCrashBox extends AppCompatActivity {

    @BindView(R.id.ac_cont_title)
    View acTitle;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.ac_title)
    TextView title;
    @BindView(com.google.android.material.R.id.message)
    TextView message;
    @BindView(R.id.ac_ic_error_gps)
    View icErrorGps;
    @BindView(R.id.ac_ok_button)
    View okButton;

    /**
     * Number of bus ticks before the box closes; the default of 5 applies to codes that showError
     * does not single out.
     */
    private int secondsLeft = 5;

    private Unbinder unbinder;

    public static void start(Context context, ServerError serverError) {
        // Nothing is shown unless a context is given and App.mode equals 1; the new-task flag lets
        // a non-activity context start the box.
        if(null != context && App.mode == 1) {
            Gson gson = new Gson();
            String error = gson.toJson(serverError);
            context.startActivity(new Intent(context, ActivityCrashBox.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("error", error));
        }
    }

    @OnClick({R.id.order_cancel_back, R.id.ac_ok_button})
    public void onOrderCancelBackClicked() {
        finish();
    }

    private void showError() {
        final String json =  getIntent().getStringExtra("error");

        // With no extra, the box shows the generic server access message with code -1.
        if(json == null) {
            message.setText(getString(R.string.central_server_access_error));
            code.setText(String.format("%d", -1));
            return;
        }

        Gson gson = new Gson();
        ServerError serverError = gson.fromJson(json, ServerError.class);

        // If Gson yields null, the raw JSON text itself is shown as the message.
        if(serverError == null){
            message.setText(json);
            code.setText(String.format("%d", -1));
            return;
        }


        // Code -32599 hides the title row and the code, shows the OK button and stays for 60*5 =
        // 300 ticks.
        if(serverError.code == -32599) {
            secondsLeft = 60*5;
            acTitle.setVisibility(View.GONE);
            code.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            message.setText(serverError.message);
            return;
        }

        // Code -90 hides the code, shows the GPS icon and the title when one is present, and stays
        // 120 ticks; the visibility of the OK button is not changed here.
        if(serverError.code == -90) {
            acTitle.setVisibility(View.VISIBLE);
            secondsLeft = 120;
            code.setVisibility(View.GONE);
            if (serverError.title != null){
                title.setText(serverError.title);
            }
            icErrorGps.setVisibility(View.VISIBLE);
            message.setText(serverError.message);
            return;
        }

        // Any other code shows the title row and the numeric code, hides OK and keeps the 5-tick
        // default.
        okButton.setVisibility(View.GONE);
        acTitle.setVisibility(View.VISIBLE);
        code.setVisibility(View.VISIBLE);
        code.setText(String.format("%d", serverError.code));

        message.setText(serverError.message);
    }

    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds event) {
        // Only an exact hit on zero finishes the box, so a countdown that starts at 5 closes on
        // the fifth event.
        secondsLeft--;
        if (secondsLeft == 0)
            finish();
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = new Intent(this, EmptyService.class);
        intent.putExtra("enabledWindowTaximetr", false);
        intent.putExtra("appIdParent", "AddAddrActivity");
        startService(intent);

        // The theme is set before super.onCreate and setContentView so the crash layout inflates
        // with it.
        SettingsPrefs settingsPrefs = AppServices.getSettingsPrefs();
        settingsPrefs.refresh();
        setTheme(settingsPrefs.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);

        if (getIntent() == null) {
            finish();
            return;
        }

        // Binding and bus registration happen before showError, which needs the bound views.
        unbinder = ButterKnife.bind(this);
        AppServices.getBus().register(this);
        showError();
    }

    @Override
    public void onDestroy() {
        AppServices.getBus().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }
}
