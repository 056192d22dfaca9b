package com.obdero.manojprabahar.mangata;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads a file to a Dropbox folder off the main thread. params[0] is a content or file URI,
 * params[1] the folder path ("" for the root). The file keeps its name; Dropbox
 * renames it when the folder already holds one of that name. The outcome is reported once, on the
 * UI thread.
 */
class DropboxUploadTask extends AsyncTask<String, Void, FileMetadata> {

    private final Context context;
    private final DbxClientV2 client;
    private final Callback callback;
    private Exception error;

    public interface Callback {
        void onUploadComplete(FileMetadata result);

        void onError(Exception e);
    }

    DropboxUploadTask(Context context, DbxClientV2 client, Callback callback) {
        this.context = context;
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(FileMetadata result) {
        super.onPostExecute(result);
        if (result == null) {
            callback.onError(error);
        } else {
            callback.onUploadComplete(result);
        }
    }

    @Override
    protected FileMetadata doInBackground(String... params) {
        Uri uri = Uri.parse(params[0]);
        String folderPath = params[1];
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return client.files().uploadBuilder(folderPath + "/" + getName(uri))
                        .withMode(WriteMode.ADD)
                        .withAutorename(true)
                        .uploadAndFinish(in);
            } finally {
                in.close();
            }
        } catch (DbxException | IOException e) {
            error = e;
            return null;
        }
    }

    /**
     * The display name a content URI offers, else the URI's last path segment.
     */
    private String getName(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri.getLastPathSegment();
    }
}
