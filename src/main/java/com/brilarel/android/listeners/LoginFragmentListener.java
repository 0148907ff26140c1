/*
 * Implemented by the login form's host: one method for each of its buttons.
 */
package com.brilarel.android.listeners;

public interface LoginFragmentListener {
    void onLoginAsUserPressed(String email, String pass);

    void onAccessAsGuestPressed();

    void onForgotPasswordPressed();

    void onContactPressed();
}
