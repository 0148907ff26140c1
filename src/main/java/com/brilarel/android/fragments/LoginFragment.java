/*
 * Inflates the login layout and forwards each of its four buttons to the hosting activity through
 * LoginFragmentListener; email and password are read at click time. The language spinner lists the
 * languages from Language and starts on the one in use. When the user picks a different one, its
 * code is stored under "language" and the activity is recreated, so its context is built again in
 * the new language.
 */
package com.brilarel.android.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.brilarel.android.R;
import com.brilarel.android.adapters.LanguageAdapter;
import com.brilarel.android.classes.Language;
import com.brilarel.android.listeners.LoginFragmentListener;
import com.brilarel.android.utils.Preferences;

/**
 * The login form: email and password, the guest, forgot-password and contact links, and the
 * language choice.
 */
public class LoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The cast runs once, when the view is created, so a host without the interface fails here
        // rather than on a click.
        final LoginFragmentListener listener = (LoginFragmentListener) getActivity();
        final EditText email = view.findViewById(R.id.login_email);
        final EditText password = view.findViewById(R.id.login_password);

        view.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLoginAsUserPressed(email.getText().toString(), password.getText().toString());
            }
        });
        view.findViewById(R.id.login_guest_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccessAsGuestPressed();
            }
        });
        view.findViewById(R.id.login_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onForgotPasswordPressed();
            }
        });
        view.findViewById(R.id.login_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onContactPressed();
            }
        });

        // The screen already shows the current language (LocaleWrapper), so it is the one selected.
        final LanguageAdapter adapter = new LanguageAdapter(Language.getLanguages(getActivity()), R.layout.item_language, getActivity());
        // This is the bare language code of the shown configuration, compared below with each
        // picked item's code.
        final String current = getResources().getConfiguration().locale.getLanguage();
        Spinner spinner = view.findViewById(R.id.login_language);
        spinner.setAdapter(adapter);
        spinner.setSelection(adapter.getPosition(new Language(null, current, false)));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                String code = adapter.getItem(position).getCode();
                // The spinner also reports its starting selection; without this check that report
                // would store the same code and recreate the activity again and again. Example:
                // the current code is "es" and English is picked, so "en" differs, is stored and
                // the activity recreates.
                if (!code.equals(current)) {
                    // apply updates the in-memory values at once, so the recreated activity
                    // already reads the new code.
                    new Preferences(getActivity()).write("language", code);
                    getActivity().recreate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        return view;
    }
}
