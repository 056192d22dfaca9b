package com.cloud.storage;

import android.net.Uri;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ThumbnailFormat;
import com.dropbox.core.v2.files.ThumbnailSize;
import com.squareup.picasso.s;
import com.squareup.picasso.v;
import com.squareup.picasso.x;

import java.io.IOException;

/**
 * Tells Picasso how to load the thumbnails of Dropbox image files.
 */
public class DropboxThumbnailHandler extends x {

    private final DbxClientV2 client;

    public DropboxThumbnailHandler(DbxClientV2 client) {
        this.client = client;
    }

    /**
     * Use this method to form a picasso-compatible URI
     *
     * @param path, The path of the file you want to load
     */
    public static Uri buildUri(String path) {
        // scheme and authority are both "dropbox", which is exactly what the matching check below
        // accepts.
        return new Uri.Builder()
                .scheme("dropbox")
                .authority("dropbox")
                .path(path)
                .build();
    }

    @Override
    public x.a_2 a(v request, int networkPolicy) throws IOException {
        try {
            // The URI's path is used as the Dropbox file path, fetched as a JPEG thumbnail at
            // W1024H768 size.
            DbxDownloader<FileMetadata> downloader = client.files()
                    .getThumbnailBuilder(request.d.getPath())

                    .withFormat(ThumbnailFormat.JPEG)
                    .withSize(ThumbnailSize.W1024H768)
                    .start();
            return new x.a_2(downloader.getInputStream(), s.d.NETWORK);
        } catch (DbxException e) {
            // The overridden method only declares IOException, so the checked DbxException is
            // wrapped.
            throw new IOException(e);
        }
    }

    @Override
    public boolean a(v data) {
        // Both scheme and host must be "dropbox"; URIs from buildUri always qualify.
        return ("dropbox".equals(data.d.getScheme()) &&
                "dropbox".equals(data.d.getHost()));
    }

}
