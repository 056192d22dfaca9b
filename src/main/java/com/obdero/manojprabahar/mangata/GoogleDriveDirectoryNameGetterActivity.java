package com.obdero.manojprabahar.mangata;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.cloud.storage.PreferenceStore;
import com.google.android.gms.common.AccountPicker;

/**
 * Opened after a Drive folder was picked and its id stored with PreferenceStore.setDriveId. Reads
 * the folder's name from Drive with the app's Google account, stores it as the upload folder, marks
 * Drive as authorised and as the current image store and keeps the account's email as the
 * folder's, then returns to the cloud storage screen. Without a stored account, the only account on the device is taken, or the user
 * picks one.
 */
public class GoogleDriveDirectoryNameGetterActivity extends AppCompatActivity {
    private static final int REQUEST_ACCOUNT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession.init(this);
        String email = UserSession.AccountHelper.getAccountName();
        if (email == null) {
            Account account = UserSession.AccountHelper.getAccount(true);
            if (account != null && UserSession.AccountHelper.setAccountName(account.name) == 1) {
                email = account.name;
            }
        }
        if (email != null) {
            readFolderName(email);
        } else {
            Intent intent = AccountPicker.newChooseAccountIntent(UserSession.AccountHelper.getAccount(false), null,
                    new String[]{"com.google"}, true, null, null, null, null);
            startActivityForResult(intent, REQUEST_ACCOUNT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACCOUNT) {
            String email = (resultCode == RESULT_OK && data != null) ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
            if (email != null && UserSession.AccountHelper.setAccountName(email) == 1) {
                readFolderName(email);
            } else {
                Toast.makeText(this, "Please choose the Google account of the folder", Toast.LENGTH_SHORT).show();
                returnToCloudStorage();
            }
        }
    }

    /**
     * Looks the stored folder id up off the main thread, then stores the results and returns.
     */
    private void readFolderName(final String email) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        progressDialog.show();
        DriveHelper.init(this, email);
        DriveHelper.connect(true);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return DriveHelper.getFileName(params[0]);
            }

            @Override
            protected void onPostExecute(String folderName) {
                progressDialog.dismiss();
                if (folderName != null) {
                    PreferenceStore.setGoogleDriveUploadDir(getApplicationContext(), folderName);
                    PreferenceStore.setGoogleDriveAuth(getApplicationContext(), true);
                    PreferenceStore.setFolderEmailId(getApplicationContext(), email);
                    // As a picked Dropbox folder does (DB_FilesActivity), the linked store becomes the current one.
                    PreferenceStore.setImageSelection(getApplicationContext(), 2);
                } else {
                    Toast.makeText(GoogleDriveDirectoryNameGetterActivity.this,
                            "Could not read the folder from Google Drive. Please check the internet connection and retry.",
                            Toast.LENGTH_LONG).show();
                }
                returnToCloudStorage();
            }
        }.execute(PreferenceStore.getDriveId(getApplicationContext()));
    }

    /**
     * The cloud storage screen is GuilRecycle in "sync" mode; its back button goes to MainActivity
     * for source "0".
     */
    private void returnToCloudStorage() {
        Intent intent = new Intent(this, GuilRecycle.class);
        Bundle extras = new Bundle();
        extras.putString("archortrash", "sync");
        extras.putString("source", "0");
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }
}
