// Stand-in for Google Play services' DriveFolder (com.google.android.gms.drive), not served here.
package com.google.android.gms.drive;

public interface DriveFolder {

    /** The MIME type Drive gives folders. */
    String MIME_TYPE = "application/vnd.google-apps.folder";
}
