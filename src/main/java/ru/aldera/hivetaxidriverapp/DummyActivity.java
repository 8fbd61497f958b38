/*
 * Placeholder activity that applies the app theme and wraps its context with Calligraphy. Half a
 * second after creation it runs DelayedStart on the main looper through a WeakHandler.
 */
package ru.aldera.hivetaxidriverapp;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;

import com.badoo.mobile.util.WeakHandler;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DummyActivity extends AppCompatActivity {

    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that it applies when the window is
        // created.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        handler.postDelayed(new DelayedStart(this), 500L);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
