/*
 * Wraps one private SharedPreferences file by a fixed name, so instances made on any context share
 * the same values. Each write uses apply, which updates memory at once and saves to disk later.
 * The URL set is stored as one Gson JSON string. The first-run flag defaults to true, unlike the
 * false that readBoolean gives for other missing keys.
 */
package com.brilarel.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilarel.android.classes.APIUrls;
import com.google.gson.Gson;

/**
 * The app's stored values. Missing keys read as "", false and 0; the URLs read as null until
 * written.
 */
public class Preferences {

    private static final String NAME = "brilarel";
    private static final String API_URLS = "api_urls";
    private static final String FIRST_TIME = "first_time";

    private SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String read(String key) {
        return preferences.getString(key, "");
    }

    public void write(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean readBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void writeBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int readInteger(String key) {
        return preferences.getInt(key, 0);
    }

    public void writeInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public APIUrls readAPIUrls() {
        String json = read(API_URLS);
        // Before writeAPIUrls has run, read gives "" and this returns null instead of parsing it.
        return json.isEmpty() ? null : new Gson().fromJson(json, APIUrls.class);
    }

    public void writeAPIUrls(APIUrls urls) {
        write(API_URLS, new Gson().toJson(urls));
    }

    public boolean isFirstTime() {
        return preferences.getBoolean(FIRST_TIME, true);
    }

    public void setFirstTime(boolean firstTime) {
        writeBoolean(FIRST_TIME, firstTime);
    }
}
