package com.obdero.manojprabahar.mangata;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cloud.storage.DropboxClientHolder;
import com.cloud.storage.PicassoHolder;
import com.cloud.storage.PreferenceStore;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.files.FileMetadata;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.ErrorDialogFragment;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageViewScroll extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    static String cloudKey;
    static Activity currentActivity;
    Map<String, byte[]> imageCache;
    LinearLayout.LayoutParams layoutParams;
    private com.squareup.picasso.s imageLoader;
    private GoogleApiClient apiClient;
    private String driveFileId;
    private Bundle savedState;
    private String imageTag;
    String alternateEmail;
    private List<String> imagePaths;
    private List<ParseFile> parseFiles;
    private ParseObject parseNote;
    private long noteDate;
    private String noteType2;
    private String noteSaveIn;
    private Map<String, byte[]> cachedImageBytes;
    /**
     * Remote file per image path, filled by queryParseImages and read by syncNoteImages.
     */
    private Map<String, ParseFile> parseFileMap;
    /**
     * The order of imageTags sets the 1-based image numbers of the local rows and the order of the
     * remote path list.
     */
    ArrayList<String> imageTags;
    LinearLayout imageLayout;
    LinearLayout textLayout;
    ContentValues contentValues;
    long lastUpdate;
    int imageMode = 2;
    String noteType1 = "";
    String viewMode = "n";
    String defaultSaveIn = "de";
    private String imagePath = "NO_IMAGE";
    String contentData = "";
    private boolean isEditing = false;
    private boolean driveConnectPending = false;

    /**
     * Image numbers start at 1 and follow the order of imageTags. Creation and update time are
     * both lastUpdate.
     */
    private void saveImagesLocally(long notid) {
        int imno = 0;
        Realm realmImages = Realm.getDefaultInstance();
        realmImages.beginTransaction();
        for (String s : imageTags) {
            imno = imno + 1;
            realmImages.copyToRealm(new RealmImage(notid, imno, s, imageCache.get(s), viewMode, defaultSaveIn, LoginActivity.currentUser, lastUpdate, lastUpdate, LoginActivity.getSecData(), 0, ""));
        }
        realmImages.commitTransaction();
        realmImages.close();
    }

    /**
     * Uploads each image as its own ParseFile and records the same rows locally in one
     * transaction. The holder save below is started without waiting for the file saves.
     */
    public void uploadNoteImages(final long notid) {
        int imno = 0;

        Realm realmImages = Realm.getDefaultInstance();
        realmImages.beginTransaction();
        ArrayList<ParseFile> parseimages = new ArrayList<>();
        final ParseObject imageObject = new ParseObject("ImageHolder");
        for (String s : imageTags) {
            imno = imno + 1;
            ParseFile parseFile = new ParseFile("mediaFiles.png", imageCache.get(s));
            parseFile.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e != null) {
                        Log.d("saveerror", "saveerror");
                    }
                }
            });
            parseimages.add(parseFile);
            realmImages.copyToRealm(new RealmImage(notid, imno, s, imageCache.get(s), viewMode, defaultSaveIn, LoginActivity.currentUser, lastUpdate, lastUpdate, LoginActivity.getSecData(), 0, ""));
        }

        realmImages.commitTransaction();
        realmImages.close();

        imageObject.addAll("mediaFiles", parseimages);
        // NoteID is stored as the decimal string of the id because queryParseImages matches on
        // String.valueOf(notekey).
        imageObject.put("NoteID", String.valueOf(notid));
        imageObject.put("ImageNo", notid);
        imageObject.put("NoteList", viewMode);
        imageObject.put("updateDate", lastUpdate);
        imageObject.put("trashorarchive", "na");
        imageObject.addAll("imagepatharray", imageTags);
        imageObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    // Only the unsaved-ParseFile message is logged; other errors are ignored and
                    // the pending rows stay.
                    if (e.getMessage().equals("java.lang.IllegalStateException: Unable to encode an unsaved ParseFile.")) {
                        Log.d("save--->excep3", "");
                    }
                } else if (e == null) {
                    Realm realmobjectdel = Realm.getDefaultInstance();
                    RealmResults<RealmPendingParse> realmresultsdeldat = realmobjectdel.where(RealmPendingParse.class).equalTo("userlogin", LoginActivity.currentUser).equalTo("id", notid).findAll();
                    realmobjectdel.beginTransaction();
                    realmresultsdeldat.deleteAllFromRealm();
                    realmobjectdel.commitTransaction();
                    realmobjectdel.close();
                }
            }
        });
    }

    public void queryParseImages(final Long notekey) {
        // FREE builds never query the server and only rewrite the local rows.
        if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("ImageHolder");
            query.whereEqualTo("NoteID", String.valueOf(notekey));
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> parseObject, ParseException e) {

                    if (e == null) {
                        if (parseObject.size() > 0) {
                            // Only the first matching holder is used.
                            parseNote = parseObject.get(0);
                            imagePaths = parseObject.get(0).getList("imagepatharray");
                            parseFiles = parseObject.get(0).getList("mediaFiles");
                            // Files are paired with paths by index, so imagepatharray and
                            // mediaFiles must keep the same order, and imagePaths needs at least
                            // as many entries as parseFiles.
                            for (int i = 0; i < parseFiles.size(); i++) {
                                parseFileMap.put(imagePaths.get(i), parseFiles.get(i));
                            }
                            syncNoteImages(notekey, "gt0");
                        } else {
                            syncNoteImages(notekey, "eq0");
                        }
                    } else {
                        syncNoteImages(notekey, "exc");
                    }
                }
            });
        } else {
            refreshLocalImages(notekey);
        }
    }

    /**
     * Rebuilds the local rows from imageCache, falling back to cachedImageBytes. A tag with
     * neither gets no row but still uses up its number, e.g. tags a, b, c with b missing give rows
     * 1 and 3. The toast is shown once, after commit.
     */
    private void refreshLocalImages(Long notekey) {
        int imno = 0;
        Realm db = Realm.getDefaultInstance();
        RealmResults<RealmImage> realmImageRemovall = db.where(RealmImage.class).equalTo("userlogin", LoginActivity.currentUser).equalTo("id", notekey).findAll();
        db.beginTransaction();
        boolean fileerror = false;
        for (String s : imageTags) {
            imno = imno + 1;
            if (imageCache.get(s) != null) {
                db.copyToRealm(new RealmImage(notekey, imno, s, imageCache.get(s), noteType2, noteSaveIn, LoginActivity.currentUser, noteDate, lastUpdate, LoginActivity.getSecData(), 0, ""));
            } else if (cachedImageBytes.get(s) != null) {
                db.copyToRealm(new RealmImage(notekey, imno, s, cachedImageBytes.get(s), noteType2, noteSaveIn, LoginActivity.currentUser, noteDate, lastUpdate, LoginActivity.getSecData(), 0, ""));
            } else {
                fileerror = true;
            }
        }
        realmImageRemovall.deleteAllFromRealm();
        db.commitTransaction();
        db.close();
        if (fileerror) {
            Toast.makeText(getApplicationContext(), "Something messed up with this note. Might experience issue with this note", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rewrites the note's local image rows from imageTags and, unless nullhandle is "exc", saves a
     * new ImageHolder that replaces the one found by queryParseImages. "gt0" and "eq0" behave the
     * same here; only "exc" skips every upload and the holder save.
     */
    public void syncNoteImages(final Long notekey, String nullhandle) {

        int imno = 0;
        final ParseObject imageObject = new ParseObject("ImageHolder");

        Map<String, byte[]> ddd = new HashMap<>();

        Realm db = Realm.getDefaultInstance();
        db.beginTransaction();
        ArrayList<ParseFile> parseimages = new ArrayList<>();
        RealmResults<RealmImage> realmImageRemovall = db.where(RealmImage.class).equalTo("userlogin", LoginActivity.currentUser).equalTo("id", notekey).findAll().sort("imageno", Sort.ASCENDING);
        for (String s : imageTags) {

            imno = imno + 1;
            // A path that already has a remote file reuses it instead of uploading again. Its
            // local row is rewritten only when imageCache holds bytes for it, otherwise that tag
            // ends with no local row.
            if (parseFileMap.get(s) != null) {
                parseimages.add(parseFileMap.get(s));
                if (imageCache.get(s) != null) {
                    db.copyToRealm(new RealmImage(notekey, imno, s, imageCache.get(s), noteType2, noteSaveIn, LoginActivity.currentUser, noteDate, lastUpdate, LoginActivity.getSecData(), 0, ""));
                }
            } else {
                if (imageCache.get(s) != null) {
                    if (!nullhandle.equals("exc")) {
                        // Files are numbered by position, e.g. the third tag uploads as
                        // "mediaFiles_3.png".
                        final ParseFile parseFile = new ParseFile("mediaFiles_" + imno + ".png", imageCache.get(s));
                        parseFile.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e != null) {
                                    Log.d("saveerror", "saveerror");
                                }
                            }
                        });
                        parseimages.add(parseFile);
                    }
                    db.copyToRealm(new RealmImage(notekey, imno, s, imageCache.get(s), noteType2, noteSaveIn, LoginActivity.currentUser, noteDate, lastUpdate, LoginActivity.getSecData(), 0, ""));
                } else {
                    // Falls back to the bytes already stored locally for this note
                    for (RealmImage realmImage : realmImageRemovall) {
                        ddd.put(realmImage.getRealmimagepath(), realmImage.getRealmimagebytearray());
                    }

                    if (ddd.get(s) != null) {

                        if (!nullhandle.equals("exc")) {
                            final ParseFile parseFile2 = new ParseFile("mediaFiles_" + imno + ".png", ddd.get(s));
                            parseFile2.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e != null) {
                                        Log.d("saveerror", "saveerror");
                                    }
                                }
                            });
                            parseimages.add(parseFile2);
                        }
                        db.copyToRealm(new RealmImage(notekey, imno, s, ddd.get(s), noteType2, noteSaveIn, LoginActivity.currentUser, noteDate, lastUpdate, LoginActivity.getSecData(), 0, ""));
                    }
                }
            }
        }
        // The delete and the inserts above become visible together when the transaction commits.
        realmImageRemovall.deleteAllFromRealm();

        db.commitTransaction();
        db.close();

        if (!nullhandle.equals("exc")) {
            imageObject.addAll("mediaFiles", parseimages);
            imageObject.put("NoteID", String.valueOf(notekey));
            imageObject.put("ImageNo", notekey);
            imageObject.put("NoteList", viewMode);
            imageObject.put("updateDate", lastUpdate);
            imageObject.put("trashorarchive", "na");
            imageObject.addAll("imagepatharray", imageTags);
            imageObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    // On failure the new holder is queued with saveEventually and the previous
                    // holder is still queued for deletion.
                    if (e != null) {

                        imageObject.saveEventually();

                        if (parseNote != null) {
                            parseNote.deleteEventually();
                        }

                    } else {
                        // Pending rows for this user and note are cleared only after the holder
                        // saved; on failure they stay.
                        Realm realmobjectdel = Realm.getDefaultInstance();
                        RealmResults<RealmPendingParse> realmresultsdeldat = realmobjectdel.where(RealmPendingParse.class).equalTo("userlogin", LoginActivity.currentUser).equalTo("id", notekey).findAll();
                        realmobjectdel.beginTransaction();
                        realmresultsdeldat.deleteAllFromRealm();
                        realmobjectdel.commitTransaction();
                        realmobjectdel.close();

                        // The previous holder is deleted only after the new one is saved; a failed
                        // immediate delete is retried through deleteEventually.
                        if (parseNote != null) {
                            parseNote.deleteInBackground(new DeleteCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e != null) {
                                        parseNote.deleteEventually();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs1 = getSharedPreferences("dropbox-path", Context.MODE_PRIVATE);
        String token12 = prefs1.getString("access-path", null);
        if (token12 != null) {
            Log.d("accesspath", token12);
        }
        SharedPreferences prefs = getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
        String accessidtoken = prefs.getString("access-token", null);
        // A missing stored token is taken from the Dropbox auth result and persisted, so later
        // resumes use the stored one. isEditing becomes true whenever a Dropbox client is set up.
        if (accessidtoken == null) {
            String token = Auth.getOAuth2Token();
            if (token != null) {
                prefs.edit().putString("access-token", token).apply();
                isEditing = true;
                initDropbox(token);
            }
        } else {
            isEditing = true;
            initDropbox(accessidtoken);
        }
        // The client is built once per activity and connects only while driveConnectPending is
        // set.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        if (driveConnectPending) {
            apiClient.connect();
        }
    }

    private void initDropbox(String accessToken) {
        // The client must exist before the two holders below, since both are given
        // DropboxClientHolder.getClient().
        DropboxClientHolder.initClient(accessToken);
        PicassoHolder.initPicasso(getApplicationContext(), DropboxClientHolder.getClient());
        DropboxPicassoHolder.init(getApplicationContext(), DropboxClientHolder.getClient());
        imageLoader = PicassoHolder.getPicasso();
    }

    private void uploadToDropbox(String imagePath) {
        SharedPreferences prefs1 = getSharedPreferences("dropbox-path", Context.MODE_PRIVATE);
        driveFileId = prefs1.getString("access-path", null);
        // Without a chosen Dropbox folder nothing is uploaded and the note is left unchanged.
        if (driveFileId == null) {
            Toast.makeText(this, "Please select path for DropBox in Settings or choose different storage", Toast.LENGTH_SHORT).show();

        } else {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog is not cancelable, so it stays until one of the callbacks dismisses it.
            dialog.setCancelable(false);
            dialog.setMessage("Uploading to Dropbox. Please wait...");
            dialog.show();
            new DropboxUploadTask(ImageViewScroll.this, DropboxClientHolder.getClient(), new DropboxUploadTask.Callback() {
                @Override
                public void onUploadComplete(FileMetadata result) {
                    dialog.dismiss();
                    Toast.makeText(ImageViewScroll.this, "Upload Complete!", Toast.LENGTH_SHORT).show();

                    SharedPreferences pref = getSharedPreferences("image-path1", Context.MODE_PRIVATE);
                    // commit clears synchronously. The value put with apply can already be read
                    // from memory, so the read below returns the new path.
                    pref.edit().clear().commit();
                    pref.edit().putString("image-path1", result.getPathLower()).apply();
                    String accessidtoken = pref.getString("image-path1", null);
                    // Each image entry is the stored path, "-@-", the tag and then the fixed end
                    // marker. uploadCapturedImage appends the same layout.
                    contentData = contentData + accessidtoken + "-@-";
                    contentData = contentData + imageTag + "y2t4qm5az6d7q";
                    imageTags.add(imageTag);
                    saveItem();
                }

                @Override
                public void onError(Exception e) {
                    dialog.dismiss();

                    Toast.makeText(ImageViewScroll.this, "An error has occurred", Toast.LENGTH_SHORT).show();
                }
            }).execute(imagePath, driveFileId);
        }
    }

    private boolean ensureGoogleAccount() {
        String userName = UserSession.AccountHelper.getAccountName();
        if (userName != null) {
            // A stored name that differs from alternateEmail is replaced by alternateEmail.
            if (userName.equals(alternateEmail)) {
                Log.d("hghghghgh", userName);
            } else {
                userName = alternateEmail;
            }

        }
        Account account = UserSession.AccountHelper.getAccount(true);
        // With no name, an existing account is stored directly. Otherwise the picker is opened,
        // and false is returned only when there is no preselected account.
        if (userName == null) {

            if (account == null) {
                account = pickGoogleAccount();
                if (account == null)
                    return false;
            }
            UserSession.AccountHelper.setAccountName(account.name);
        } else {
            Account appAccount = UserSession.AccountHelper.getSelectedAccount();
            Log.d("Check GD ", userName);
            // A name without a selected account opens the picker and returns false.
            if (appAccount == null) {
                pickGoogleAccount();
                return false;
            }
        }
        return true;
    }

    /**
     * The picker's choice arrives later as an activity result with request code 10. The returned
     * value is only the account used as preselection.
     */
    private Account pickGoogleAccount() {
        Account account = UserSession.AccountHelper.getAccount(false);
        Intent chooseAccountIntent = AccountPicker.newChooseAccountIntent(
                account,
                null,
                new String[]{"com.google"},
                true, null, null, null, null);
        startActivityForResult(chooseAccountIntent, 10);
        return account;
    }

    private void showErrorDialog(int code, int REQUEST_CODE_RESOLUTION) {
        Bundle b = new Bundle();
        b.putInt("dialog_error", code);
        b.putInt("request_code", REQUEST_CODE_RESOLUTION);
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
        errorDialogFragment.setArguments(b);
        errorDialogFragment.show(getFragmentManager(), "dialog_error");
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int code = apiAvailability.isGooglePlayServicesAvailable(this);
        // Returns false for every non-success code: resolvable errors show a dialog with request
        // code 30, and anything else finishes the activity.
        if (code != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(code)) {
                int REQUEST_CODE_RESOLUTION = 30;
                showErrorDialog(code, REQUEST_CODE_RESOLUTION);
            } else finish();
            return false;
        }
        return true;
    }

    private void uploadCapturedImage() {

        UserSession.init(currentActivity);
        if (checkPlayServices()) {
            Log.d("Alex checkPlaySe", "0.1");
        }
        if (ensureGoogleAccount()) {
            Log.d("Alex checkUser", "0.1");
        }
        // Both checks run again here, so a failed check can show its dialog or picker a second
        // time.
        if (checkPlayServices() && ensureGoogleAccount()) {

            // While driveConnectPending is set, Drive uses alternateEmail instead of the stored
            // account name.
            if (driveConnectPending) {
                DriveHelper.init(this, alternateEmail);
            } else {
                DriveHelper.init(this, UserSession.AccountHelper.getAccountName());
            }
            DriveHelper.setActive(true);

        }

        if (savedState != null) {
            cloudKey = savedState.getString("tmp_file_name");

        }
        // The name is added to contentData right away, before the background upload has run, so
        // the note refers to it even if the upload fails.
        final String fileNamee = "note_" + UserSession.getTimestamp((Long) null) + ".jpg";
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits one second before resizing. Only InterruptedException is caught, so
                    // other failures end the thread without a message.
                    Thread.sleep(1000);
                    String fileused = "";
                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        SharedPreferences prefs2 = getSharedPreferences("CloudQualityPreference", Context.MODE_PRIVATE);
                        // A missing preference reads as "null", which falls to the lower 2000x1800
                        // bound, the same as FREE builds.
                        String quality = prefs2.getString("cloudquality", "null");
                        if (quality.equals("High")) {
                            fileused = resizeImage(imagePath, 3000, 2600);
                        } else {
                            fileused = resizeImage(imagePath, 2000, 1800);
                        }
                    } else {
                        fileused = resizeImage(imagePath, 2000, 1800);
                    }
                    File file = new File(fileused);

                    DriveHelper.uploadFile(PreferenceStore.getDriveId(getApplicationContext()),
                            fileNamee, "image/jpeg", UserSession.readFile(file), getApplicationContext());

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

        contentData = contentData + fileNamee + "-@-";
        contentData = contentData + imageTag + "y2t4qm5az6d7q";
        imageTags.add(imageTag);
        saveItem();

    }

    /**
     * Returns a path to upload: a scaled, EXIF-rotated JPEG in TMMFOLDER when the decoded bitmap
     * exceeds sz1 by sz2, otherwise the original path. Any failure also returns the original path.
     */
    private String resizeImage(String filePath, int sz1, int sz2) {
        String abc = null;
        {
            int MAX_IMG_WIDTH = sz1;

            int MAX_IMG_HEIGHT = sz2;

            try {

                Bitmap newwwbitmap = BitmapScaler.decodeSampledFile(filePath, MAX_IMG_WIDTH, MAX_IMG_HEIGHT, BitmapScaler.ScaleType.FIT);

                // E.g. with bounds 2000x1800, a decode of 1900x1700 skips this branch, so the
                // original file is used and no rotation is applied.
                if (newwwbitmap.getWidth() > MAX_IMG_WIDTH || newwwbitmap.getHeight() > MAX_IMG_HEIGHT) {
                    Bitmap bitmap = BitmapScaler.scaleBitmap(newwwbitmap, MAX_IMG_WIDTH, MAX_IMG_HEIGHT, BitmapScaler.ScaleType.FIT);
                    String extstoragedir = Environment.getExternalStorageDirectory().toString();
                    File fileP = new File(extstoragedir + "/TMMFOLDER");
                    if (!fileP.exists()) {
                        fileP.mkdir();
                    }

                    Matrix matrix = getExifMatrix(filePath);

                    FileOutputStream out = null;

                    // Every call writes the same file, overwriting the previous result.
                    File file = new File(fileP.getAbsolutePath(), "tmp.png");

                    abc = file.getAbsolutePath();
                    // Once the target path is known, failures while writing still return that path
                    try {
                        try {

                            out = new FileOutputStream(file);

                            // Applies the EXIF rotation to the scaled bitmap before compressing.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                            // Use the compress method on the BitMap object to write image to the OutputStream
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);

                            out.flush();
                            out.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bitmap.recycle();
                    } catch (Throwable ignored) {
                    }
                } else {
                    abc = filePath;
                    newwwbitmap.recycle();

                }

            } catch (Throwable t) {
                abc = filePath;
            }

            if (abc == null) {
                abc = filePath;
            }

            return abc;
        }
    }

}
