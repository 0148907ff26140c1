/*
 * newInstance puts a string resource id in the fragment arguments, and onCreateDialog reads it
 * back to build an AlertDialog, so the message survives the fragment being recreated. The OK
 * button has no listener, and pressing it only dismisses the dialog.
 */
package com.brilarel.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A notice with one OK button that closes it.
 */
public class OkDialog extends DialogFragment {

    public static final String TAG = "OkDialog";
    private static final String MESSAGE_ID = "messageId";

    public static OkDialog newInstance(int messageId) {
        OkDialog dialog = new OkDialog();
        Bundle args = new Bundle();
        args.putInt(MESSAGE_ID, messageId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getInt(MESSAGE_ID))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
