package com.obdero.manojprabahar.mangata;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obdero.manojprabahar.mangata.free.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageViewScroll extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{
    int columnCount = 2;
    Long archiveId = 0l;
    private Long trashId = 0l;
    LinearLayout contentLayout;
    LinearLayout contentLayout2;
    LinearLayout.LayoutParams layoutParams;
    Uri cameraUri;
    ImageView attachButton;
    ImageView checkButton;
    private ImageView datePickerButton;
    private static ImageView deleteDateButton;
    boolean fromCamera;
    private String imagePath = "NO_IMAGE";
    String currentImagePath;
    private String noteContentText;
    private String alarmTimeText;
    private static String alarmDate;
    private static String archiveTime = "";
    private static TextView timeText;
    private static TextView dateText;
    private boolean imagePicked,checkListEdited;
    private boolean hasImages;
    private boolean hasPendingChanges;
    long lastUpdate;
    String viewMode = "n";
    String reminderTimeValue, noteType;
    CheckListLayout checkListView;
    long alarmTimeMillis;
    long snoozeMillis;
    List<String> checkListItems;
    int screenHeight;
    private GoogleApiClient apiClient;
    private boolean driveConnectPending = false;
    private static boolean awaitingResult;
    private Map<String,byte[]> cachedImageBytes;
    private int imageCount2;
    static String cloudKey;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch(requestCode) {
            case 10:
                if (resultCode == RESULT_OK && imageReturnedIntent != null) {
                    String login = imageReturnedIntent.getStringExtra("authAccount");
                    int validLogin = UserSession.AccountHelper.selectAccount(login);
                    if (validLogin == 1) {
                        DriveHelper.initialize(this, UserSession.AccountHelper.getAccount());
                        DriveHelper.setAuthorized(true);
                    }
                } else {
                    // A failed or cancelled account pick closes the screen only when no account is
                    // already selected.
                    if (UserSession.AccountHelper.getAccount() == null) {
                        UserSession.AccountHelper.clearAccount();
                        finish();
                    }
                }
                break;
            case 20:
            case 30:
                // The flag is cleared whatever the outcome. Only an explicit cancel drops the
                // account and closes the screen. Other result codes leave authorization as it was.
                awaitingResult = false;
                if (resultCode == RESULT_OK) {
                    DriveHelper.setAuthorized(true);
                } else if (resultCode == RESULT_CANCELED) {
                    UserSession.AccountHelper.clearAccount();
                    finish();
                }
                break;
            case 40:
                if(resultCode == RESULT_OK){
                    final String sessionValue=UserSession.getFileName((Long) null);
                    // The backup starts only when both a file name and cloudKey exist. It runs on
                    // its own thread so the upload stays off the UI thread.
                    if (sessionValue != null && cloudKey != null) {
                        Runnable backupTask =new Runnable() {
                            @Override
                            public void run() {
                                DriveHelper.uploadFile("PersonalNotes", sessionValue, UserSession.getFileData((File) null));
                            }
                        };
                        new Thread(backupTask).start();
                    }

                }
                break;
        }
        // Request code 1 can also be a Drive connection retry. When one is pending, reconnect
        // here, and still fall through to the image handling below.
        if (requestCode == 1 && resultCode == RESULT_OK && driveConnectPending) {
            apiClient.connect();
        }
        if (requestCode==1){
            if (resultCode==RESULT_OK){
                imagePicked=true;
                Uri imageUri=imageReturnedIntent.getData();
                // A trailing empty text box is dropped so the picked image is not preceded by a
                // blank EditText.
                if(contentLayout2.getChildAt(contentLayout2.getChildCount()-1) instanceof  EditText){
                    if(((EditText)(contentLayout2.getChildAt(contentLayout2.getChildCount()-1))).getText().toString().equals("")){
                        contentLayout2.removeView(contentLayout2.getChildAt(contentLayout2.getChildCount()-1));
                    }
                }
                if(viewMode.equals("c")){
                    checkButton.setVisibility(View.VISIBLE);
                }
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(imageUri,filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
                cursor.close();
                // A camera capture keeps its Uri and loads with the "camerafordrive" source and
                // false. A gallery pick loads with true.
                if(fromCamera){
                    cameraUri = imageUri;
                    loadImage(imagePath, "camerafordrive", false);
                }
                else{
                    loadImage(imagePath, "gallery", true);
                }

            }else{
                if(fromCamera) {
                    navigateToSource();
                }
            }
        }else if(requestCode==1888){
            if(resultCode==RESULT_OK){
                if(viewMode.equals("c")){
                    checkButton.setVisibility(View.VISIBLE);
                }
                // Asks the media scanner to index the new camera file so it appears in the
                // gallery.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUri));
                if(imagePath.equals("")){
                    Toast.makeText(this,"Sync Error, Please take pic one more time",Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this,NotesActivity.class);
                    startActivity(intent);
                    this.finish();
                }
                if(fromCamera){
                    loadImage(imagePath, "camerafordrive", false);
                }
                else{
                    loadImage(imagePath, "camera", true);
                }
            }else{
                if(fromCamera) {
                    navigateToSource();
                }
            }
        }
        else if(requestCode == columnCount && resultCode == RESULT_OK && imageReturnedIntent != null) {
            // Each multi-pick result replaces the list rather than adding to it.
            checkListItems = new ArrayList<>();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            if(imageReturnedIntent.getData()!=null) {
                Uri mImageUri = imageReturnedIntent.getData();

                Cursor cursor = getContentResolver().query(mImageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                currentImagePath = cursor.getString(columnIndex);
                cursor.close();
            }else if(imageReturnedIntent.getClipData()!=null){
                ClipData mClipData=imageReturnedIntent.getClipData();
                ArrayList<Uri> mArrayUri=new ArrayList<Uri>();
                // Every selected item's path is appended to checkListItems. currentImagePath ends
                // as the last item's path.
                for(int i=0;i<mClipData.getItemCount();i++){
                    ClipData.Item item = mClipData.getItemAt(i);
                    Uri uri = item.getUri();
                    mArrayUri.add(uri);
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    currentImagePath = cursor.getString(columnIndex);
                    checkListItems.add(currentImagePath);
                    cursor.close();
                }
                Log.v("LOG_TAG", "Selected Images" + mArrayUri.size());
            }
        }
        else{
            Toast.makeText(this,"You haven't picked Image",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Makes sure DCIM/Camera exists, then inserts the bitmap into the MediaStore with the title
     * "Title". Returns the Uri parsed from the string the store gives back.
     */
    private Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
        File file= Environment.getExternalStorageDirectory();
        if(file!=null) {
            File parent = new File(file, "DCIM/Camera");
            if (!parent.exists())
                parent.mkdirs();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        Uri uri = Uri.parse(url);
        return uri;
    }
    // Get the file path from the Uri
    public String getPathFromUri(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.getContentResolver().query(uri, filePathColumn,null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String realPath;
        if (cursor != null && cursor.moveToFirst()) {
            realPath = cursor.getString(columnIndex);
            cursor.close();
        } else {
            realPath = "";
        }
        return realPath;
    }
    /**
     * Fills this screen with an editable note and its images. With archiveId 0 it reads RealmNote.
     * Otherwise it reads RealmTrashArchive and also shows that record's date and time. Both
     * lookups are limited to LoginActivity.userLogin. get(0) needs at least one matching row.
     */
    public void loadNoteById(Long id) {
        hasImages =false;

        Realm realm = Realm.getDefaultInstance();

        // Images are sorted by imageno and cached by path. If two rows share a path, the later
        // (higher imageno) bytes win.
        RealmResults<RealmImage> allImages = realm.where(RealmImage.class).equalTo("id", id).equalTo("userlogin", LoginActivity.userLogin).findAll()
                .sort("imageno", Sort.ASCENDING);
        if(allImages.size()>0){
            hasImages =true;
            for(RealmImage loadedImage:allImages){
                cachedImageBytes.put(loadedImage.getRealmimagepath(),loadedImage.getRealmimagebytearray());
            }
        }


        if(archiveId==0l) {
            RealmResults<RealmNote> savedNote = realm.where(RealmNote.class).equalTo("id", id).equalTo("userlogin", LoginActivity.userLogin).findAll();
            alarmTimeMillis = savedNote.get(0).getDate();
            snoozeMillis = savedNote.get(0).getUpdatedate();
            reminderTimeValue = savedNote.get(0).getSavein();
            noteType = savedNote.get(0).getType();
            // Each flag character marks its description segment: '0' is text, anything else an image path
            String[] imgTxt = savedNote.get(0).getDescription().split("y2t4qm5az6d7q");
            String imgFlag = savedNote.get(0).getFlag();

            // Child 1 of contentLayout is the title field.
            EditText editText = (EditText) contentLayout.getChildAt(1);
            editText.setText(savedNote.get(0).getTitle());
            editText.setTextSize(20);
            editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setSelection(savedNote.get(0).getTitle().length());
            Typeface font = Typeface.create("serif", Typeface.NORMAL);
            editText.setTypeface(font);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any title edit marks the note as having unsaved changes.
                    hasPendingChanges =true;

                }
            });
            if (!savedNote.get(0).getType().equals("l")) {
                // Child 4 has to be removed before the hidden EditText below. Removing that one
                // first would shift indexes, and index 4 would hit a different view.
                contentLayout.removeView(contentLayout.getChildAt(4));
            }
            EditText hiddenLayout = (EditText) findViewById(R.id.editText);
            hiddenLayout.setVisibility(View.GONE);
            contentLayout.removeView(hiddenLayout);

            for (int i = 0; i < imgFlag.length(); i++) {
                if (imgFlag.substring(i, i + 1).equals("0")) {
                    // Only the first segment of a list-type note fills the checklist. Later '0'
                    // segments are shown as plain text.
                    if(i==0 && savedNote.get(0).getType().equals("l")) {
                        viewMode = "l";
                        CardView card1 = (CardView) findViewById(R.id.card_view_list);
                        card1.setVisibility(View.VISIBLE);
                        checkListView.clearItems();
                        LinearLayout checkListLayout = (LinearLayout) findViewById(R.id.check_list_layout);
                        checkListLayout.setOrientation(LinearLayout.VERTICAL);
                        checkListLayout.addView(checkListView);


                        LinearLayout addCheckList = (LinearLayout) findViewById(R.id.add_check_list_layout);
                        addCheckList.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Adding a checklist row marks the checklist as edited.
                                checkListEdited =true;
                                checkListView.addEmptyItem(screenHeight);
                            }
                        });
                        if(imgTxt.length>0) {
                           // Segments that are empty or a single space show nothing.
                           if( !(imgTxt[i].equals("") || imgTxt[i].equals(" "))){
                               checkListView.loadItems(imgTxt[i],screenHeight);
                           }
                        }
                    }else {
                        if (!(imgTxt[i].equals("") || imgTxt[i].equals(" "))) {
                            String mattertoPrint = imgTxt[i];
                            if (i + 1 < imgFlag.length()) {
                                // Merges a run of consecutive text segments into one view, joined
                                // by newlines. For example, flags "0010" show segments 0 and 1 as
                                // one text block, then an image, then segment 3 alone. The outer
                                // loop skips merged segments because i advances here. The inner
                                // break stops charAt from reading past the last flag.
                                while (imgFlag.charAt(i + 1) == '0') {
                                    mattertoPrint += "\n" + imgTxt[i + 1];
                                    i++;
                                    if (i + 1 >= imgFlag.length()) {
                                        break;
                                    }
                                }
                            }

                            addNoteText(mattertoPrint);
                        }
                    }
                } else {
                    // This counter is a field and is not reset in this method. Each image gets the
                    // next number after any already loaded.
                    imageCount2++;
                    // Uses stored bytes when the path was cached from Realm above. Otherwise the
                    // image is loaded from the path. The cache must be filled before this loop
                    // runs.
                    if(cachedImageBytes.get(imgTxt[i])!=null){
                        byte[] storedImageBytes=cachedImageBytes.get(imgTxt[i]);
                        ImageLoadTask imageLoadTask=new ImageLoadTask(imgTxt[i]," ",true,imageCount2);
                        imageLoadTask.execute(new byte[][]{storedImageBytes});

                    }
                    else{
                        loadImage(imgTxt[i], "nolocal", true);
                    }

                }

            }
        }else{

            RealmResults<RealmTrashArchive> savedNote = realm.where(RealmTrashArchive.class).equalTo("id", id).equalTo("userlogin", LoginActivity.userLogin).findAll();
            // Archived or trashed notes also carry a display date and time, kept in the static
            // fields.
            alarmTimeMillis = savedNote.get(0).getDate();
            snoozeMillis = savedNote.get(0).getUpdatedate();
            alarmDate = savedNote.get(0).getaDate();
            archiveTime = savedNote.get(0).getaTime();
            reminderTimeValue = savedNote.get(0).getSavein();
            noteType = savedNote.get(0).getType();
            String[] imgTxt = savedNote.get(0).getDescription().split("y2t4qm5az6d7q");
            String imgFlag = savedNote.get(0).getFlag();

            EditText editText = (EditText) contentLayout.getChildAt(1);
            editText.setText(savedNote.get(0).getTitle());
            editText.setTextSize(20);
            editText.setSelection(savedNote.get(0).getTitle().length());
            editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            Typeface font = Typeface.create("serif", Typeface.NORMAL);
            editText.setTypeface(font);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    hasPendingChanges =true;
                }
            });
            if (!savedNote.get(0).getType().equals("l")) {
                contentLayout.removeView(contentLayout.getChildAt(4));
            }
            EditText hiddenLayout = (EditText) findViewById(R.id.editText);
            hiddenLayout.setVisibility(View.GONE);
            dateText.setText(savedNote.get(0).getaDate());
            timeText.setText(savedNote.get(0).getaTime());
            // Fully opaque here, unlike the dimmed state in read-only mode.
            deleteDateButton.setAlpha(1.0f);
            contentLayout.removeView(hiddenLayout);

            for (int i = 0; i < imgFlag.length(); i++) {
                if (imgFlag.substring(i, i + 1).equals("0")) {
                    if(i==0 && savedNote.get(0).getType().equals("l")) {
                        viewMode = "l";
                        CardView card1 = (CardView) findViewById(R.id.card_view_list);
                        card1.setVisibility(View.VISIBLE);
                        checkListView.clearItems();
                        LinearLayout checkListLayout = (LinearLayout) findViewById(R.id.check_list_layout);
                        checkListLayout.setOrientation(LinearLayout.VERTICAL);
                        checkListLayout.addView(checkListView);


                        LinearLayout addCheckList = (LinearLayout) findViewById(R.id.add_check_list_layout);
                        addCheckList.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkListEdited =true;
                                checkListView.addEmptyItem(screenHeight);
                            }
                        });
                        if(imgTxt.length>0) {
                            if( !(imgTxt[i].equals("") || imgTxt[i].equals(" "))){
                                checkListView.loadItems(imgTxt[i],screenHeight);
                            }
                        }
                    }else {
                        if (!(imgTxt[i].equals("") || imgTxt[i].equals(" "))) {
                            String mattertoPrint = imgTxt[i];
                            if (i + 1 < imgFlag.length()) {
                                while (imgFlag.charAt(i + 1) == '0') {
                                    mattertoPrint += "\n" + imgTxt[i + 1];
                                    i++;
                                    if (i + 1 >= imgFlag.length()) {
                                        break;
                                    }
                                }
                            }
                            addNoteText(mattertoPrint);
                        }
                    }
                } else {
                    imageCount2++;
                    if(cachedImageBytes.get(imgTxt[i])!=null){
                        byte[] storedImageBytes=cachedImageBytes.get(imgTxt[i]);
                        ImageLoadTask imageLoadTask=new ImageLoadTask(imgTxt[i]," ",true,imageCount2);
                        imageLoadTask.execute(new byte[][]{storedImageBytes});

                    }
                    else{
                        loadImage(imgTxt[i], "nolocal", true);
                    }
                }

            }
        }
        // Closed only after every Realm result above has been read. Realm objects cannot be read
        // after the instance closes.
        realm.close();
    }
    /**
     * Shows a trashed or archived note without editing controls. The FREE build matches rows by
     * LoginActivity.userLogin. Other builds match the stored email, which defaults to "noemail".
     * With id 0, images are still cached but no note is loaded.
     */
    public void loadNoteReadOnly(Long id) {
        RealmResults<RealmImage> allImages;
        String parseIDKey = "ParseEmailID";
        SharedPreferences settings2 = getSharedPreferences("ParseEmail", 0);
        String parseEmailid = settings2.getString(parseIDKey, "noemail");
        Realm realm = Realm.getDefaultInstance();
        if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
            allImages = realm.where(RealmImage.class).equalTo("id", id).equalTo("userlogin", LoginActivity.userLogin).findAll()
                    .sort("imageno", Sort.ASCENDING);
        } else {
           allImages = realm.where(RealmImage.class).equalTo("id", id).equalTo("userlogin", parseEmailid).findAll()
                    .sort("imageno", Sort.ASCENDING);
        }
        if(allImages.size()>0){
            for(RealmImage loadedImage:allImages){
                cachedImageBytes.put(loadedImage.getRealmimagepath(),loadedImage.getRealmimagebytearray());
            }
        }
        if(id!=0L) {
            RealmResults<RealmTrashArchive> savedNote;
            if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
                savedNote = realm.where(RealmTrashArchive.class).equalTo("id", id).equalTo("userlogin", LoginActivity.userLogin).findAll();
            }
            else {
                savedNote = realm.where(RealmTrashArchive.class).equalTo("id", id).equalTo("userlogin", parseEmailid).findAll();
            }
            alarmTimeMillis = savedNote.get(0).getDate();
            snoozeMillis = savedNote.get(0).getUpdatedate();
            reminderTimeValue = savedNote.get(0).getSavein();
            noteType = savedNote.get(0).getType();
            // Only for a trash entry are the type and savein values copied into these two fields.
            if (trashId > 0l) {
                noteContentText = savedNote.get(0).getType();
                alarmTimeText = savedNote.get(0).getSavein();
            }
            String[] imgTxt = savedNote.get(0).getDescription().split("y2t4qm5az6d7q");
            String imgFlag = savedNote.get(0).getFlag();

            EditText editText = (EditText) contentLayout.getChildAt(1);
            editText.setText(savedNote.get(0).getTitle());
            Typeface font = Typeface.create("serif", Typeface.NORMAL);
            editText.setTypeface(font);
            if (!savedNote.get(0).getType().equals("l")) {
                contentLayout.removeView(contentLayout.getChildAt(4));
            }
            EditText hiddenLayout = (EditText) findViewById(R.id.editText);
            hiddenLayout.setVisibility(View.GONE);
            dateText.setText(savedNote.get(0).getaDate());
            timeText.setText(savedNote.get(0).getaTime());
            // Date controls are dimmed to 0.3 and made unclickable. The attach button is hidden so
            // nothing can be added.
            deleteDateButton.setAlpha(0.3f);
            deleteDateButton.setClickable(false);
            datePickerButton.setAlpha(0.3f);
            datePickerButton.setClickable(false);
            attachButton.setVisibility(View.INVISIBLE);


            contentLayout.removeView(hiddenLayout);

            for (int i = 0; i < imgFlag.length(); i++) {
                if (imgFlag.substring(i, i + 1).equals("0")) {
                    if(i==0 && savedNote.get(0).getType().equals("l")) {
                        viewMode = "l";
                        CardView card1 = (CardView) findViewById(R.id.card_view_list);
                        card1.setVisibility(View.VISIBLE);
                        checkListView.clearItems();
                        LinearLayout checkListLayout = (LinearLayout) findViewById(R.id.check_list_layout);
                        checkListLayout.setOrientation(LinearLayout.VERTICAL);
                        checkListLayout.addView(checkListView);
                        LinearLayout addCheckList = (LinearLayout) findViewById(R.id.add_check_list_layout);
                        // Read-only lists hide the add-row control. They fill via
                        // setUpForListNotification instead of loadItems.
                        addCheckList.setVisibility(View.GONE);
                        if(imgTxt.length>0) {
                            if( !(imgTxt[i].equals("") || imgTxt[i].equals(" "))){
                                checkListView.setUpForListNotification(imgTxt[i]);
                            }
                        }
                    }else {
                        if (!(imgTxt[i].equals("") || imgTxt[i].equals(" "))) {
                            String mattertoPrint = imgTxt[i];
                            if (i + 1 < imgFlag.length()) {
                                while (imgFlag.charAt(i + 1) == '0') {
                                    mattertoPrint += "\n" + imgTxt[i + 1];
                                    i++;
                                    if (i + 1 >= imgFlag.length()) {
                                        break;
                                    }
                                }
                            }
                            // Read-only text goes through addReadOnlyNoteText so merged text
                            // blocks cannot be edited.
                            addReadOnlyNoteText(mattertoPrint);
                        }
                    }
                } else {
                    imageCount2++;
                    if(cachedImageBytes.get(imgTxt[i])!=null){
                        byte[] storedImageBytes=cachedImageBytes.get(imgTxt[i]);
                        // False is passed to the loader here, where the editable screen passes
                        // true. Both text and images load in their read-only form.
                        ImageLoadTask imageLoadTask=new ImageLoadTask(imgTxt[i]," ",false,imageCount2);
                        imageLoadTask.execute(new byte[][]{storedImageBytes});

                    }
                    else{
                        loadImage(imgTxt[i], "nolocal", false);
                    }
                }

            }
        }
        realm.close();
    }

}
