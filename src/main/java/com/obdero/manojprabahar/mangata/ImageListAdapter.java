/*
 * Binds note rows to a list, each with an upper-cased name, a short description and a thumbnail
 * whose source is chosen per row. getView splits the row's "description_full" into a file name and
 * an optional local path. It then tries image bytes cached in Realm, then (outside the FREE build)
 * a Parse "ImageHolder" record, and finally falls back by the two-letter "savein" prefix to
 * Dropbox through Picasso, Google Drive through loadImage, or a local file through FileImageTask.
 * ImageLoadTask and FileImageTask decode in the background with power-of-two downsampling from
 * calculateInSampleSize, and run the next fallback when decoding yields null. Screen size, the
 * Picasso instance and the Drive thread slots are static and set by the constructor, so an adapter
 * must be built before the static loaders run.
 */
package com.obdero.manojprabahar.mangata;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.storage.DropboxClientHolder;
import com.cloud.storage.DropboxThumbnailHandler;
import com.cloud.storage.PicassoHolder;
import com.cloud.storage.PreferenceStore;
import com.dropbox.core.android.Auth;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.obdero.manojprabahar.mangata.free.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list given here is both kept in items and handed to ArrayAdapter, so rows read by getView
 * and the adapter's own data are the same list.
 */
public class ImageListAdapter extends ArrayAdapter<Map<String, Object>> {
    /**
     * Thumbnail height in pixels, set to 80% of the screen width, e.g. 1080 wide gives 864.
     */
    private static int thumbHeight;
    /**
     * Loop flag for loadImage's download thread: the search repeats while it is true and is
     * cleared once a file list comes back non-empty.
     */
    private static boolean loading;
    /**
     * Set when decodeSampledBytes runs out of memory; that call then returns null.
     */
    private static boolean outOfMemory = false;
    /**
     * True when the stored folder email ends in ".com"; loadImage then starts Drive with that
     * email instead of the session's account name.
     */
    private static boolean emailIsCom = false;
    static int screenWidth;
    static com.squareup.picasso.Picasso picasso;
    /**
     * Slots for Drive download threads, reused in a ring; threadIndex is the slot the next
     * loadImage call fills.
     */
    static Thread[] loadThreads;
    static int threadIndex = 0;
    static String folderEmailId;
    /**
     * Per-row scratch values that each getView call overwrites before using them.
     */
    String title = "", subtitle = "";
    int screenHeight;
    Context context;
    /**
     * Set to true by the Drive thread once its search finds at least one file.
     */
    public static Boolean fileLoaded;
    private final LayoutInflater inflater;
    private List<Map<String, Object>> items;

    public Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
    private Bitmap decodedBitmap = null;
    /**
     * First two characters of the row's "savein" value, compared with "db" and "gd" to pick a
     * source; static, so each bind overwrites it.
     */
    static String saveIn;
    /**
     * The row's "avatar" value, used both as the Realm image id and as the Parse NoteID.
     */
    static Long avatarId;
    byte[] imageBytes;
    private RealmImage realmImage;

