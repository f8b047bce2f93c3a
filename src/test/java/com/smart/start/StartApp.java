/*
 * Runs the app's launch with native graphics against a local backend whose URL is put in the
 * backend.url system property. The main looper is advanced two seconds after the splash is built.
 * If the splash started another activity, that activity is built from the same intent and reported
 * instead. The visible texts are printed depth-first and the decor view is drawn into a PNG. The
 * backend is stopped in finally even when a step throws.
 */
package com.smart.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: `mvn test -Dtest=StartApp` runs the
 * manifest's launcher activity with the backend replacement, lets the splash pass, prints the
 * activity that shows and the texts on its screen, and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port that Backend.start returns is put into the property before any activity is
        // built.
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.Backend.start(0));
        try {
            Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(launch).getNextStartedActivity();
            // If nothing was started in the two seconds, the splash itself is reported. Otherwise
            // the started class is loaded by name and built with that intent, so its extras reach
            // it.
            Activity shown = next == null ? launch
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Showing: " + shown.getClass().getName());
            printTexts(shown.getWindow().getDecorView());
            View root = shown.getWindow().getDecorView();
            // Both sizes are raised to at least 1 because Bitmap.createBitmap rejects a zero width
            // or height, which a decor view that was never laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and opening the stream fails if no
            // target directory exists there.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            backend.Backend.stop();
        }
    }

    private static void printTexts(View view) {
        // Only a TextView that is itself VISIBLE with non-empty text prints. The recursion below
        // visits the children of every ViewGroup whatever its visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
