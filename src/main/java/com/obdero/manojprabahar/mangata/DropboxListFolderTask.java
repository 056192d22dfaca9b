/*
 * Lists one Dropbox folder off the main thread and reports back through ListFolderCallback:
 * execute with the folder path, doInBackground calls the client, and onPostExecute chooses onError
 * or onSuccess on the UI thread.
 */
package com.obdero.manojprabahar.mangata;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderResult;

class DropboxListFolderTask extends AsyncTask<String, Void, ListFolderResult> {

    private final DbxClientV2 client;
    private final ListFolderCallback callback;
    /**
     * Set only by doInBackground when the listing throws; onPostExecute checks this rather than
     * the null result to pick the callback.
     */
    private Exception error;

    public interface ListFolderCallback {
        void onSuccess(ListFolderResult result);
        void onError(Exception e);
    }

    public DropboxListFolderTask(DbxClientV2 client, ListFolderCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(ListFolderResult result) {
        super.onPostExecute(result);
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    protected ListFolderResult doInBackground(String... params) {
        try {
            // Only the first argument is used, as the folder path.
            return client.files().listFolder(params[0]);
        } catch (DbxException e) {
            error = e;
            return null;
        }
    }
}
