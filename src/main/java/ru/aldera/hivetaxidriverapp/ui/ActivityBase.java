/*
 * Serves as the base for app activities. Before the activity is created it refreshes and applies
 * the theme and applies the locale. After creation it fetches the countries list if ServiceLocator
 * has none yet. It also offers a long toast helper and a helper that opens a YouTube video by id.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.network.rest.HRApi;
import ru.aldera.hivetaxidriverapp.radius.ThemeManager;

public abstract class ActivityBase extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final ThemeManager themeManager = ServiceLocator.getThemeManager();
        themeManager.update();
        setTheme(themeManager.getThemeRes());
        // Below API 17 the legacy locale path is used; newer versions use applyLocale.
        if (Build.VERSION.SDK_INT < 17) {
            App.instance.applyLegacyLocale();
        } else {
            App.instance.applyLocale();
        }

        Configuration config = new Configuration();
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());


        super.onCreate(savedInstanceState);
        loadCountries();

    }

    public void loadCountries() {
        final HRApi api = ServiceLocator.getApi();

        // The request only goes out when no countries are held yet and an api exists, so later
        // activities skip it once the countries are loaded.
        if (ServiceLocator.getCountries() == null && api != null) {
            api.getCountries(new CountriesCallback(this));
        }
    }

    public void showToast(String item) {
        Toast.makeText(ServiceLocator.getContext(), item, Toast.LENGTH_LONG).show();
    }

    public void openYoutubeVideo(String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));

        try {
            // The YouTube app's scheme is tried first. When no app handles it, the web watch page
            // for the same id is opened, and that second call is not guarded.
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }
}
