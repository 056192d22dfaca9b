/*
 * Lets the user pick a Google Drive folder and stores its resource id for later use. Once the
 * Drive client connects, onConnected opens the Drive picker, limited to folders, under request
 * code 1. onActivityResult handles that code: a picked folder is saved through PreferenceStore and
 * the flow moves on to GoogleDriveDirectoryNameGetterActivity.
 */
package com.obdero.manojprabahar.mangata;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cloud.storage.BaseDriveActivity;
import com.cloud.storage.PreferenceStore;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.OpenFileActivityBuilder;

public class GoogleDriveSelectionActivity extends BaseDriveActivity {
    /**
     * Static, so the last picked id outlives this activity instance.
     */
    private static DriveId selectedDriveId;

    @Override
    public void onConnected(Bundle bundle) {
        super.onConnected(bundle);


        // Limiting the mime type to the folder type means only folders can be chosen in the
        // picker.
        IntentSender intentSender = Drive.DriveApi.newOpenFileActivityBuilder()
                .setMimeType(new String[] { DriveFolder.MIME_TYPE })
                .setActivityTitle("Choose image storage")
                .build(getGoogleApiClient());
        try {
            // Request code 1 must match the case handled in onActivityResult.
            startIntentSenderForResult(intentSender, 1, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {

        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                Log.d("qweqwe",data+"<----->"+resultCode);
                if (data != null && resultCode==RESULT_OK) {

                    selectedDriveId = data.getParcelableExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID);
                    // A result without a drive id restarts the picker through a fresh instance of
                    // this activity.
                    if(selectedDriveId!=null) {
                        PreferenceStore.setDriveId(getApplicationContext(), selectedDriveId.getResourceId());
                        PreferenceStore.getDriveId(getApplicationContext());
                        Intent intent = new Intent(this, GoogleDriveDirectoryNameGetterActivity.class);

                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(this, GoogleDriveSelectionActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                else if(resultCode==RESULT_CANCELED){
                    // Backing out returns to MainActivity. An OK result with no data falls through
                    // both branches and the activity stays open.
                    Intent i = new Intent(this, MainActivity.class);

                    startActivity(i);
                    Toast.makeText(getApplicationContext(),"Returning back to Mangata Notes",Toast.LENGTH_SHORT).show();
                    finish();
                }

                break;
            default:
                // Other request codes are left to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
