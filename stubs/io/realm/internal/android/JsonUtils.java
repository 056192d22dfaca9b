// Stands in for Realm (io.realm 1.x): JSON helpers of the generated proxies.
package io.realm.internal.android;

import android.util.Base64;

public class JsonUtils {

    /** A binary field travels in JSON as a Base64 string. */
    public static byte[] stringToBytes(String str) {
        if (str == null || str.length() == 0) {
            return new byte[0];
        }
        return Base64.decode(str, Base64.DEFAULT);
    }
}
