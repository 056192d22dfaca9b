package com.obdero.manojprabahar.mangata;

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

public class DropboxThumbnailHandler extends RequestHandler {
    private final DbxClientV2 client;

    public DropboxThumbnailHandler(DbxClientV2 client) {
        this.client = client;
    }

    public static Uri getThumbnailUri(FileMetadata fileMetadata) {
        return new Uri.Builder()
                .scheme("dropbox")
                .authority("dropbox")
                .path(fileMetadata.getPathLower())
                .build();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return "dropbox".equals(data.uri.getScheme())
                && "dropbox".equals(data.uri.getHost());
    }

    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) throws IOException {
        try {
            DbxDownloader<FileMetadata> downloader = client.files().getThumbnailBuilder(data.uri.getPath())
                    .withFormat(ThumbnailFormat.JPEG)
                    .withSize(ThumbnailSize.W1024H768).start();
            // The thumbnail stream is reported to Picasso as coming from the network.
            return new RequestHandler.Result(downloader.getInputStream(), Picasso.LoadedFrom.NETWORK);
        } catch (DbxException e) {
            // Picasso's load signature allows only IOException, so Dropbox API errors are wrapped
            // in one.
            throw new IOException(e);
        }
    }

}
