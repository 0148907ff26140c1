/*
 * Inflates the forgot-password form and, when its button is pressed, passes the email field's text
 * to the hosting activity. The host must implement ForgotPasswordFragmentListener, or the click
 * throws ClassCastException. The text is read at click time and is not checked here, so it may be
 * empty.
 */
package com.brilarel.android.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brilarel.android.R;
import com.brilarel.android.listeners.ForgotPasswordFragmentListener;

public class ForgotPasswordFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        final EditText email = view.findViewById(R.id.forgot_email);
        view.findViewById(R.id.forgot_email_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ForgotPasswordFragmentListener) getActivity()).onSendForgotPasswordPressed(email.getText().toString());
            }
        });
        return view;
    }
}
