/*
 * newInstance puts the message in the fragment arguments, and onCreateDialog builds an
 * indeterminate ProgressDialog from them. changeMessage writes the new text back into the
 * arguments, so a dialog built later still shows it. It updates the live dialog only when one
 * exists.
 */
package com.brilarel.android.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A progress indicator with a message that can be changed while it shows.
 */
public class WaitDialogFragment extends DialogFragment {

    public static final String TAG = "WaitDialogFragment";
    private static final String MESSAGE = "message";

    public static WaitDialogFragment newInstance(String message) {
        WaitDialogFragment dialog = new WaitDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString(MESSAGE));
        return dialog;
    }

    public void changeMessage(String message) {
        getArguments().putString(MESSAGE, message);
        // getDialog is null before onCreateDialog has run; then only the arguments change.
        if (getDialog() != null) {
            ((ProgressDialog) getDialog()).setMessage(message);
        }
    }
}
