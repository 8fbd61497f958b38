/*
 * Asks the driver for a four-digit organization code and resolves it through the first central
 * server into a list of API URLs. The URLs are sorted by descending priority, saved in the URL
 * manager, and then the ribs.start ActivityStart is opened. A bad code, a failed request or an
 * empty response clears the input and shows an error dialog. Both the toolbar back button and the
 * system back button open DummyActivity and finish. The activity is registered on the event bus
 * from onCreate until onDestroy.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import config.ServerUrls;
import ru.aldera.hivetaxidriverapp.DummyActivity;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.rest.connection.CentralConnectionsResult;
import ru.aldera.hivetaxidriverapp.data.network.rest.connection.Url;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public final class ActivityStartHiveTaxiDriverApp extends AppCompatActivity {

    @BindView(R.id.ap_progress_frame)
    FrameLayout progressFrame;
    @BindView(R.id.pin_value)
    EditText pinValue;

    private Unbinder unbinder;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window and layout are
        // created.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_preparing_hivetaxi_driverapp);
        unbinder = ButterKnife.bind(this);
        AppServices.eventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        AppServices.eventBus().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.send_pin)
    public void sendPin() {
        // Surrounding spaces are trimmed and do not count toward the four characters.
        final String code = pinValue.getText().toString().trim();
        // Only the length is checked here. An input such as "12a4" passes this check, then fails
        // parseInt and gets the same length error in the catch.
        if (code.length() != 4) {
            pinValue.setError(getString(R.string.error_lenght_code));
        } else {
            try {
                final int codeInt = Integer.parseInt(code);
                // The lookup always goes to the first entry of ServerUrls.CENTRAL_URLS. A code
                // like "0042" is sent as the integer 42.
                AppServices
                        .getUrlManager().getApiCentral(ServerUrls.CENTRAL_URLS[0])
                        .getConnectionsOrgCode(codeInt)
                        .enqueue(new Callback<CentralConnectionsResult>() {
                            @Override
                            public void onResponse(final Call<CentralConnectionsResult> call, final Response<CentralConnectionsResult> response) {
                                final CentralConnectionsResult result = response.body();
                                // A non-2xx status and an empty body are handled the same way as a
                                // network failure.
                                if (!response.isSuccessful() || result == null) {
                                    showCodeError();
                                    return;
                                }
                                final List<Url> urls = result.urls;
                                applyUrls(urls);
                            }

                            @Override
                            public void onFailure(final Call<CentralConnectionsResult> call, final Throwable t) {
                                t.printStackTrace();
                                showCodeError();
                            }
                        });
            } catch (Exception e) {
                pinValue.setError(getString(R.string.error_lenght_code));
            }
        }
    }

    private void showCodeError() {
        // pinValue is null after unbind, so a response arriving after onDestroy shows nothing.
        if (pinValue == null) return;
        pinValue.setText("");
        pinValue.setError(null);
        new AlertDialog
                .Builder(this, R.style.V3OrderDialog)
                .setTitle(R.string.title_value_error)
                .setMessage(R.string.message_error_code)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    private void applyUrls(final List<Url> urls) {
        // The response may arrive after the screen started closing or was destroyed. The URLs are then not saved.
        if (isFinishing() || progressFrame == null) return;
        // The comparator puts higher prio first. Example: prios 1, 5, 3 become 5, 3, 1, and the
        // URL manager receives the URLs in that order.
        if (urls.size() > 1) Collections.sort(urls, (url1, url2) -> url1.prio > url2.prio ? -1 : 1);
        final List<String> urlsStrings = new ArrayList<>();
        for (final Url url : urls) urlsStrings.add(url.url);
        AppServices.getUrlManager().setAPIUrl(urlsStrings);
        progressFrame.setVisibility(View.GONE);
        // This opens ActivityStart from ribs.start, as imported, and not the ActivityStart in this
        // package.
        startActivity(new Intent(this, ActivityStart.class));
        finish();
    }

    @OnClick(R.id.reg_toolbar_back)
    public void closeApp() {
        startActivity(new Intent(this, DummyActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        closeApp();
    }

}
