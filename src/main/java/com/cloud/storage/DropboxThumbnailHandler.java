/*
 * Lets Picasso load thumbnails of Dropbox image files. buildUri turns a Dropbox file path into a
 * URI with scheme and host both set to dropbox, and canHandleRequest claims only URIs of that
 * form. load passes the URI path to the Dropbox thumbnail endpoint and hands back the JPEG stream
 * as a network result. The Dropbox client comes in through the constructor and serves every load.
 */
package com.cloud.storage;

import android.net.Uri;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ThumbnailFormat;
import com.dropbox.core.v2.files.ThumbnailSize;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Tells Picasso how to load the thumbnails of Dropbox image files.
 */
public class DropboxThumbnailHandler extends RequestHandler {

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
        return new Uri.Builder()
                .scheme("dropbox")
                .authority("dropbox")
                .path(path)
                .build();
    }

    @Override
    public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
        try {
            // The URI path is the Dropbox file path given to buildUri, and it is fetched as a
            // 1024x768 JPEG thumbnail.
            DbxDownloader<FileMetadata> downloader = client.files()
                    .getThumbnailBuilder(request.uri.getPath())

                    .withFormat(ThumbnailFormat.JPEG)
                    .withSize(ThumbnailSize.W1024H768)
                    .start();
            return new RequestHandler.Result(downloader.getInputStream(), Picasso.LoadedFrom.NETWORK);
        } catch (DbxException e) {
            // Dropbox errors are wrapped so that IOException stays the only checked exception load
            // throws.
            throw new IOException(e);
        }
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // Both parts must match, so a URI with scheme dropbox and any other host is refused.
        return ("dropbox".equals(data.uri.getScheme()) &&
                "dropbox".equals(data.uri.getHost()));
    }

}
