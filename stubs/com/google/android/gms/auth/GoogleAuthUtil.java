// Stand-in for Google Play services' sign-in token call (com.google.android.gms.auth), not served
// here. Without the on-device account service, the access token for an account and scope is
// derived from the two, so the same account always gets the same token.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException {
        if (accountName == null || accountName.isEmpty()) {
            throw new IOException("No account to get a token for");
        }
        // Play services may ask the user for consent and throw UserRecoverableAuthException; this
        // call never does.
        return "standin-" + UUID.nameUUIDFromBytes((accountName + "|" + scope).getBytes(StandardCharsets.UTF_8));
    }
}
