/*
 * Keeps one Dropbox API client in a static field for the whole app. initClient must run before
 * getClient, which throws until then. Later initClient calls keep the first client and ignore
 * their token.
 */
package com.cloud.storage;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds a single Dropbox client for the whole app.
 */
public class DropboxClientHolder {
    /**
     * Shared by every caller of this class, and null until initClient first runs.
     */
    private static DbxClientV2 client;

    public static DbxClientV2 getClient() {
        if (client == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return client;
    }

    public static void initClient(String accessToken) {
        if (client == null) {
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("examples-v2-demo")
                    .withHttpRequestor(OkHttp3Requestor.INSTANCE)
                    .build();

            client = new DbxClientV2(requestConfig, accessToken);
        }
    }
}
