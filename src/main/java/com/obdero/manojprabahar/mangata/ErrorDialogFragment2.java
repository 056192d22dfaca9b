/*
 * Shows the Google Play services error dialog for the error and request codes stored in the
 * fragment arguments under "dialog_error" and "request_code", then finishes the host activity when
 * that dialog goes away.
 */
package com.obdero.manojprabahar.mangata;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GoogleApiAvailability;

public class ErrorDialogFragment2 extends DialogFragment {
    public ErrorDialogFragment2() {
        super();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the error code and retrieve the appropriate dialog
        int errorCode = this.getArguments().getInt("dialog_error");
        return GoogleApiAvailability.getInstance().getErrorDialog(
                this.getActivity(), errorCode, this.getArguments().getInt("request_code"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal ends the whole host activity, not only the dialog.
        this.getActivity().finish();
    }
}
