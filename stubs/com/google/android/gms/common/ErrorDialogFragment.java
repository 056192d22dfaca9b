// Stand-in for Google Play services' ErrorDialogFragment (com.google.android.gms.common), not
// served here: shows the error dialog for the "dialog_error" code in its arguments.
package com.google.android.gms.common;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class ErrorDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return GoogleApiAvailability.getInstance().getErrorDialog(getActivity(),
                getArguments().getInt("dialog_error"), getArguments().getInt("request_code"));
    }
}
