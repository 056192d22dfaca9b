// Stand-in for Google Play services' OpenFileActivityBuilder (com.google.android.gms.drive), not
// served here. build() gives an IntentSender for the host's Drive picker: an Intent with action
// ACTION_PICK carrying the MIME types and title; the picker answers RESULT_OK with a DriveId
// under EXTRA_RESPONSE_DRIVE_ID.
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class OpenFileActivityBuilder {

    /** The action the host's Drive picker answers to. */
    public static final String ACTION_PICK = "com.google.android.gms.drive.action.PICK";
    public static final String EXTRA_MIME_TYPES = "com.google.android.gms.drive.extra.MIME_TYPES";
    public static final String EXTRA_TITLE = "com.google.android.gms.drive.extra.TITLE";
    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    private String[] mimeTypes;
    private String activityTitle;

    OpenFileActivityBuilder() {
    }

    public OpenFileActivityBuilder setMimeType(String[] mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public OpenFileActivityBuilder setActivityTitle(String title) {
        this.activityTitle = title;
        return this;
    }

    public IntentSender build(GoogleApiClient client) {
        // Nothing checks that the client is connected, unlike Play services, which rejects a
        // client that is not connected.
        Context context = client.getContext();
        Intent intent = new Intent(ACTION_PICK)
                .putExtra(EXTRA_MIME_TYPES, mimeTypes)
                .putExtra(EXTRA_TITLE, activityTitle);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender();
    }
}
