/*
 * Keeps a Drive-enabled GoogleApiClient connected only between onResume and onPause. The client is
 * built on the first resume and reused afterwards; getGoogleApiClient returns null until then.
 * Subclasses take the connected client from getGoogleApiClient once onConnected runs, and here
 * onConnected only logs. A failed connection either starts the error's resolution screen, whose
 * outcome comes back to onActivityResult under REQUEST_CODE_RESOLUTION, or shows
 * ErrorDialogFragment2 with the error code.
 */
package com.cloud.storage;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.obdero.manojprabahar.mangata.ErrorDialogFragment2;

/**
 * Activity base that connects a GoogleApiClient with the Drive API while the activity is in the
 * foreground, and hands the connected client to the subclass through onConnected and
 * getGoogleApiClient. A failed connection is resolved when it can be, otherwise reported with
 * ErrorDialogFragment2.
 */
public abstract class BaseDriveActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "BaseDriveActivity";
    /**
     * Request code of the connection resolution, handled in onActivityResult.
     */
    private static final int REQUEST_CODE_RESOLUTION = 20;

    private GoogleApiClient googleApiClient;

    @Override
    protected void onResume() {
        super.onResume();
        // The client is built only once, so later resumes reconnect the same client with the same
        // callbacks rather than adding a second client.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        // Connecting is asynchronous: the outcome arrives later through onConnected or
        // onConnectionFailed, not from this call.
        googleApiClient.connect();
    }

    @Override
    protected void onPause() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onPause();
    }

    /**
     * A resolution that succeeded connects again; any other result closes the screen, since
     * connecting again would only ask again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left to the superclass call above.
        if (requestCode == REQUEST_CODE_RESOLUTION) {
            if (resultCode == RESULT_OK) {
                // After a successful resolution the same client is connected again, which ends in
                // onConnected or in another onConnectionFailed.
                googleApiClient.connect();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "GoogleApiClient connected");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "GoogleApiClient connection failed: " + result.getErrorCode());
        if (result.hasResolution()) {
            try {
                // The resolution screen reports back through onActivityResult under this request
                // code.
                result.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG, "Cannot start the resolution", e);
                // When the resolution cannot even be started, there is no way left to connect, so
                // the screen closes.
                finish();
            }
        } else {
            // The dialog's dismissal finishes this activity.
            Bundle args = new Bundle();
            // The fragment receives the error code and this activity's request code as its
            // arguments, under these keys.
            args.putInt("dialog_error", result.getErrorCode());
            args.putInt("request_code", REQUEST_CODE_RESOLUTION);
            ErrorDialogFragment2 dialogFragment = new ErrorDialogFragment2();
            dialogFragment.setArguments(args);
            dialogFragment.show(getSupportFragmentManager(), "dialog_error");
        }
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }
}
