/*
 * Base activity that applies appearance settings before any screen is built. The base context is
 * wrapped with Calligraphy for its font handling. onCreate then reloads the settings, sets the
 * chosen theme and applies the display settings before calling super.onCreate.
 */
package ru.aldera.hivetaxidriverapp.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.SettingsPrefs;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class ActivityBase extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Settings are refreshed first so the theme id reflects the current stored values;
        // setTheme only takes effect when it is called before super.onCreate.
        SettingsPrefs settingsPrefs = AppServices.getSettingsPrefs();
        settingsPrefs.refresh();
        setTheme(settingsPrefs.getThemeResId());

        // Devices below API 17 take the legacy apply path.
        if (Build.VERSION.SDK_INT < 17) {
            App.displayHelper.applyLegacy(); //for lower api versions.
        } else{
            App.displayHelper.apply();
        }
        final Configuration override = new Configuration();
        getResources().updateConfiguration(override, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
    }

}