    /**
     * Reads the stored folder email and Dropbox token, sets up Dropbox when a token exists, and
     * measures the screen; NoteDetailFragment.notesActivity must already be set, since the metrics
     * come from its window.
     */
    public ImageListAdapter(Context context, int resource, List<Map<String, Object>> items, String folderemail) {
        super(context, resource, items);
        this.items = items;
        this.context = context;
        // Every adapter gets a fresh 300-slot array; threadIndex is not reset but stays in range
        // because it is always taken modulo this length.
        loadThreads = new Thread[300];
        inflater = LayoutInflater.from(context);
        DisplayMetrics metrics = new DisplayMetrics();

        SharedPreferences preferences = getContext().getSharedPreferences("folderemail", Context.MODE_PRIVATE);
        folderEmailId = preferences.getString("folderemailid", null);
        if (folderEmailId != null) {
            if (folderEmailId.substring(folderEmailId.length() - 4, folderEmailId.length()).equals(".com")) {
                emailIsCom = true;
            }
        }
        // A stored token wins; without one the token from a finished Dropbox sign-in is saved so
        // later adapters read it directly. With neither, Dropbox is not set up here.
        SharedPreferences prefs = context.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        if (accessToken == null) {
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                prefs.edit().putString("access-token", accessToken).apply();
                setupDropbox(accessToken);
            }
        } else {
            setupDropbox(accessToken);
        }
        // Reads the real screen size from the activity's display, which feeds every decode target
        // size below.
        NoteDetailFragment.notesActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        thumbHeight = (int) (screenWidth * 0.8);
    }

    /**
     * The client must be created first because Picasso is built around it; the shared Picasso
     * instance is then cached in the static field.
     */
    private void setupDropbox(String token) {
        DropboxClientHolder.initClient(token);
        PicassoHolder.initPicasso(context, DropboxClientHolder.getClient());
        picasso = PicassoHolder.getPicasso();
    }

    /**
     * Holds a row's child views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        View overlayView;
        ImageView avatarView;
        TextView nameView;
        TextView descriptionView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh inflate builds a holder; a recycled view brings its holder back through
        // getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            holder = new ViewHolder();
            holder.overlayView = convertView.findViewById(R.id.view_avatar_overlay);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.image_view_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_view_name);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.text_view_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image path follows the separator; a lone part is used only when it is a .jpg or .png path,
        // any other lone part leaves the row without one
        String[] fullDescription = ((String) items.get(position).get("description_full")).split("y2t4qm5az6d7q");
        if (fullDescription.length == 1) {
            int fileLength = fullDescription[0].length();
            title = "";
            // The length check keeps substring from failing on strings shorter than four
            // characters: "a.png" alone becomes the title, "note" alone leaves it empty.
            if (fileLength >= 4 && (fullDescription[0].substring(fileLength - 4, fileLength).equals(".jpg") || fullDescription[0].substring(fileLength - 4, fileLength).equals(".png"))) {
                title = fullDescription[0];
            }
        }else {
            title = fullDescription[1];
        }
        // An optional second part after "-@-" is a local file path
        String[] titleString = title.split("\\-@-");
        // With "a.jpg-@-/sdcard/a.jpg" this gives title "a.jpg" and subtitle "/sdcard/a.jpg";
        // three or more parts match neither branch, so title stays unsplit and subtitle keeps its
        // value from the previous bind.
        if (titleString.length == 1) {
            title = titleString[0];
            subtitle = "";
        }else if (titleString.length == 2){
            title = titleString[0];
            subtitle = titleString[1];
        }
        // substring needs at least two characters; a value starting with "db" becomes "db".
        saveIn = items.get(position).get("savein").toString().substring(0, 2);
        avatarId = (Long) items.get(position).get("avatar");

        // This instance is closed at the end of getView; the Parse callback opens its own.
        Realm realm = Realm.getDefaultInstance();
        // Matches on both the current login and the row's id, and uses the first result's stored
        // bytes.
        RealmResults<RealmImage> results = realm.where(RealmImage.class).equalTo("userlogin", LoginActivity.userLogin).equalTo("id", avatarId).findAll();
        if (results.size() > 0) {
            realmImage = results.get(0);
            imageBytes = realmImage.getRealmimagebytearray();
            // title, subtitle and saveIn go in as file name, local path and source so a failed
            // decode can fall back the same way as the branches below.
            new ImageLoadTask(title, subtitle, saveIn, " ", holder.avatarView, avatarId).execute(imageBytes);
        } else if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
            // The callback runs after later rows are bound, so it keeps this row's values.
            final String title = this.title, subtitle = this.subtitle, saveIn = ImageListAdapter.saveIn;
            // NoteID is stored as text on the server, so the numeric id is converted to a String
            // before matching.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("ImageHolder");
            query.whereEqualTo("NoteID", String.valueOf(avatarId));
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> object, ParseException e) {
                    List<ParseFile> fileList = new ArrayList<ParseFile>();
                    if (e == null) {
                        // Stays an empty array if the download throws; decoding zero bytes gives
                        // null, which sends ImageLoadTask into its fallback.
                        byte[] data = new byte[0];
                        if (object.size() > 0) {
                            // Only the first matching record and its first media file are used.
                            fileList = (ArrayList<ParseFile>) object.get(0).get("mediaFiles");
                            if (!fileList.isEmpty()) {
                                ParseFile fileObject = fileList.get(0);
                                try {
                                    data = fileObject.getData();
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                // getView has closed its Realm by the time this callback runs.
                                Realm realm = Realm.getDefaultInstance();
                                // The downloaded bytes are cached in Realm only when a matching
                                // note exists, copying its type, storage place and dates, with
                                // "subtitle title" as the description; the next bind then finds
                                // them at the Realm lookup above.
                                RealmNote note = realm.where(RealmNote.class).equalTo("id", Long.valueOf(object.get(0).getLong("ImageNo"))).equalTo("userlogin", LoginActivity.userLogin).findFirst();
                                if (note != null) {
                                    RealmImage realmImage = new RealmImage(object.get(0).getLong("ImageNo"), 1, subtitle + " " +title, data, note.getType(), note.getSavein(), LoginActivity.userLogin, note.getDate(), note.getUpdatedate(), LoginActivity.getDeviceNumber(), 0, "");
                                    // Realm writes must sit inside a transaction; copyToRealm
                                    // stores the unmanaged object built above.
                                    realm.beginTransaction();
                                    realm.copyToRealm(realmImage);
                                    realm.commitTransaction();
                                }
                                realm.close();
                                // The bytes are shown whether or not they were cached.
                                new ImageLoadTask(title, subtitle, saveIn, " ", holder.avatarView, object.get(0).getLong("ImageNo")).execute(data);
                            }
                        }else {
                            // No Parse record: fall back by source. The same three-way fallback
                            // appears after a failed query, in the FREE branch and in
                            // ImageLoadTask, so a change to one should be made to all.
                            if (saveIn.equals("db")){
                                if (!subtitle.equals("")) {
                                    loadFileImage(subtitle, title, " ", saveIn, holder.avatarView);
                                }else {
                                    // Dropbox thumbnail through the shared Picasso, with the grey
                                    // photo icon while loading and on failure.
                                    picasso.load(DropboxThumbnailHandler.buildUri(title)).placeholder(R.drawable.ic_photo_grey_600_36dp).error(R.drawable.ic_photo_grey_600_36dp).into(holder.avatarView);
                                }
                            }else if (saveIn.equals("gd")){
                                if (!subtitle.equals("")) {
                                    loadFileImage(subtitle, title, " ", saveIn, holder.avatarView);
                                }else {
                                    loadImage(title, holder.avatarView, "front", false);
                                }
                            }else {
                                // Any source other than "db" or "gd" treats the title itself as a
                                // local file path, with an empty title so FileImageTask has no
                                // remote fallback.
                                loadFileImage(title, "", " ", saveIn, holder.avatarView);
                            }
                        }
                    }else {
                        // The Parse query failed, so the same source fallback runs as when no
                        // record exists.
                        if (saveIn.equals("db")){
                            if (!subtitle.equals("")) {
                                loadFileImage(subtitle, title, " ", saveIn, holder.avatarView);
                            }else {
                                picasso.load(DropboxThumbnailHandler.buildUri(title)).placeholder(R.drawable.ic_photo_grey_600_36dp).error(R.drawable.ic_photo_grey_600_36dp).into(holder.avatarView);
                            }
                        }else if (saveIn.equals("gd")){
                            if (!subtitle.equals("")) {
                                loadFileImage(subtitle, title, " ", saveIn, holder.avatarView);
                            }else {
                                loadImage(title, holder.avatarView, "front", false);
                            }
                        }else {
                            loadFileImage(title, "", " ", saveIn, holder.avatarView);
                        }
                    }
                }
            });
        } else {
            // The FREE build never queries Parse and goes straight to the source fallback.
            if (saveIn.equals("db")) {
                if (!subtitle.equals("")) {
                    loadFileImage(subtitle, title, " ", saveIn, holder.avatarView);
                }else {
                    picasso.load(DropboxThumbnailHandler.buildUri(title)).placeholder(R.drawable.ic_photo_grey_600_36dp).error(R.drawable.ic_photo_grey_600_36dp).into(holder.avatarView);
                }
            } else if (saveIn.equals("gd")) {
                if (!subtitle.equals("")) {
                    loadFileImage(subtitle, title, " ", saveIn, holder.avatarView);
                }else {
                    loadImage(title, holder.avatarView, "front", false);
                }
            } else {
                loadFileImage(title, "", " ", saveIn, holder.avatarView);
            }
        }

        holder.nameView.setText(items.get(position).get("name").toString().toUpperCase());
        // The name view's tag carries the row's id for code that reads the view later.
        holder.nameView.setTag(avatarId);

        holder.descriptionView.setText((String) items.get(position).get("description_short"));
        holder.descriptionView.setTextSize(18);
        holder.descriptionView.setTextColor(Color.parseColor("#292B3C"));
        // Every row shares one overlay drawable taken from NoteDetailFragment.
        holder.overlayView.setBackground(NoteDetailFragment.overlayBackground);
        // Closes the Realm opened above; the cached bytes were read into imageBytes before this.
        realm.close();
        return convertView;
    }

    /**
     * Loads a Drive image by file name: prepares the session and, if Play services and an account
     * are available, starts and connects DriveHelper. A new thread then searches the stored Drive
     * folder and shows the first match, showing a loading image and retrying every 500 ms while
     * nothing is found.
     */
    static void loadImage(final String path, final ImageView view, String side, Boolean gradient) {

        UserSession.init(NoteDetailFragment.notesActivity);
        // Because of short-circuiting, the account is checked only when Play services are
        // available, so at most one prompt appears per call.
        if (checkPlayServices() && checkGoogleAccount()) {
            if (emailIsCom) {
                DriveHelper.init(NoteDetailFragment.notesActivity, folderEmailId);
            }else  {
                DriveHelper.init(NoteDetailFragment.notesActivity, UserSession.AccountHelper.getAccountName());
            }
            DriveHelper.connect(true);
        }

        int marginValue = 0;
        if (side.equals("front")) {
            marginValue = (int)(screenWidth*0.2);
        }else {
            marginValue = (int)(screenWidth*0.2);
        }
        // Each call takes the next slot of the 300-entry loadThreads array, back to the first after
        // the last. The network work runs off the main thread.
        loadThreads[threadIndex] = new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    // Searches the stored Drive folder id for a JPEG named by path; other image
                    // types are not matched.
                    final ArrayList<DriveHelper.DriveFile> list = DriveHelper.findFiles(PreferenceStore.getDriveId(NoteDetailFragment.notesActivity), path, "image/jpeg");
                    if (list.size() > 0) {
                        // Downloads only the first match.
                        final byte[] bytes = DriveHelper.downloadFile(list.get(0).id, 0);
                        if (bytes != null) {
                            // The bitmap is posted only while NotesActivity is visible, and on its
                            // UI thread because views may only be changed there.
                            if (NotesActivity.isVisible) {
                                try {
                                    NotesActivity.instance.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Decodes the full-size image, unlike the sampled
                                            // decodes used elsewhere.
                                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                            view.setImageBitmap(bitmap);
                                        }
                                    });
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                            }
                        }
                        // Set even when the download returned null, so an empty download still
                        // ends the loop.
                        fileLoaded = true;
                        loading = false;
                    }
                    else {
                        // No match yet: show the loading drawable, wait half a second, and search
                        // again while loading is true.
                        if (NotesActivity.isVisible) {
                            NotesActivity.instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageResource(R.drawable.ic_loading);
                                }
                            });
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } while (loading);
            }
        });
        loadThreads[threadIndex].start();
        // Advances the ring, e.g. after slot 299 the next call uses slot 0.
        threadIndex = (threadIndex + 1) % loadThreads.length;
    }

    /**
     * Decodes in two passes: first only the bounds to choose a sample size, then the pixels.
     * Returns null when the bytes cannot be decoded or memory runs out.
     */
    public static Bitmap decodeSampledBytes(byte[] data, int reqWidth, int reqHeight) {

        Bitmap bmp = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // With a 4000x3000 image and a 540x432 target the sample size is 4, giving a 1000x750
        // bitmap.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        // Turns off density scaling so the bitmap keeps the sampled pixel size.
        options.inScaled = false;

        // RGB_565 uses two bytes per pixel instead of four and has no alpha, halving memory for
        // opaque photos.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        try {
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        }catch (OutOfMemoryError ome) {
            outOfMemory = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }


    /**
     * Same two-pass decode as decodeSampledBytes, but reading from the file path, with the default
     * pixel format and no out-of-memory catch; returns null if the file cannot be decoded.
     */
    public static Bitmap decodeSampledFile(File file, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the request.
     * For 4000x3000 against 540x864: half is 2000x1500; 1500/1 and 2000/1 pass, giving 2, then
     * 1500/2 = 750 is below 864, so 2 is returned. An image already within both limits returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth ) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes the file off the main thread; title and source are kept for the task's fallback when
     * decoding fails.
     */
    public static void loadFileImage(String filePath, String title, String scale, String source, final ImageView imageView) {
        FileImageTask fileImageTask = new FileImageTask(filePath, title, scale, source, imageView);
        fileImageTask.execute(new File(filePath));

    }

    /**
     * Returns true when an account can be used. With no stored name and no account, or with a
     * stored name but no selected account, it opens the account picker with request code 10 and
     * returns false; when only an account exists, its name is stored.
     */
    private static boolean checkGoogleAccount() {
        boolean returnValue = true;
        String email = UserSession.AccountHelper.getAccountName();
        Account account = UserSession.AccountHelper.getAccount(true);
        if (email == null) {
            if (account == null) {
                // The picker lists only accounts of type "com.google".
                Intent intent = AccountPicker.newChooseAccountIntent(
                        UserSession.AccountHelper.getAccount(false), null,
                        new String[] { "com.google" },
                        true, null, null, null, null);
                NoteDetailFragment.notesActivity.startActivityForResult(intent, 10);
                returnValue = false;
            }else {
                if (account == null) {
                    Log.d("Check GD 2.8", "null");
                }else {
                    UserSession.AccountHelper.setAccountName(account.name);
                }
                UserSession.AccountHelper.setAccountName(account.name);
            }
        }else {
            final Account selectedAccount = UserSession.AccountHelper.getSelectedAccount();
            if (selectedAccount == null) {
                Intent intent = AccountPicker.newChooseAccountIntent(selectedAccount, null,
                        new String[]{"com.google"}, true, null, null, null, null);
                NoteDetailFragment.notesActivity.startActivityForResult(intent, 10);
                returnValue = false;
            }
        }
        return returnValue;
    }

    /**
     * Returns true only on SUCCESS. A user-resolvable error shows a dialog with request code 30;
     * any other error finishes the notes activity. Both return false.
     */
    private static boolean checkPlayServices() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(NoteDetailFragment.notesActivity);
        if (code == ConnectionResult.SUCCESS) {
            return true;
        } else if (api.isUserResolvableError(code)) {
            showErrorDialog(code, 30);

        }else {
            NoteDetailFragment.notesActivity.finish();
        }
        return false;
    }

    /**
     * Passes the error code and request code to ErrorDialogFragment2 under "dialog_error" and
     * "request_code", shown on the host activity's fragment manager with tag "dialog_error".
     */
    private static void showErrorDialog(int code, int requestCode) {
        Bundle args = new Bundle();
        args.putInt("dialog_error", code);
        args.putInt("request_code", requestCode);
        ErrorDialogFragment2 dialogFragment = new ErrorDialogFragment2();
        dialogFragment.setArguments(args);
        dialogFragment.show(NoteDetailFragment.hostActivity.getSupportFragmentManager(), "dialog_error");
    }

    /**
     * Inner, not static, so it reads the adapter's screenHeight and writes its decodedBitmap.
     * Bytes are decoded in the background, and the result is shown or the fallback started on the
     * UI thread.
     */
    class ImageLoadTask extends AsyncTask<byte[], Void, Bitmap> {

        private String fileName, localPath, sourceType;
        ImageView imageView;
        private String scaleMode;
        private byte[] imageData = null;
        long noteId;

        public ImageLoadTask(String fileName, String localPath, String sourceType, String scaleMode, ImageView imageView, long noteId) {
            this.fileName = fileName;
            this.localPath = localPath;
            this.sourceType = sourceType;
            this.imageView = imageView;
            this.scaleMode = scaleMode;
            this.noteId = noteId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (scaleMode.equals("crop")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
            }
        }


        @Override
        protected Bitmap doInBackground(byte[]... data) {
            return decodeBitmap(data);
        }

        protected Bitmap decodeBitmap(byte[]... data) {
            imageData = data[0];
            // Screens taller than 800 and shorter than 1290 pixels use the full thumbnail height;
            // others use half. A 720x1280 screen asks for 360x576; a 1080x1920 screen asks for
            // 540x432.
            if (screenHeight < 1290 && screenHeight > 800) {
                decodedBitmap = decodeSampledBytes(imageData, screenWidth / 2, thumbHeight / 1);
            } else {
                decodedBitmap = decodeSampledBytes(imageData, screenWidth / 2, thumbHeight / 2);
            }
            return decodedBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected void showBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmap);

            } else {
                // A null bitmap first tries the Parse copy outside the FREE build, then the source
                // fallback.
                if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("ImageHolder");
                    query.whereEqualTo("NoteID", String.valueOf(noteId));
                    query.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> object, ParseException e) {
                            List<ParseFile> fileList = new ArrayList<ParseFile>();
                            // Empty if the record holds no file or the download throws.
                            byte[] data = new byte[0];
                            if (e == null) {
                                if (object.size() > 0) {
                                    fileList = (ArrayList<ParseFile>) object.get(0).get("mediaFiles");
                                    if (!fileList.isEmpty()) {
                                        ParseFile fileObject = fileList.get(0);
                                        try {
                                            data = fileObject.getData();
                                        } catch (ParseException e1) {
                                            e1.printStackTrace();
                                        }
                                        // Retries the decode with the downloaded bytes, keeping
                                        // the same names, source and id.
                                        new ImageLoadTask(fileName, localPath, sourceType, " ", imageView, noteId).execute(data);
                                    }
                                }else {
                                    // No record: the same source fallback as getView.
                                    if (sourceType.equals("db")){
                                        if (!localPath.equals("")) {
                                            loadFileImage(localPath, fileName, " ", sourceType, imageView);
                                        }else {
                                            picasso.load(DropboxThumbnailHandler.buildUri(fileName)).placeholder(R.drawable.ic_photo_grey_600_36dp).error(R.drawable.ic_photo_grey_600_36dp).into(imageView);
                                        }
                                    }else if (sourceType.equals("gd")){
                                        if (!localPath.equals("")) {
                                            loadFileImage(localPath, fileName, " ", sourceType, imageView);
                                        }else {
                                            loadImage(fileName, imageView, "front", false);
                                        }
                                    }else {
                                        loadFileImage(fileName, "", " ", sourceType, imageView);
                                    }
                                }
                            }else {
                                // The query failed: the same source fallback again.
                                if (sourceType.equals("db")) {
                                    if (!localPath.equals("")) {
                                        loadFileImage(localPath, fileName, " ", sourceType, imageView);
                                    }else {
                                        picasso.load(DropboxThumbnailHandler.buildUri(fileName)).placeholder(R.drawable.ic_photo_grey_600_36dp).error(R.drawable.ic_photo_grey_600_36dp).into(imageView);
                                    }
                                }else if (sourceType.equals("gd")) {
                                    if (!localPath.equals("")) {
                                        loadFileImage(localPath, fileName, " ", sourceType, imageView);
                                    }else {
                                        loadImage(fileName, imageView, "front", false);
                                    }
                                }else {
                                    loadFileImage(fileName, "", " ", sourceType, imageView);
                                }
                            }
                        }
                    });
                }else {
                    // FREE build: no Parse lookup, straight to the source fallback.
                    if (sourceType.equals("db")) {
                        if (!localPath.equals("")) {
                            loadFileImage(localPath, fileName, " ", sourceType, imageView);
                        }else {
                            picasso.load(DropboxThumbnailHandler.buildUri(fileName)).placeholder(R.drawable.ic_photo_grey_600_36dp).error(R.drawable.ic_photo_grey_600_36dp).into(imageView);
                        }
                    }else if (sourceType.equals("gd")) {
                        if (!localPath.equals("")) {
                            loadFileImage(localPath, fileName, " ", sourceType, imageView);
                        }else {
                            loadImage(fileName, imageView, "front", false);
                        }
                    }else {
                        loadFileImage(fileName, "", " ", sourceType, imageView);
                    }
                }
            }
        }
    }

    /**
     * Static task for local files: decodes a sampled bitmap in the background, then rotates it to
     * its EXIF orientation and shows it center-cropped. A null decode falls back by source.
     */
    static class FileImageTask extends AsyncTask<File, Void, Bitmap> {

        private File file = null;
        private ImageView imageView;
        private String filePath;
        private String scaleMode;
        String title;
        private String source;

        public FileImageTask(String filePath, String title, String scaleMode, String source, ImageView imageView) {
            this.imageView = imageView;
            this.filePath = filePath;
            // Only the "crop" scale mode skips setAdjustViewBounds, and both branches use FIT_XY.
            this.scaleMode = scaleMode;
            this.title = title;
            // The row's own source: "db", "gd" or a local file.
            this.source = source;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (scaleMode.equals("crop")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
            }
        }

        @Override
        protected Bitmap doInBackground(File... args) {
            return decodeFile(args);
        }

        protected Bitmap decodeFile(File... args) {
            file = args[0];
            // Targets 60% of the screen width by 250 pixels, e.g. 648x250 on a 1080-wide screen.
            return decodeSampledFile(file, (int)(screenWidth*0.6), 250);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected void showBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                // Stays 1 (normal) when the file has no EXIF data or the tag is missing, since
                // parseInt then throws and the exception is caught.
                int orientation = 1;
                try {
                    ExifInterface exifInterface = new ExifInterface(filePath);
                    orientation = Integer.parseInt(exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION));
                } catch (IOException | NumberFormatException e) {
                    e.printStackTrace();
                }
                Matrix matrix = new Matrix();
                // Builds a matrix that undoes the camera orientation; unknown values leave it as
                // the identity.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.setRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.setRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.setRotate(-90);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        // Mirrors left to right without rotating.
                        matrix.setScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        // A vertical flip is a 180-degree turn followed by a horizontal mirror;
                        // transpose and transverse below combine a quarter turn with the same
                        // mirror.
                        matrix.setRotate(180);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        matrix.setRotate(90);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        matrix.setRotate(-90);
                        matrix.postScale(-1, 1);
                        break;
                }
                // Makes a new bitmap with the matrix applied and filtering on; an identity matrix
                // keeps the image as it is.
                Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imageView.setImageBitmap(bmRotated);
                // Set after the bitmap, replacing the FIT_XY from onPreExecute.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            } else {
                // On a failed decode this branches on the row's source, and shows the deleted image
                // when it is neither Dropbox nor Drive.
                if (source.equals("db")) {
                    picasso.load(DropboxThumbnailHandler.buildUri(title)).placeholder(R.drawable.ic_photo_grey_600_36dp).error(R.drawable.ic_photo_grey_600_36dp).into(imageView);
                }else if (source.equals("gd")) {
                    loadImage(title, imageView, "front", false);
                }else {
                    imageView.setImageResource(R.drawable.deleted);
                }
            }
        }
    }
}
