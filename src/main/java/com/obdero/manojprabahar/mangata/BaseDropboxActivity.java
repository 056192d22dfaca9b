/*
 * On every resume, reads a Dropbox OAuth2 token from private preferences or, if none is cached,
 * from the finished Auth flow. It caches a newly obtained token, builds the shared client and
 * image loader, and then calls the subclass hook onClientReady.
 */
package com.obdero.manojprabahar.mangata;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.cloud.storage.DropboxClientHolder;
import com.cloud.storage.PicassoHolder;
import com.dropbox.core.android.Auth;

public abstract class BaseDropboxActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();

        // The token is cached under "access-token".
        SharedPreferences sharedPreferences = getSharedPreferences("dropbox-sample", MODE_PRIVATE);

        String accessToken = sharedPreferences.getString("access-token", null);
        if (accessToken == null) {
            // When no token comes back, no client is set up and onClientReady is not called on
            // this resume.
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                sharedPreferences.edit().putString("access-token", accessToken).apply();
                initClients(accessToken);
            }
        } else {
            initClients(accessToken);
        }
    }

    private void initClients(String accessToken) {
        // The client must exist before Picasso is set up, because the Picasso step reads it back
        // from the holder.
        DropboxClientHolder.initClient(accessToken);
        PicassoHolder.initPicasso(getApplicationContext(), DropboxClientHolder.getClient());

        onClientReady();
    }

    protected abstract void onClientReady();
}
