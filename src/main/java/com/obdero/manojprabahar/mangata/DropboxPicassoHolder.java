package com.obdero.manojprabahar.mangata;

import android.content.Context;

import com.dropbox.core.v2.DbxClientV2;
import com.squareup.picasso.Picasso;

public class DropboxPicassoHolder {
    private static Picasso instance;

    /**
     * Replaces the instance on every call, which happens on each resume that sets up clients; the
     * previous one is shut down so that its threads and cache do not pile up.
     */
    public static void init(Context context, DbxClientV2 dbxClient) {
        if (instance != null)
            instance.shutdown();
        // Build the picasso instance
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(new com.squareup.picasso.OkHttpDownloader(context));
        builder.addRequestHandler(new com.cloud.storage.DropboxThumbnailHandler(dbxClient));
        instance = builder.build();
    }

    public static Picasso getInstance() {
        // Returns null until init has run.
        return instance;
    }
}
