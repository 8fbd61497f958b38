/*
 * Decides which screen a launch of the app should lead to, then closes itself. onCreate goes
 * straight to routeToNextScreen. A saved registration state sends the driver back into
 * registration; otherwise the start layout is shown and the startup checker runs with a
 * StartupCallback that holds this activity. openWorkOrRegistration picks between start of
 * registration, PIN entry and the work screen. Before the work screen opens, getWorkIntent turns
 * push-notification extras of the launching intent into an entry in the app's shared notification
 * list.
 */
package ru.aldera.hivetaxidriverapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.List;

import ru.aldera.hivetaxidriverapp.network.rest.HRApi;
import ru.aldera.hivetaxidriverapp.ui.ActivityStartHivetaxiDriverapp;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.registration.ActivityInitPin;
import ru.aldera.hivetaxidriverapp.ui.registration.ActivityRegistration;
import ru.aldera.hivetaxidriverapp.ui.registration.ActivityStartRegistration;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Стартовый экран приложения.
 * Предназначен для проверки состояния приложения:
 * онлайн, последнее сохраненное состояние и пр.
 */
public class ActivityStart extends AppCompatActivity {

    /**Запуск*/
    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivityStart.class);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeToNextScreen();
    }

    /**Загрузить список стран*/
    final void loadCountries() {
        HRApi api = ServiceLocator.getApi();
        // Countries already cached, or no API client to ask, both skip the request and route at
        // once; otherwise routing waits for the asynchronous reply handled by CountriesCallback,
        // which receives this activity.
        if(ServiceLocator.getCountries() != null || api == null) {
            routeToNextScreen();
        } else {
            api.getCountries(new CountriesCallback(this));
        }
    }
    /**Ошибка получения списка стран*/
    final void onCountriesError() {
        showToast(getString(R.string.act_start_error_get_countries));
        // The toast is queued and the activity finished before the whole app is told to exit.
        finish();
        App.instance.exit();
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**Решить на какой экран перейти*/
    final void routeToNextScreen() {
        if("ru.aldera.hivetaxidriverapp".equals("ru.aldera.hivetaxidriverapp.yaltaveterok")) {
            List<String> IMIs = ServiceLocator.getAccount().getImeis();
            if (IMIs == null || IMIs.size() <= 0) {
                ActivityStartHivetaxiDriverapp.launch(this);
                finish();
            } else
                openWorkOrRegistration();
        } else
        if(hasRegistrationState()) {
            ActivityRegistration.launch(getApplicationContext());
            finish();
        } else {
            // The layout is set only on this path, the one branch here that does not finish
            // immediately but stays visible while the asynchronous startup check runs.
            setContentView(R.layout.activity_start);
            ServiceLocator.getStartupChecker().check(new StartupCallback(this));
        }
    }

    /**Есть ли сохраненное состояние регистрации?*/
    private boolean hasRegistrationState() {
        SharedPreferences sp = App.instance.getSharedPreferences("regstate", MODE_PRIVATE);
        // Only the presence of the key matters; its stored value is not read here.
        if(sp.contains("state")) {
            return true;
        } else return false;
    }

    final void openStartRegistration() {
        ActivityStartRegistration.launch(getApplicationContext());
        finish();
    }

    final void openWorkOrRegistration() {
        if (!ServiceLocator.getAccount().isRegistered())
            ActivityStartRegistration.launch(getApplicationContext());
        else {
                // Accounts of type car see PIN entry while App.pinEntered is false; every other
                // registered account goes straight to the work screen.
                if(ServiceLocator.getAccount().getType().equals("car") && !App.pinEntered) {
                    ActivityInitPin.launch(getApplicationContext());
                } else {
                    ActivityWork.launch(getApplicationContext(), getWorkIntent());
                }
        }
        // Runs after every branch, so this activity is removed from the back stack once the next
        // screen is launched.
        finish();
    }
    /**
     * Always returns the launching intent unchanged; its effect is the side effect on notification
     * state. Example: extras kind "3", no "text", "gcm.notification.body" "Hello", articleId "42"
     * give message "Hello", id 42 and kind 3, so (42, "Hello", now, 3) is added. Kind "2" instead
     * sets pushKind2Received and adds nothing.
     */
    private Intent getWorkIntent() {
        Intent intent = getIntent();
        String message = null, action = null, articleId = null;
        Bundle bundle = intent.getExtras();
        if (bundle == null || bundle.getString("kind", null) == null)
            return intent;

        action = bundle.getString("kind", null);

        // kind and articleId must hold decimal numbers, since parseInt and parseLong throw
        // NumberFormatException otherwise.
        int kind = 0;
        if(action == null)
            kind = -1;
        else
            kind = Integer.parseInt(action);

        message = bundle.getString("text", null);
        String message2 = bundle.getString("gcm.notification.body", null);
        articleId = bundle.getString("articleId", null);

        // The data-payload "text" wins over the notification body; with neither present nothing is
        // recorded.
        if (message == null && message2 != null)
            message = message2;
        else if (message == null && message2 == null) {
            return intent;
        }

        long currentTime = System.currentTimeMillis();
        long id = 0;
        // Without articleId the notification is stored under id 0.
        if(articleId != null)
            id = Long.parseLong(articleId);
        if(kind != 2) {
            addNotification(id, message, currentTime, kind);
        }
        else
            App.instance.pushKind2Received = true;

        return intent;
    }
   private void addNotification(long id, String message, long currentTime, int kind) {
        // Locks the shared notification list itself, so this add does not interleave with other
        // code that synchronizes on the same object.
        synchronized (App.instance.getNotifications()) {
            App.instance.getNotifications().add(id, message, currentTime, kind);
        }
    }

    @Override
    protected void attachBaseContext(Context ctx) {
        super.attachBaseContext(c.a.a.a.c_2.a(ctx));
    }
}
