/*
 * Drives LoginActivity under Robolectric against the backend that AppTestBase starts. It covers
 * where the screen hands on at start, parent and guest login, refused logins, the forgot-password
 * request, the contact link, back navigation and the language choice. Each test checks the next
 * started intent and what was stored: preferences, the children store and what the backend
 * recorded. Network answers are awaited by idling the main looper until a next activity or a
 * notice appears.
 */
package com.brilarel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.brilarel.android.activities.LoginActivity;
import com.brilarel.android.activities.MainActivity;
import com.brilarel.android.activities.TutorialActivity;
import com.brilarel.android.databases.BrilarelSQLiteManager;
import com.brilarel.android.dialogs.OkDialog;
import com.brilarel.android.dialogs.WaitDialogFragment;
import com.brilarel.android.fragments.LoginAsGuestFragment;
import com.brilarel.android.fragments.LoginFragment;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    @Test
    public void newInstallOpensTutorialAndStoredCredentialsOpenMain() {
        // With the first-run flag set, the screen goes straight to the tutorial and finishes
        // itself.
        preferences.setFirstTime(true);
        LoginActivity activity = startLogin();
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Once the flag is cleared and both credentials are stored, the screen skips its form and
        // opens main.
        preferences.setFirstTime(false);
        preferences.write("username", "mgarcia");
        preferences.write("api_key", "k");
        activity = startLogin();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void parentLoginStoresTheFamilyAndOpensMain() throws Exception {
        Intent next = loginAsParent();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The store is bound to this test's context again before its static reads.
        BrilarelSQLiteManager.getInstance(context);
        // The sample family has two children, and child 101 must come back with its classroom.
        assertEquals(2, BrilarelSQLiteManager.getChildren().size());
        assertEquals("1º A", BrilarelSQLiteManager.getChild(101).getClassroom());
        // The device token must reach the backend under the username that login returned.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.devices.get("mgarcia"));
        assertTrue(preferences.readBoolean("is_parent"));
        // The stored domain is the build's first domains entry; its part after ":" is the port the
        // backend listens on, 8742 here.
        assertEquals("localhost:8742", preferences.read("school_domain"));
        assertEquals("#2E7D32", preferences.read("school_color"));
        // The URLs from the login answer are stored as JSON and read back here.
        assertEquals("http://localhost:8742/web/menus/", preferences.readAPIUrls().getMenus());
        // A release build logs no password, auth header or api key.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("familia-2024") || item.msg.contains("Authorization") || item.msg.contains(preferences.read("api_key")));
        }
    }

    @Test
    public void refusedLoginsStoreNothing() throws Exception {
        // Each refusal is a different case: an account that is not a parent, a parent refused as
        // not belonging to this app, and a wrong password.
        LoginActivity activity = assertRefused("jose.lopez@example.org", "docente-2024", R.string.not_parent);
        // One notice at a time: a second one is not shown over the first.
        activity.showNotification(R.string.request_restore);
        // A second notice must not replace the first, so the text stays not_parent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.not_parent), notice(activity));
        ((AlertDialog) ((OkDialog) activity.getFragmentManager().findFragmentByTag(OkDialog.TAG)).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing OK and idling dismisses the notice, so notice then gives null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notice(activity));

        assertRefused("pilar.martin@example.org", "familia-2024", R.string.not_this_app);
        assertRefused("maria.garcia@example.org", "wrong", R.string.error_login_try_again);
    }

    private LoginActivity assertRefused(String email, String password, int message) throws Exception {
        LoginActivity activity = startLogin();
        // No activity was started, and after a refusal both the username and the children store
        // must stay empty.
        assertNull(login(activity, email, password));
        assertEquals(activity.getString(message), notice(activity));
        assertEquals("", preferences.read("username"));
        BrilarelSQLiteManager.getInstance(context);
        assertTrue(BrilarelSQLiteManager.getChildren().isEmpty());
        return activity;
    }

    @Test
    public void guestCodeStoresItsOneChild() throws Exception {
        // is_parent is set first so the test proves that guest login clears it.
        preferences.writeBoolean("is_parent", true);
        LoginActivity activity = loginAsGuest("LUC-4821");

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        BrilarelSQLiteManager.getInstance(context);
        assertEquals(101, (int) BrilarelSQLiteManager.getChildren().get(0).getId());
        assertEquals(1, BrilarelSQLiteManager.getChildren().size());
        assertFalse(preferences.readBoolean("is_parent"));
        // A guest device is recorded under a key built from its code.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.devices.get("guest-LUC-4821"));

        // Clearing the username lets the next login screen show its form instead of opening main.
        preferences.write("username", "");
        activity = loginAsGuest("NOPE-0000");
        assertEquals(activity.getString(R.string.error_login_try_again), notice(activity));
    }

    @Test
    public void forgotPasswordIsRecordedAndNoticed() throws Exception {
        LoginActivity activity = startLogin();
        // The wait dialog changes its text in place.
        activity.showProgressDialog("uno");
        shadowOf(Looper.getMainLooper()).idle();
        WaitDialogFragment wait = (WaitDialogFragment) activity.getFragmentManager().findFragmentByTag(WaitDialogFragment.TAG);
        // A second call must keep the same fragment under its tag and show the new text.
        activity.showProgressDialog("dos");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(wait, activity.getFragmentManager().findFragmentByTag(WaitDialogFragment.TAG));
        assertTrue(texts(wait.getDialog().getWindow().getDecorView()).contains("dos"));
        // The wait dialog is hidden so the later await only watches for the notice.
        activity.hideProgressDialog();

        activity.findViewById(R.id.login_forgot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.forgot_email)).setText("maria.garcia@example.org");
        activity.findViewById(R.id.forgot_email_button).performClick();
        await(() -> notice(activity) != null);

        assertEquals(activity.getString(R.string.request_restore), notice(activity));
        // The backend must hold exactly one restore request, for the typed email.
        assertEquals(Collections.singletonList("maria.garcia@example.org"), backend.restoreRequests);
    }

    @Test
    public void contactOpensTheContactPage() {
        LoginActivity activity = startLogin();
        activity.findViewById(R.id.login_contact).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(context.getString(R.string.contact_url), intent.getDataString());
    }

    @Test
    public void backPopsTheGuestFormThenCloses() {
        LoginActivity activity = startLogin();
        // The guest form goes on the back stack, so back returns to the login form.
        activity.findViewById(R.id.login_guest_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof LoginAsGuestFragment);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        assertFalse(activity.isFinishing());

        // With the back stack empty, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingEnglishShowsEnglish() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("Entrar", ((Button) controller.get().findViewById(R.id.login_button)).getText().toString());

        ((Spinner) controller.get().findViewById(R.id.login_language)).setSelection(2);
        // Idling lets the spinner report the pick, and LoginFragment stores "en" and recreates.
        // The button is then looked up again and must read in English.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("en", preferences.read("language"));
        assertEquals("Log in", ((Button) controller.get().findViewById(R.id.login_button)).getText().toString());
    }
}
