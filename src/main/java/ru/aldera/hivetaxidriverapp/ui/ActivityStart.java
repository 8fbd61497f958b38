/*
 * Decides which screen the driver app opens at launch. initScreen can run several times:
 * loadOrganizations and loadCountries store their results in static AppServices state and then
 * call initScreen again, which then gets past the step that was missing. A saved registration
 * state leads to ActivityRegistration. Otherwise the local server list is requested, countries are
 * loaded if needed, and routeToNextScreen picks registration, PIN setup or the work screen. A
 * failed organizations or countries load shows a toast, finishes the activity and shuts the app
 * down.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConfig;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.organizations.Organization;
import ru.aldera.hivetaxidriverapp.ui.registration.ActivityInitPin;
import ru.aldera.hivetaxidriverapp.ui.registration.ActivityRegistration;
import ru.aldera.hivetaxidriverapp.ui.registration.ActivityStartRegistration;
import ru.aldera.hivetaxidriverapp.ui.registration.serverslist.FragmentServersList;
import ru.aldera.hivetaxidriverapp.ui.registration.model.CountriesResponse;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public final class ActivityStart extends AppCompatActivity {

    @BindView(R.id.pb_start_activity)
    ProgressBar progressBar;

    /**
     * Created only in routeToNextScreen and cancelled in onDestroy, so the account-id polling
     * stops once the activity is destroyed.
     */
    private Timer timer;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context with Calligraphy lets that library apply its font handling to
        // every view inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreen();
    }

    private void initScreen() {
        // initScreen re-runs after each async load, so the layout is set and bound again each time
        // and progressBar always points at the current layout.
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        // A null list means organizations have not been loaded in this process. The multiple flag
        // is reset here and set to true only when the loaded list has more than one entry.
        if (AppServices.organizations == null) {
            AppServices.settings().setMultipleOrganizations(false);
            // With no organizations URL configured, the app's own package becomes the organization
            // package and no request is made.
            if (AppConfig.organizationsUrl != null) {
                loadOrganizations();
                return;
            }
            AppServices.settings().setOrganizationPackage(getApplication().getPackageName());
        }
        // Any value under "state" in the "regstate" preferences sends the user straight to
        // ActivityRegistration, skipping both the server list and the country loading.
        if (App.instance.getSharedPreferences("regstate", Context.MODE_PRIVATE).contains("state")) {
            ActivityRegistration.start(getApplicationContext());
            finish();
        } else {
            AppServices.centralLoginHelper().requestLocalServerList(new CentralLoginHelper.Listener() {
                @Override
                public void onGotServerList(final List<String> servers) {
                    // When countries are missing, loadCountries stores them and calls initScreen
                    // again, so this listener runs a second time and then reaches
                    // routeToNextScreen.
                    if (AppServices.getCountries() == null)
                        loadCountries();
                    else
                        routeToNextScreen();
                }

                @Override
                public void onError() {
                    // When the server list cannot be obtained, the flow falls back to the
                    // registration start screen.
                    ActivityStartRegistration.start(ActivityStart.this);
                    finish();
                }
            });
        }
    }

    /**
     * The list size decides the organization package. With 0 entries the app's own package is
     * used, with 1 entry that organization's package is used, and a saved package is kept in both
     * cases. With 2 or more entries the multiple flag is set, and a saved package continues as
     * usual; without one the user picks from FragmentServersList.
     */
    private void loadOrganizations() {
        final Callback<List<Organization>> callback = new Callback<List<Organization>>() {
            @Override
            public void onResponse(final Call<List<Organization>> call, final Response<List<Organization>> response) {
                final List<Organization> organizations = response.body();
                // Stored even when null, and stored before the checks, so the initScreen calls
                // below skip loading organizations again.
                AppServices.organizations = organizations;
                final String savedPackage = AppServices.settings().getOrganizationPackage();
                // A response without a body counts as failure, the same as a network error.
                if (null == organizations) {
                    Toast.makeText(ActivityStart.this, R.string.act_start_error_get_countries, Toast.LENGTH_LONG).show();
                    finish();
                    App.instance.shutdown();
                } else {
                    if (organizations.size() == 0) {
                        if (savedPackage == null) {
                            AppServices.settings().setOrganizationPackage(getApplication().getPackageName());
                        }
                        initScreen();
                    } else if (organizations.size() == 1) {
                        if (savedPackage == null) {
                            AppServices.settings().setOrganizationPackage(organizations.get(0).packageName);
                        }
                        initScreen();
                    } else {
                        AppServices.settings().setMultipleOrganizations(true);
                        if (savedPackage != null) {
                            initScreen();
                        } else {
                            final ArrayList<String> titles = new ArrayList<>();
                            for (final Organization organization : organizations) {
                                titles.add(organization.orgName);
                            }
                            progressBar.setVisibility(View.GONE);
                            // The response can arrive after the activity state has been saved.
                            // commitAllowingStateLoss avoids the IllegalStateException a plain
                            // commit would throw in that case.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.start_activity_container, FragmentServersList.newInstance(titles))
                                    .commitAllowingStateLoss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(final Call<List<Organization>> call, final Throwable t) {
                Toast.makeText(ActivityStart.this, R.string.act_start_error_get_countries, Toast.LENGTH_LONG).show();
                finish();
                App.instance.shutdown();
            }
        };
        AppServices.organizationsApi().getOrganizationsList().enqueue(callback);
    }

    /**
     * Skips the request when countries are already stored or hrApi() returns null, and goes
     * straight on to routeToNextScreen. A missing or empty list counts as failure and closes the app.
     */
    private void loadCountries() {
        final HRApi restService = AppServices.hrApi();
        if (AppServices.getCountries() == null && restService != null) {
            restService.getCountries().enqueue(new Callback<CountriesResponse>() {
                @Override
                public void onResponse(final Call<CountriesResponse> call, final Response<CountriesResponse> response) {
                    final CountriesResponse body = response.body();
                    if (body == null || body.countries == null || body.countries.size() == 0) {
                        Toast
                                .makeText(ActivityStart.this, R.string.load_countries_error_message, Toast.LENGTH_LONG)
                                .show();
                        finish();
                        App.instance.shutdown();
                    } else {
                        // initScreen then asks for the server list again and, with countries now
                        // present, goes on to routeToNextScreen.
                        AppServices.setCountries(body.countries);
                        initScreen();
                    }
                }

                @Override
                public void onFailure(final Call<CountriesResponse> call, final Throwable t) {
                    t.printStackTrace();
                    Toast
                            .makeText(ActivityStart.this, R.string.act_start_error_get_countries, Toast.LENGTH_LONG)
                            .show();
                    finish();
                    App.instance.shutdown();
                }
            });
        } else {
            routeToNextScreen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The checks run in a fixed order. An unregistered user goes to ActivityStartRegistration. The
     * "car" auth type without an initialized PIN goes to ActivityInitPin. Only after both pass are
     * the services started and the work screen awaited.
     */
    private void routeToNextScreen() {
        if (!AppServices.settings().isRegistered()) {
            ActivityStartRegistration.start(getApplicationContext());
            finish();
        } else {
            if (AppServices.settings().getAuthType().equals("car") && !App.pinInitialized) {
                ActivityInitPin.start(getApplicationContext());
                finish();
            } else {
                App.instance.startServices();
                timer = new Timer();
                // Poll every second until the account id is known, then open the work screen
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (AppServices.account().id != -1) {
                            // run executes on the Timer's background thread, so launch and finish
                            // are called from there. cancel stops this task, so the work screen is
                            // opened only once.
                            ActivityWork.launch(getApplicationContext(), buildLaunchIntent());
                            cancel();
                            finish();
                        }
                    }
                }, 0, 1000);
            }
        }
    }

    /**
     * Records push data carried by the launch intent and returns that same intent. Example: kind
     * "3", text "Hi", articleId "42" adds (42, "Hi", now, 3) to the notification store. Kind "2"
     * only sets pendingPush. A missing articleId becomes 0. kind and articleId must be decimal
     * strings, or parseInt or parseLong throws NumberFormatException.
     */
    private Intent buildLaunchIntent() {
        final Intent i = getIntent();
        final Bundle extras = i.getExtras();
        if (extras != null && extras.getString("kind", null) != null) {
            String kind_s = extras.getString("kind", null);
            int kind = kind_s == null ? -1 : Integer.parseInt(kind_s);
            String text = extras.getString("text", null);
            // Falls back to the notification body extra when there is no "text" extra. With
            // neither present, nothing is recorded.
            if (text == null) {
                text = extras.getString("gcm.notification.body", null);
            }
            if (text == null) {
                return i;
            }
            final long cur_time = System.currentTimeMillis();
            final String articleId_s = extras.getString("articleId", null);
            long articleId = articleId_s != null ? Long.parseLong(articleId_s) : 0;
            if (kind != 2) {
                addNotification(articleId, text, cur_time, kind);
            } else {
                App.instance.pendingPush = true;
            }
        }
        return i;
    }

    /**
     * The intent has no extras, so a start through this method records no push data in
     * buildLaunchIntent.
     */
    public static void start(final Context context) {
        final Intent intent = new Intent(context, ActivityStart.class);
        context.startActivity(intent);
    }

    private void addNotification(final long articleId, final String message, final long cur_time, final int kind) {
        // The add runs while holding the store's own monitor, so it cannot interleave with other
        // code that locks the same object.
        synchronized (AppServices.notificationStore()) {
            AppServices.notificationStore().add(articleId, message, cur_time, kind);
        }
    }
}
