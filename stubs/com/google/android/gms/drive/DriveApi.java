// Stand-in for Google Play services' DriveApi (com.google.android.gms.drive), not served here.
package com.google.android.gms.drive;

public class DriveApi {

    DriveApi() {
    }

    public OpenFileActivityBuilder newOpenFileActivityBuilder() {
        return new OpenFileActivityBuilder();
    }
}
