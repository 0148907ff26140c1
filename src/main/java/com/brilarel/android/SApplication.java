package com.brilarel.android;

import android.app.Application;

import com.brilarel.android.utils.Preferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader that every screen uses and holds the app-wide Preferences.
 */
public class SApplication extends Application {

    private static Preferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new Preferences(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Preferences getPreferences() {
        return preferences;
    }
}
