/*
 * Robolectric tests of the main screen's side menu and web view, of its toolbar colouring and of
 * the guest-code screen. Each test logs in through a helper inherited from AppTestBase, builds an
 * activity with Robolectric and clicks its views. It then reads the result from shadows (the web
 * view's last loaded URL, the next started activity), from the clipboard or from the shared
 * preferences object. The URL test edits backend.data before it builds the activity, so the
 * activity sees the changed URLs.
 */
package com.brilarel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brilarel.android.activities.GuestCodeViewActivity;
import com.brilarel.android.activities.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /**
     * Expected page URLs are built on this prefix and compared as whole strings, so the host, port
     * or path here must match the URLs the app is given after login.
     */
    private static final String WEB = "http://localhost:8742/web/";

    @Test
    public void menuListsTheFamilyAndLoadsTappedPages() throws Exception {
        loginAsParent();
        // Written before the activity is built, so the first child row shows the badge "3". The
        // tap below must then reset the badge to 0.
        preferences.writeInteger("badge_child_101_agenda", 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.menu_list);
        ListAdapter menu = list.getAdapter();
        WebView webView = activity.findViewById(R.id.main_webview);
        // The api_key is read back from preferences rather than written out, since it is only
        // known after login.
        String credentials = "username=mgarcia&api_key=" + preferences.read("api_key");

        // 2 children, 5 URL rows, settings and the footer.
        assertEquals(9, menu.getCount());
        // The first two positions are the child rows. texts gives a row's visible texts in order:
        // name, agenda label, badge, chat and achievements.
        View child = menu.getView(0, null, list);
        assertEquals(Arrays.asList("Lucía", "Ver agenda", "3", "Chat", "Logros"), texts(child));
        child.findViewById(R.id.menu_child).performClick();
        // The child's id goes into the query ahead of the credentials, joined by "&":
        // agenda/?student=101&username=mgarcia&api_key=....
        assertEquals(WEB + "agenda/?student=101&" + credentials, shadowOf(webView).getLastLoadedUrl());
        assertEquals(0, preferences.readInteger("badge_child_101_agenda"));

        // Position 2 is the first URL row after the two children. Its URL has no query of its own,
        // so the credentials follow a plain "?".
        View row = menu.getView(2, null, list);
        assertEquals(Arrays.asList("Comunicados"), texts(row));
        row.performClick();
        assertEquals(WEB + "communication/?" + credentials, shadowOf(webView).getLastLoadedUrl());

        // With 9 rows, the child rows are positions 0 and 1, the URL rows 2 to 6, settings 7 and
        // the footer 8.
        assertNotNull(((ImageView) menu.getView(8, null, list).findViewById(R.id.footer_image)).getDrawable());
        View settings = menu.getView(7, null, list);
        assertEquals(Arrays.asList("Ajustes"), texts(settings));
        settings.performClick();
        assertEquals(GuestCodeViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View toolbar = activity.findViewById(R.id.toolbar);
        // After the parent login, the toolbar background and the status bar both use #2E7D32.
        assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(Color.parseColor("#2E7D32"), activity.getWindow().getStatusBarColor());
        // Only the second activity sees this unparseable colour. The test expects it to fall back
        // to colorPrimary for both the toolbar and the status bar.
        preferences.write("school_color", "green-ish");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        toolbar = activity.findViewById(R.id.toolbar);
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(primary, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void guestSeesNoChat() throws Exception {
        loginAsGuest("LUC-4821");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.menu_list);

        // The chat button must be GONE, not just INVISIBLE, on the guest's only child row.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.button_chat).getVisibility());
    }

    @Test
    public void urlsChangedOnTheServerShowAfterStart() throws Exception {
        loginAsParent();
        JsonObject urls = backend.data.getAsJsonArray("schools").get(0).getAsJsonObject().getAsJsonObject("urls");
        // Blanking one URL must drop its row, so the count goes from 9 to 8.
        urls.addProperty("menus", "");
        urls.addProperty("calendar", WEB + "calendar-2025/");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.menu_list);
        // The new URLs show up only after the activity starts, so the count is polled rather than
        // asserted at once.
        await(() -> list.getAdapter().getCount() == 8);

        // With the menus row gone, position 4 is the calendar row, and it must load the changed
        // calendar path.
        list.getAdapter().getView(4, null, list).performClick();
        assertEquals(WEB + "calendar-2025/?username=mgarcia&api_key=" + preferences.read("api_key"),
                shadowOf((WebView) activity.findViewById(R.id.main_webview)).getLastLoadedUrl());
    }

    @Test
    public void guestCodesAreListedAndCopied() throws Exception {
        loginAsParent();
        GuestCodeViewActivity activity = Robolectric.buildActivity(GuestCodeViewActivity.class).setup().get();
        LinearLayout codes = activity.findViewById(R.id.child_codes_list);

        // Each of the parent's two children has its own entry, listed in order.
        assertEquals(2, codes.getChildCount());
        assertEquals(Arrays.asList("Lucía", "García Pérez", "LUC-4821"), texts(codes.getChildAt(0)));
        codes.getChildAt(1).findViewById(R.id.child_guest_code).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("PAB-7305", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The home (up) item must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
