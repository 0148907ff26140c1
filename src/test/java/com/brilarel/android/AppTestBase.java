package com.brilarel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brilarel.android.activities.LoginActivity;
import com.brilarel.android.databases.BrilarelSQLiteManager;
import com.brilarel.android.dialogs.OkDialog;
import com.brilarel.android.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.SchoolBackend;

/**
 * Runs the backend stand-in on the port of R.array.domains' first entry, past the first run.
 */
public abstract class AppTestBase {

    protected Context context;
    protected Preferences preferences;
    protected SchoolBackend backend;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        preferences = new Preferences(context);
        preferences.setFirstTime(false);
        // The store keeps its first context in a static field, and each test has a new one.
        for (String name : new String[] {"context", "instance"}) {
            Field field = BrilarelSQLiteManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        backend = startBackend(context);
    }

    /** The backend stand-in on its sample data, at the port of this build's first domain. */
    public static SchoolBackend startBackend(Context context) throws IOException {
        String domain = context.getResources().getStringArray(R.array.domains)[0];
        return new SchoolBackend("stubs/backend/school-data.json", Integer.parseInt(domain.split(":")[1]));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static LoginActivity startLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Fills the form and waits for the next screen or a notice; gives the started intent. */
    protected static Intent login(LoginActivity activity, String email, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null || notice(activity) != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected Intent loginAsParent() throws InterruptedException {
        return login(startLogin(), "maria.garcia@example.org", "familia-2024");
    }

    /** Logs in with a guest code from the guest form and waits as login does. */
    protected static LoginActivity loginAsGuest(String code) throws InterruptedException {
        LoginActivity activity = startLogin();
        activity.findViewById(R.id.login_guest_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.guest_code)).setText(code);
        activity.findViewById(R.id.guest_code_button).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null || notice(activity) != null);
        return activity;
    }

    /** The texts of the visible TextViews under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The text of the notice that shows, or null. */
    protected static String notice(Activity activity) {
        OkDialog dialog = (OkDialog) activity.getFragmentManager().findFragmentByTag(OkDialog.TAG);
        Dialog shown = dialog == null ? null : dialog.getDialog();
        return shown == null || !shown.isShowing() ? null : ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
    }
}
