package com.obdero.manojprabahar.mangata;

import android.content.Context;

import com.dropbox.core.v2.DbxClientV2;
import com.squareup.picasso.Picasso;

public class ThumbnailPicassoHolder {
    private static Picasso instance;

    /**
     * Rebuilt on each call with the given client, so the previous instance is shut down.
     */
    public static void init(Context context, DbxClientV2 dbxClient) {
        if (instance != null)
            instance.shutdown();
        // Build the picasso instance
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(new com.squareup.picasso.OkHttpDownloader(context));
        /*
         * Provide a handler to load Picasso thumbnails
         * from the Dropbox API.
         */
        builder.addRequestHandler(new com.cloud.storage.DropboxThumbnailHandler(dbxClient));
        instance = builder.build();
    }

    public static Picasso getInstance() {
        // Returns null until init has run.
        return instance;
    }
}
