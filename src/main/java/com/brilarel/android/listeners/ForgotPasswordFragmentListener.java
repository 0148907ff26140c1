/*
 * Implemented by the forgot-password form's host to receive the typed email.
 */
package com.brilarel.android.listeners;

public interface ForgotPasswordFragmentListener {
    void onSendForgotPasswordPressed(String email);
}
