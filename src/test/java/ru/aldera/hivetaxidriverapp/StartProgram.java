/*
 * A runnable start-up of the app under Robolectric with native graphics, not an assertion-based
 * test. It starts the stub servers, launches the launcher activity, and then follows each started
 * activity until none is started within ten seconds. Finally it prints every visible text of the
 * last screen and renders that screen into a 480×800 PNG under target/screenshots.
 */
package ru.aldera.hivetaxidriverapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test): the stub servers on loopback, then the app from its
 * launcher activity, following the activities it opens; prints the screen's texts and writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        System.out.println("stub servers on " + Harness.server().baseUrl());
        // setup() drives the activity through create, start and resume, so the launcher's own
        // start logic runs.
        Activity activity = Robolectric.buildActivity(ActivityStart.class).setup().get();
        Intent next;
        while (true) {
            Intent[] started = new Intent[1];
            // Polls for up to ten seconds for the next activity the app asked to start; the
            // one-element array carries it out of the lambda.
            Harness.idleUntil(10000, () ->
                    (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            next = started[0];
            // Stops at a timeout (null) or at an intent without an explicit component, which
            // cannot be built here.
            if (next == null || next.getComponent() == null) break;
            // Resolves the target class by name and builds it with the same intent, so its extras
            // reach the new activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        // Always false, so this only idles one second to let the final screen settle before
        // reading it.
        Harness.idleUntil(1000, () -> false);
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view has not been laid out by a real window, so it is measured and laid out at
        // exactly the bitmap's 480×800 before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        // Creates target/screenshots if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Skips invisible and gone views together with their whole subtree, so hidden texts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
