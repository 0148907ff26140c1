/*
 * Builds the toolbar and a drawer toggle, fills the drawer menu from the local children store,
 * then asks the server for the school's URLs using the stored domain, username and api key. A
 * successful answer that carries URLs is saved to Preferences and the menu is rebuilt from the
 * store. Menu rows and the settings entry call back through MenuListener. A chosen URL loads in
 * the WebView and closes the drawer, and settings opens the guest code screen.
 */
package com.brilarel.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;

import com.brilarel.android.R;
import com.brilarel.android.adapters.MenuAdapter;
import com.brilarel.android.classes.APIUrlsWrapper;
import com.brilarel.android.databases.BrilarelSQLiteManager;
import com.brilarel.android.listeners.MenuListener;
import com.brilarel.android.utils.Preferences;
import com.brilarel.android.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The school's web pages in a WebView, chosen from a drawer menu of the children and the school's
 * URLs. The URLs are refreshed from the server on create.
 */
public class MainActivity extends BaseActivity implements MenuListener {

    private DrawerLayout drawerLayout;
    private ListView menuList;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        prepareToolbar(null);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Both accessibility strings reuse app_name, and the toggle only follows the drawer once
        // it is added as its listener.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // Syncing sets the indicator to match the drawer's starting state.
        toggle.syncState();

        webView = findViewById(R.id.main_webview);
        menuList = findViewById(R.id.menu_list);
        // The menu is built first from stored data, so it shows before the network answer arrives.
        refreshMenu();
        refreshUrls();
    }

    private void refreshMenu() {
        // The returned instance is not kept; the call readies the store so the static getChildren
        // below has a context.
        BrilarelSQLiteManager.getInstance(getBaseContext());
        menuList.setAdapter(new MenuAdapter(this, BrilarelSQLiteManager.getChildren()));
    }

    /**
     * On failure the stored URLs stay and the menu is left as it is.
     */
    private void refreshUrls() {
        // Every Preferences instance opens the same file, so this reads the values that login
        // stored.
        final Preferences preferences = new Preferences(this);
        // A key that was never written reads as "", so a missing login still sends a request.
        service.getService(preferences.read("school_domain")).getUrls(preferences.read("username"), preferences.read("api_key"), new retrofit.Callback<APIUrlsWrapper>() {
            @Override
            public void success(APIUrlsWrapper apiUrlsWrapper, Response response) {
                // A null urls answer changes nothing: the stored URLs and the current menu stay.
                if (apiUrlsWrapper.getUrls() != null) {
                    preferences.writeAPIUrls(apiUrlsWrapper.getUrls());
                    refreshMenu();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.logwtf(getBaseContext(), "Failed to refresh URLs");
            }
        });
    }

    @Override
    public void onElementClicked(String url) {
        webView.loadUrl(url);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onSettingsPressed() {
        startActivity(new Intent(this, GuestCodeViewActivity.class));
    }
}
