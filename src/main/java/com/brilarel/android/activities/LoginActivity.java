/*
 * Acts as the app's entry screen: it sends new installs to the tutorial, skips to MainActivity
 * when credentials are already stored, and otherwise hosts the login, guest-code and
 * forgot-password fragments, whose listener callbacks land here. A successful login runs a chain
 * of callbacks: saveUser and the school preferences are written, downloadChildren fills the local
 * database, uploadDeviceToken registers the push token, and goToMain leaves. One progress dialog
 * stays up across the whole chain and is hidden at its end or at whichever step fails, which shows
 * a notice instead. Later steps read username, api_key and school_domain back from preferences, so
 * each write must come before the request that needs it.
 */
package com.brilarel.android.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.brilarel.android.R;
import com.brilarel.android.classes.APIChild;
import com.brilarel.android.classes.APIChildren;
import com.brilarel.android.classes.APIDevice;
import com.brilarel.android.classes.APILogin;
import com.brilarel.android.classes.APILoginGuest;
import com.brilarel.android.classes.APIRestorePassword;
import com.brilarel.android.classes.APIUser;
import com.brilarel.android.databases.BrilarelSQLiteManager;
import com.brilarel.android.fragments.ForgotPasswordFragment;
import com.brilarel.android.fragments.LoginAsGuestFragment;
import com.brilarel.android.fragments.LoginFragment;
import com.brilarel.android.listeners.ForgotPasswordFragmentListener;
import com.brilarel.android.listeners.LoginAsGuestFragmentListener;
import com.brilarel.android.listeners.LoginFragmentListener;
import com.brilarel.android.utils.Preferences;
import com.brilarel.android.utils.Utils;
import com.brilarel.android.webservices.WebServices;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends BaseActivity implements LoginFragmentListener, LoginAsGuestFragmentListener, ForgotPasswordFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Preferences preferences = new Preferences(getBaseContext());
        // A new install sees the tutorial first; its dismiss routes on to login or the main screen.
        if (preferences.isFirstTime()) {
            startActivity(new Intent(this, TutorialActivity.class));
            finish();
            return;
        }
        // A stored username and api_key together mean that an earlier login got through saveUser.
        String username = preferences.read("username");
        String api_key = preferences.read("api_key");

        if(!username.isEmpty() && !api_key.isEmpty()) {
            goToMain();
        }

        // After recreation the framework restores the fragment itself, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new LoginFragment())
                    .commit();
        }
    }

    @Override
    public void onLoginAsUserPressed(String email, String pass) {
        APILogin login = new APILogin(email, pass);

        showProgressDialog(getString(R.string.loading));
        // Login goes through getService(null) because no school domain is known at this point.
        service.getService(null).loginUser(login, new retrofit.Callback<APIUser>() {
            @Override
            public void success(APIUser apiUser, Response response) {
                Utils.logwtf(getBaseContext(), "Logged as user");
                // Teacher accounts are refused with a notice; only other roles continue.
                if(apiUser.getRole().equals("teacher")) {
                    hideProgressDialog();
                    showNotification(R.string.not_parent);
                } else {
                    // Utils.userCanLogin decides from the returned school whether this app accepts
                    // the account.
                    if(Utils.userCanLogin(getApplicationContext(), apiUser.getSchool())) {
                        saveUser(apiUser);

                        Preferences preferences = new Preferences(getBaseContext());
                        preferences.writeBoolean("is_parent", true);
                        // school_domain must be written before downloadChildren, which reads it to
                        // choose the service.
                        preferences.write("school_domain", apiUser.getSchool());
                        preferences.write("school_color", apiUser.getColor());
                        preferences.write("school_logo", apiUser.getLogo());

                        downloadChildren(apiUser.getUsername(), apiUser.getApi_key());
                    } else {
                        hideProgressDialog();
                        showNotification(R.string.not_this_app);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
                showNotification(R.string.error_login_try_again);
            }
        });
    }

    @Override
    public void onAccessAsGuestPressed() {
        // The four animations are enter, exit, pop-enter and pop-exit, and adding to the back
        // stack lets onBackPressed return to LoginFragment.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_righttomid, R.animator.slide_out_midtoleft, R.animator.slide_in_lefttomid, R.animator.slide_out_midtoright)
                .replace(R.id.container, new LoginAsGuestFragment())
                .addToBackStack("LoginAsGuestFragment")
                .commit();
    }

    @Override
    public void onForgotPasswordPressed() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_righttomid, R.animator.slide_out_midtoleft, R.animator.slide_in_lefttomid, R.animator.slide_out_midtoright)
                .replace(R.id.container, new ForgotPasswordFragment())
                .addToBackStack("ForgotPasswordFragment")
                .commit();
    }

    @Override
    public void onContactPressed() {
        // Opens the contact_url string resource through Utils.openUrl.
        Utils.openUrl(getString(R.string.contact_url), this);
    }

    @Override
    public void onLoginAsGuestPressed(String code) {
        APILoginGuest login = new APILoginGuest(code);

        showProgressDialog(getString(R.string.loading));
        service.getService(null).loginGuest(login, new retrofit.Callback<APIUser>() {
            @Override
            public void success(APIUser apiUser, Response response) {
                Utils.logwtf(getBaseContext(), "Logged as guest");
                if(Utils.userCanLogin(getApplicationContext(), apiUser.getSchool())) {
                    saveUser(apiUser);

                    Preferences preferences = new Preferences(getBaseContext());
                    // Guest logins are marked non-parent and write no school_domain, so the
                    // following requests use whatever domain the preferences already hold.
                    preferences.writeBoolean("is_parent", false);
                    preferences.write("school_color", apiUser.getColor());
                    preferences.write("school_logo", apiUser.getLogo());

                    downloadChildren(apiUser.getUsername(), apiUser.getApi_key());
                } else {
                    hideProgressDialog();
                    showNotification(R.string.not_this_app);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
                showNotification(R.string.error_login_try_again);
            }
        });
    }

    private void saveUser(APIUser apiUser) {
        Preferences preferences = new Preferences(getBaseContext());
        preferences.write("username", apiUser.getUsername());
        preferences.write("api_key", apiUser.getApi_key());
        // URLs are stored only when present, so a response without them leaves previously saved
        // URLs untouched.
        if(apiUser.getUrls() != null) {
            preferences.writeAPIUrls(apiUser.getUrls());
        }
    }

    private void downloadChildren(String username, String api_key) {
        Preferences preferences = new Preferences(this);
        service.getService(preferences.read("school_domain")).getChildren(username, api_key, new retrofit.Callback<APIChildren>() {
            @Override
            public void success(APIChildren apiChildren, Response response) {
                Utils.logwtf(getBaseContext(), "Download children success");
                BrilarelSQLiteManager.getInstance(getBaseContext());
                // insertOrUpdateChild lets a repeated login refresh existing rows; a null list
                // skips storage but still continues to the token upload.
                ArrayList<APIChild> children = apiChildren.getObjects();
                if (children != null) {
                    for (int i = 0; i < children.size(); i++) {
                        BrilarelSQLiteManager.insertOrUpdateChild(children.get(i));
                    }
                }
                // The progress dialog stays visible here, and uploadDeviceToken is the step that
                // hides it.
                uploadDeviceToken();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();

                showNotification(R.string.error_login_try_again);
            }
        });
    }

    private void uploadDeviceToken() {
        Preferences preferences = new Preferences(this);
        String username = preferences.read("username");
        String api_key = preferences.read("api_key");

        // Reads back the credentials that saveUser wrote; if either is empty, no request is made
        // and goToMain is not reached.
        if(!username.isEmpty() && !api_key.isEmpty()) {
            String regid = FirebaseInstanceId.getInstance().getToken();
            APIDevice device = new APIDevice(regid);

            // A new WebServices is built here instead of using the inherited field; both are
            // created from this activity.
            WebServices service = new WebServices(this);
            service.getService(preferences.read("school_domain")).postDevice(username, api_key, device, new retrofit.Callback<String>() {
                @Override
                public void success(String s, Response response) {
                    hideProgressDialog();
                    goToMain();
                }

                @Override
                public void failure(RetrofitError error) {
                    Utils.logwtf(getBaseContext(), "Failed to upload GCM token");
                    hideProgressDialog();

                    // The credentials are already saved, so although this screen stays open, the
                    // next launch goes straight to MainActivity from onCreate.
                    showNotification(R.string.error_login_try_again);
                }
            });
        }
    }

    private void goToMain() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        // Finishing removes the login screen from the task, so Back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    public void onSendForgotPasswordPressed(String email) {
        showProgressDialog(getString(R.string.loading));

        Preferences preferences = new Preferences(this);
        APIRestorePassword apiRestorePassword = new APIRestorePassword(email);
        // Success and failure both end with the same request_restore notice.
        service.getService(preferences.read("school_domain")).requestRestore(apiRestorePassword, new retrofit.Callback<String>() {
            @Override
            public void success(String s, Response response) {
                hideProgressDialog();
                showNotification(R.string.request_restore);
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
                showNotification(R.string.request_restore);
            }
        });
    }

    @Override
    public void onBackPressed() {
        int count = getFragmentManager().getBackStackEntryCount();
        // With no fragment history Back leaves the activity; otherwise it returns from the guest
        // or forgot-password screen to LoginFragment.
        if(count == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
