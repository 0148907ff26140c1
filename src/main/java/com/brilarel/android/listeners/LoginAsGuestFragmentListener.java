/*
 * Implemented by the guest form's host to receive the typed code.
 */
package com.brilarel.android.listeners;

public interface LoginAsGuestFragmentListener {
    void onLoginAsGuestPressed(String code);
}
