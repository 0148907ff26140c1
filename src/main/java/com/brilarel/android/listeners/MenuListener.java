/*
 * MainActivity implements this to get a chosen URL or the settings press.
 */
package com.brilarel.android.listeners;

public interface MenuListener {
    void onElementClicked(String url);

    void onSettingsPressed();
}
