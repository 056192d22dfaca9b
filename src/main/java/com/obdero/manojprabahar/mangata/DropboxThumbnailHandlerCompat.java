/*
 * Works as a Picasso request handler in the same way as DropboxThumbnailHandler, but without the
 * URI helper. It accepts URIs whose scheme and host are both "dropbox" and streams a 1024x768 JPEG
 * thumbnail of the URI path from the Dropbox client.
 */
package com.obdero.manojprabahar.mangata;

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

public class DropboxThumbnailHandlerCompat extends RequestHandler {
    private final DbxClientV2 client;

    public DropboxThumbnailHandlerCompat(DbxClientV2 client) {
        this.client = client;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // The constant is on the left of each equals call, so a URI with no scheme or host simply
        // returns false.
        return "dropbox".equals(data.uri.getScheme())
                && "dropbox".equals(data.uri.getHost());
    }

    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) throws IOException {
        try {
            DbxDownloader<FileMetadata> downloader = client.files().getThumbnailBuilder(data.uri.getPath())
                    .withFormat(ThumbnailFormat.JPEG)
                    .withSize(ThumbnailSize.W1024H768).start();
            return new RequestHandler.Result(downloader.getInputStream(), Picasso.LoadedFrom.NETWORK);
        } catch (DbxException e) {
            // Dropbox failures reach Picasso as IOException, because load may throw nothing else.
            throw new IOException(e);
        }
    }
}
