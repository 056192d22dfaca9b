/*
 * Keeps one process-wide Dropbox client with an OkHttp3 transport. init builds it on the first
 * call only, and getClient throws IllegalStateException until init has run.
 */
package com.obdero.manojprabahar.mangata;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

public class DropboxClientHolder {
    private static DbxClientV2 client;

    public static void init(String accessToken) {
        // Later calls are ignored, so a different token passed afterwards does not replace the
        // client.
        if (client == null) {
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("examples-v2-demo")
                    .withHttpRequestor(OkHttp3Requestor.INSTANCE)
                    .build();
            client = new DbxClientV2(requestConfig, accessToken);
        }
    }

    public static DbxClientV2 getClient() {
        if (client == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return client;
    }

}
