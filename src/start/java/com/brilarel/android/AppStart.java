package com.brilarel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.SchoolBackend;

/**
 * The app's start, not a test: with the backend stand-in on this machine, it launches the
 * manifest's launcher activity in Robolectric as a new install would, follows the screens that
 * hand on to another, and prints the screen that shows and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SchoolBackend backend = AppTestBase.startBackend(context);
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = null;
            while (intent != null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(screen, intent).setup().get();
                intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            System.out.println("Texts: " + AppTestBase.texts(activity.getWindow().getDecorView()));
        } finally {
            backend.stop();
        }
    }
}
