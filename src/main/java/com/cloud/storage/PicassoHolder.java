package com.cloud.storage;

import android.content.Context;

import com.dropbox.core.v2.DbxClientV2;
import com.squareup.picasso.r;
import com.squareup.picasso.s;

/**
 *         Use this class to keep a single instance of {@link s} through the entire app.
 */
public class PicassoHolder {

    private static s picasso;


    public static s getPicasso() {
        // Null until initPicasso has been called.
        return picasso;
    }

    /**
     * This will create a {@link s} with our
     * custom {@link DropboxThumbnailHandler}
     */
    public static void initPicasso(Context context, DbxClientV2 client) {
        // Every call builds a new instance and replaces the held one, with DropboxThumbnailHandler
        // using the given client.
        picasso = new s.a_2(context)
                .a(new r(context))
                .a(new DropboxThumbnailHandler(client))
                .a();
    }

}
