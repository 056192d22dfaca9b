package com.cloud.storage;

import android.content.Context;

import com.dropbox.core.v2.DbxClientV2;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

/**
 *         Use this class to keep a single instance of {@link Picasso} through the entire app.
 */
public class PicassoHolder {

    private static Picasso picasso;


    public static Picasso getPicasso() {
        // Null until initPicasso has been called.
        return picasso;
    }

    /**
     * This will create a {@link Picasso} with our
     * custom {@link DropboxThumbnailHandler}
     */
    public static void initPicasso(Context context, DbxClientV2 client) {
        // Every call builds a new instance and replaces the held one, with DropboxThumbnailHandler
        // using the given client.
        picasso = new Picasso.Builder(context)
                .downloader(new OkHttpDownloader(context))
                .addRequestHandler(new DropboxThumbnailHandler(client))
                .build();
    }

}
