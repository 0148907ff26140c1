package com.brilarel.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.brilarel.android.BuildConfig;
import com.brilarel.android.R;

import java.util.Arrays;

public class Utils {

    public static final boolean DEBUG = BuildConfig.DEBUG;

    public static boolean isAtentio(Context context) {
        return BuildConfig.FLAVOR.equals("atentio");
    }

    public static boolean isAcademity(Context context) {
        return BuildConfig.FLAVOR.equals("academity");
    }

    /**
     * Logs only in debug builds.
     */
    public static void logwtf(Context context, String message) {
        if (DEBUG) {
            Log.wtf(context.getPackageName(), message);
        }
    }

    /**
     * Only users of a school listed in R.array.domains belong to this build.
     */
    public static boolean userCanLogin(Context context, String school) {
        return Arrays.asList(context.getResources().getStringArray(R.array.domains)).contains(school);
    }

    public static void openUrl(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The API's base URL on a school domain, e.g. "http://example.org/api/v1".
     */
    public static String getRequestsURL(Context context, String domain) {
        return "http://" + domain + "/api/v1";
    }
}
