/*
 * Provides the common base for the app's activities: it creates the WebServices client the
 * subclasses use, tints the recents-screen task entry, toolbar and status bar with the school
 * colour stored in preferences, and routes every base context through LocaleWrapper. Subclasses
 * call prepareToolbar after setContentView, because it looks up the toolbar views in the inflated
 * layout. Progress and notice dialogs are found by fragment tag, so repeated calls reuse a dialog
 * that is already showing instead of stacking a second one.
 */
package com.brilarel.android.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brilarel.android.R;
import com.brilarel.android.SApplication;
import com.brilarel.android.dialogs.OkDialog;
import com.brilarel.android.dialogs.WaitDialogFragment;
import com.brilarel.android.utils.LocaleWrapper;
import com.brilarel.android.utils.Preferences;
import com.brilarel.android.utils.Utils;
import com.brilarel.android.webservices.WebServices;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate, so subclasses may use it only after calling super.onCreate.
     */
    WebServices service;
    OkDialog dialog;
    /**
     * Holds the last progress dialog shown; hideProgressDialog dismisses it but never clears this
     * reference.
     */
    WaitDialogFragment dialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new WebServices(this);

        // setTaskDescription needs API 21, so older devices keep the default recents entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String color = SApplication.getPreferences().read("school_color");
            if (color != null && !color.isEmpty()) {
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher);

                int taskColor;
                try {
                    // A value such as "#1E88E5" parses to an ARGB int, while an unparseable string
                    // throws IllegalArgumentException, which is caught below.
                    taskColor = Color.parseColor(color);
                } catch (Exception e) {
                    // A malformed colour falls back to colorPrimary, as in prepareToolbar.
                    taskColor = ContextCompat.getColor(this, R.color.colorPrimary);
                }
                ActivityManager.TaskDescription tDesc = new ActivityManager.TaskDescription(getString(R.string.app_name), icon,
                        taskColor);

                setTaskDescription(tDesc);
            }
        }
    }

    /**
     * Empty hook that subclasses may override to react to a notification for a given child id.
     */
    protected void onNotificationReceived(Integer child_id) {}

    public void showNotification(int messageId) {
        // If an OkDialog is already showing, the new messageId is dropped rather than replacing
        // its text.
        dialog = (OkDialog) getFragmentManager().findFragmentByTag(OkDialog.TAG);
        if(dialog == null) {
            dialog = OkDialog.newInstance(messageId);
            dialog.show(getFragmentManager(), OkDialog.TAG);
        }

    }

    public void showToast(String message) {
        // Toasts appear only when Utils.DEBUG is true; otherwise the message is discarded.
        if (Utils.DEBUG) {
            Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public void showProgressDialog(String message) {
        dialogFragment = (WaitDialogFragment) getFragmentManager().findFragmentByTag(WaitDialogFragment.TAG);
        if(dialogFragment != null) {
            dialogFragment.changeMessage(message);
        } else {
            // Dismisses any earlier dialog that the field still references but that is no longer
            // found by tag, so this path creates at most one non-cancelable dialog.
            hideProgressDialog();
            dialogFragment = WaitDialogFragment.newInstance(message);
            dialogFragment.setCancelable(false);
            dialogFragment.show(getFragmentManager(), WaitDialogFragment.TAG);
        }
    }

    public void hideProgressDialog() {
        if (dialogFragment != null) {
            try {
                // dismiss can throw IllegalStateException once the activity state has been saved;
                // the exception is swallowed so that late network callbacks do not crash.
                dialogFragment.dismiss();
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The login and main screens close without the slide-out animation that every other
        // subclass plays.
        if (!(this instanceof MainActivity) && !(this instanceof LoginActivity)) {
            overridePendingTransition(android.R.anim.fade_in,
                    R.anim.slide_out_right);
        }
    }

    public void prepareToolbar(String title) {
        Preferences preferences = new Preferences(this);
        // Requires a layout with R.id.toolbar containing toolbar_image and toolbar_title, so this
        // must run after setContentView.
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView toolbarImage = toolbar.findViewById(R.id.toolbar_image);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        String color = preferences.read("school_color");
        String logo = preferences.read("school_logo");

        if (color != null && !color.isEmpty()) {
            try {
                toolbar.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        }

        // A null title loads the school logo URL into the image view; any other title, even an
        // empty one, replaces the logo with text.
        if(title == null) {
            ImageLoader.getInstance().displayImage(logo, toolbarImage);
        } else {
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText(title);
            toolbarImage.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // This flag is needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (color != null && !color.isEmpty()) {
                try {
                    window.setStatusBarColor(Color.parseColor(color));
                } catch (Exception e) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here applies to every subclass before any resource is loaded.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }
}
