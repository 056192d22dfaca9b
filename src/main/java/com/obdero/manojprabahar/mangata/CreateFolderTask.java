/*
 * Creates a Dropbox folder off the main thread and reports the outcome to a callback on the main
 * thread. doInBackground passes its parameters to createFolder, which joins the parent path and
 * folder name with a slash and calls the API through DropboxClientHolder. Any API error is printed
 * and becomes a null result. onPostExecute hands the result to deliverResult, which sends null to
 * onError(null) and metadata to onFolderCreated.
 */
package com.obdero.manojprabahar.mangata;

import android.content.Context;
import android.os.AsyncTask;

import com.cloud.storage.DropboxClientHolder;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.dropbox.core.v2.files.FolderMetadata;

public class CreateFolderTask extends AsyncTask<String, Void, FolderMetadata> {

    private final Context context;
    private final DbxClientV2 client;
    private final CreateFolderCallback callback;
    private Exception error;

    public interface CreateFolderCallback {
        void onFolderCreated(FolderMetadata result);
        void onError(Exception e);
    }

    String parentPath;
    String folderName;

protected FolderMetadata createFolder(String... params) {




    try {
        // params must hold the folder name first and the parent path second; for example ("Notes",
        // "/Work") creates "/Work/Notes".
        folderName = params[0];
         parentPath = params[1];

        return DropboxClientHolder.getClient().files().createFolder(parentPath+"/"+folderName);
    } catch (CreateFolderErrorException e) {
        // A path conflict means a file or folder already occupies the target path.
        if (e.errorValue.isPath() && e.errorValue.getPathValue().isConflict()) {
            // Provide a helpful message in the console if and when this occurs
            System.out.println("Something already exists at the path.");
        } else {
            System.out.print("Some other CreateFolderErrorException occurred...");
            System.out.print(e.toString());
        }
    } catch (Exception e) {
        System.out.print("Some other Exception occurred...");
        System.out.print(e.toString());
    }

    // null tells the callback that the folder could not be created
    return null;

}

protected void deliverResult(FolderMetadata result) {
    super.onPostExecute(result);

    // error is checked first, so a stored exception takes precedence over any result.
    if (error != null) {
        callback.onError(error);
    } else if (result == null) {
        callback.onError(null);
    } else {
        callback.onFolderCreated(result);
    }
}
public CreateFolderTask(Context context, DbxClientV2 dbxClient, CreateFolderCallback callback) {
    this.context = context;
    this.client = dbxClient;
    this.callback = callback;


}



    @Override
     protected FolderMetadata doInBackground(String... params) {

        return createFolder(params);
    }



    @Override
    protected void onPostExecute(FolderMetadata result) {
        deliverResult(result);
    }


}
