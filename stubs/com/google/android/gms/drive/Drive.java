// Stand-in for Google Play services' Drive entry point (com.google.android.gms.drive), not served
// here: the service and scopes a GoogleApiClient asks for, and the folder picker's builder.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {

    public static final Api API = new Api();
    /**
     * Unlike Play services' scopes, these carry no scope string.
     */
    public static final Scope SCOPE_FILE = new Scope();
    public static final Scope SCOPE_APPFOLDER = new Scope();
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
