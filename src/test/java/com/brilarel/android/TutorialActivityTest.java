/*
 * Robolectric tests of the tutorial: a splash, a pager of five steps moved by a next button, and a
 * dismiss button whose target depends on the stored credentials. startTutorial builds the activity
 * and taps past the splash. click taps a view and then idles the main looper. Each test sets the
 * first-run flag in the shared preferences itself and checks the started activity through the
 * shadow.
 */
package com.brilarel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brilarel.android.activities.LoginActivity;
import com.brilarel.android.activities.MainActivity;
import com.brilarel.android.activities.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest extends AppTestBase {

    private static TutorialActivity startTutorial() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        click(activity, R.id.tutorial_splash);
        return activity;
    }

    private static void click(TutorialActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click queued on the main looper, so the pager position and the started
        // activity are checked after they change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunWalksFiveStepsThenLogsIn() {
        preferences.setFirstTime(true);
        TutorialActivity activity = startTutorial();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorial_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tutorial_splash).getVisibility());

        // Four taps move from page 0 to page 4, the last of the five steps. The fifth tap below
        // then ends the tutorial.
        for (int i = 0; i < 4; i++) {
            click(activity, R.id.tutorial_next);
        }
        ViewPager pager = activity.findViewById(R.id.tutorial_viewpager);
        assertEquals(4, pager.getCurrentItem());
        assertTrue(texts(pager).contains(activity.getResources().getStringArray(R.array.tutorial_steps)[4]));
        // On the last page the next button reads "Terminar", and dismiss is INVISIBLE rather than
        // GONE.
        assertEquals("Terminar", ((TextView) activity.findViewById(R.id.tutorial_next)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tutorial_dismiss).getVisibility());

        click(activity, R.id.tutorial_next);
        // Finishing clears the first-run flag. No credentials are written in this test, and the
        // expected next screen is login.
        assertFalse(preferences.isFirstTime());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissOpensMainWithCredentialsAndLaterJustCloses() {
        preferences.setFirstTime(true);
        // With a stored username and api_key, dismiss is expected to open MainActivity.
        preferences.write("username", "mgarcia");
        preferences.write("api_key", "k");
        TutorialActivity activity = startTutorial();
        click(activity, R.id.tutorial_dismiss);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // No preference changes between the two runs. The second dismiss starts nothing and only
        // finishes, so the difference comes from state the first run left behind.
        activity = startTutorial();
        click(activity, R.id.tutorial_dismiss);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
