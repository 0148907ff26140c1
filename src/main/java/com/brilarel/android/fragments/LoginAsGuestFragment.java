/*
 * Inflates the guest form and, when its button is pressed, hands the typed code to the hosting
 * activity. The host must implement LoginAsGuestFragmentListener, or the click throws
 * ClassCastException. The code is read at click time without any check and may be empty.
 */
package com.brilarel.android.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brilarel.android.R;
import com.brilarel.android.listeners.LoginAsGuestFragmentListener;

public class LoginAsGuestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_as_guest, container, false);
        final EditText code = view.findViewById(R.id.guest_code);
        view.findViewById(R.id.guest_code_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginAsGuestFragmentListener) getActivity()).onLoginAsGuestPressed(code.getText().toString());
            }
        });
        return view;
    }
}
