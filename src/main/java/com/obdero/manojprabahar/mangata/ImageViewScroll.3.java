package com.obdero.manojprabahar.mangata;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obdero.manojprabahar.mangata.free.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import io.realm.Realm;
import io.realm.RealmResults;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ImageViewScroll extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private String noteContentText,alarmTimeText;
    File noteFile;
    /**
     * Stays "NO_IMAGE" until openCamera sets a capture path.
     */
    private String imagePath = "NO_IMAGE";
    private String[] pendingFilePaths;
    int screenWidth,screenHeight,pendingIndex = 9999,sdkLevel;
    LinearLayout contentLayout,contentLayout2,controlsLayout;
    LinearLayout.LayoutParams layoutParams,listLayoutParams;

    Long noteId =0L;
    private Long trashId =0L;
    boolean isGalleryOpened = false;
    List<String> checkListItems;
    String noteType,reminderTimeValue;
    long alarmTimeMillis,snoozeMillis;

    EditText noteEditText;
    private int contentHeight;

    Map<String, byte[]> imageCache;
    private int imageCount, imageCount2;
    private List<ParseFile> parseAttachments;
    private List<Bitmap> bitmapList;
    private Uri contentUri;
    private PopupWindow optionsPopup;

    String defaultSaveIn = "de";
    String currentImagePath;
    Uri cameraUri;
    ContentValues noteValues;

    private com.squareup.picasso.s imageLoader;

    /**
     * For a note with trashId above zero whose noteContentText is "c" or "d", filePath holds paths
     * joined by "-@-". The second is loaded when present, else the first. The split stays in
     * pendingFilePaths because loadRemoteImage falls back to its first entry.
     */
    public void loadLocalImage(String filePath, String position,Boolean useCache) {
        String localPath = filePath;
        if(trashId>0 && (noteContentText.equals("c") || noteContentText.equals("d"))) {
            pendingFilePaths = filePath.split("-@-");
            if(pendingFilePaths.length>1){
                localPath = pendingFilePaths[1];
            }else{
                localPath = pendingFilePaths[0];
            }
        }
        // imageCount2 is passed as its value at the time of this call.
        BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(localPath, position, useCache,imageCount2);
        noteFile = new File(localPath);
        bitmapLoadTask.execute(new File[]{noteFile});
    }

    /**
     * Shows a non-cancellable progress dialog, then fetches the ImageHolder rows whose NoteID
     * equals noteId as a string. Only the first row's mediaFiles is read. That list is kept in
     * parseAttachments, so later calls reuse it instead of reading a new row.
     */
    public void loadRemoteImage(final String path, final ImageView imgView, final Long noteId, final int imageNo, final String type) {

        final ProgressDialog progressD = ProgressDialog.show(ImageViewScroll.this, "Downloading From Server", "Opening Note...", true, false);
        ParseQuery<ParseObject> getImageQuery = ParseQuery.getQuery("ImageHolder");
        getImageQuery.whereEqualTo("NoteID", String.valueOf(noteId));
        getImageQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e == null) {
                    if (parseObjects.size() > 0) {
                        List<ParseFile> mediaFiles;
                        if(parseAttachments.size() > 0) {
                            mediaFiles = parseAttachments;
                        }else {
                            mediaFiles = (ArrayList<ParseFile>) parseObjects.get(0).get("mediaFiles");
                            parseAttachments = mediaFiles;
                            isGalleryOpened = true;
                        }
                        if (!mediaFiles.isEmpty() && imageNo < mediaFiles.size()) {
                            ParseFile parseFile = mediaFiles.get(imageNo);
                            // Starts as an empty array so a failed download still gives Realm and
                            // the decoder a non-null value.
                            byte[] data= new byte[0];
                    try {
                   data = parseFile.getData();
               } catch (ParseException e1) {
                e1.printStackTrace();
               }
                    Realm realm = Realm.getDefaultInstance();
                    // A row is keyed by note id, image number and user login. It is inserted only
                    // when none exists, so opening the same image again does not duplicate it.
                    RealmResults<RealmImage> results = realm.where(RealmImage.class).equalTo("id",noteId).equalTo("imageno",imageNo).equalTo("userlogin", LoginActivity.userLogin).findAll();
                    if(results.size()==0){
                                RealmImage realmImage = new RealmImage(noteId.longValue(), imageNo, path, data,noteType,reminderTimeValue,LoginActivity.userLogin,alarmTimeMillis,snoozeMillis, LoginActivity.getLoginValue(), 0, "");
                                realm.beginTransaction();
                                realm.copyToRealm(realmImage);
                                realm.commitTransaction();
                                   }
                    realm.close();
                            Bitmap bmp;
                            // Screen heights from 801 to 1289 use the full content height as the
                            // decode bound, and other heights use half of it. The width bound is
                            // always half the screen width.
                            if (screenHeight <1290 && screenHeight >800) {
                                bmp = decodeBytesSampled(data, screenWidth / 2, contentHeight / 1);
                            }
                            else{
                                bmp = decodeBytesSampled(data, screenWidth/2, contentHeight/2);
                            }
                            bitmapList.add(bmp);
                            imageCount++;
                            // Uses == so the warning shows once, when the tenth image is added.
                            if(imageCount ==10){
                                Toast.makeText(getApplicationContext(),"High Image Count alert!",Toast.LENGTH_SHORT).show();
                            }
                            layoutParams = new LinearLayout.LayoutParams(
                                    screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                            imageCache.put(path, data);
                            imgView.setLayoutParams(layoutParams);
                            imgView.setAdjustViewBounds(true);
                            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imgView.setImageBitmap(bmp);
                            progressD.dismiss();
                        }
                    }else{
                        // No ImageHolder row exists for this note. The fallback below matches the
                        // one for a failed query and needs pendingFilePaths set by loadLocalImage,
                        // so keep both in step.
                        progressD.dismiss();
                        if(type.equals("t")){
                            if(noteContentText.equals("c") ||noteContentText.equals("d")) {
                                if(alarmTimeText.equals("gd")) {
                                    loadImages(pendingFilePaths[0],imgView,"front",true);
                                }else if(alarmTimeText.equals("db")){
                                    imageLoader.a(com.b.a.a.e.a(pendingFilePaths[0]))
                                            .a(R.drawable.ic_photo_grey_600_36dp)
                                            .b(R.drawable.ic_photo_grey_600_36dp)
                                            .a(imgView);
                                }else{
                                    imgView.setImageResource(R.drawable.deleted);
                                }
                            }else {
                                imgView.setImageResource(R.drawable.deleted);
                            }
                        }else {
                            imgView.setImageResource(R.drawable.deleted);
                        }
                    }
                } else {
                    // The query failed; this is the same fallback as an empty result.
                    progressD.dismiss();
                    if(type.equals("t")){
                        if(noteContentText.equals("c") ||noteContentText.equals("d")) {
                            if(alarmTimeText.equals("gd")) {
                                loadImages(pendingFilePaths[0],imgView,"front",true);
                            }else if(alarmTimeText.equals("db")){
                                imageLoader.a(com.b.a.a.e.a(pendingFilePaths[0]))
                                        .a(R.drawable.ic_photo_grey_600_36dp)
                                        .b(R.drawable.ic_photo_grey_600_36dp)
                                        .a(imgView);
                            }else{
                                imgView.setImageResource(R.drawable.deleted);
                            }
                        }else {
                            imgView.setImageResource(R.drawable.deleted);
                        }
                    }else {
                        imgView.setImageResource(R.drawable.deleted);
                    }
                }
            }
        });
    }


    /**
     * Decodes in two passes: the first reads only the bounds to choose a sample size, and the
     * second decodes. RGB_565 stores two bytes per pixel instead of four. With inScaled false, the
     * sampled size is not rescaled for screen density. Returns null when the file cannot be opened
     * or decoding fails.
     */
    public static Bitmap decodeFileSampled(File f, int maxWidth, int maxHeight) {
        Bitmap bmp = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        options.inJustDecodeBounds = false;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        FileInputStream fileInputStream = null;
        try {
             fileInputStream = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fileInputStream != null) {
            try {
                bmp = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, options);
            } catch (IOException e) {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e) {
                // Out of memory is recorded in the shared static flag instead of propagating.
                imageLoading = true;
            }
            finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }
    /**
     * Byte-array version of decodeFileSampled, with the same options and a null result on failure.
     */
    public static Bitmap decodeBytesSampled(byte[] byteArray, int maxWidth, int maxHeight) {
        Bitmap bmp = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(byteArray,0,byteArray.length, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            bmp = BitmapFactory.decodeByteArray(byteArray,0,byteArray.length, options);
        }catch(OutOfMemoryError e){
           imageLoading = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Picks the largest power of two that keeps both sampled sides at or above the requested size.
     * For a 4000x3000 image with 540 wide and 960 high requested, the halves are 2000 and 1500. At
     * 1 both still fit, so it doubles to 2. Then 1500/2=750 is below 960, so it stops and the
     * image decodes at 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within both bounds, or one whose bounds could not be read, decodes at
        // full size.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
    int columnCount =2;
    /**
     * journey is the insert position in contentLayout2: 0 puts the field at the top, 1000 appends
     * it, and any other value inserts at that index. At 0, an empty or single-space noteEditText
     * is first removed from contentLayout.
     */
    public void insertEditText(int journey,String inputText) {

        final EditText editText = new EditText(this);
        editText.setLayoutParams(listLayoutParams);
        editText.setPadding(10, 10, 10, 10);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setTypeface(StarterApplication.handFont);
        editText.setTextSize(22f);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        // A fully transparent background lets the layout behind show through.
        editText.setBackgroundColor(Color.parseColor("#00000000"));
        editText.setTextColor(Color.parseColor("#000000"));
        editText.requestFocus();

        if (journey == 0) {
            String type = noteEditText.getText().toString();
            if (type.equals("") || type.equals(" ")) {
                contentLayout.removeView(noteEditText);
            }
            contentLayout2.addView(editText, journey);
        } else   if (journey == 1000) {
            contentLayout2.addView(editText);

        } else{
            contentLayout2.addView(editText, journey);
        }
        attachLongClickMenu(editText);
    }

    public void addEditText(String text) {
        EditText editText = new EditText(this);
        editText.setLayoutParams(listLayoutParams);
        editText.setPadding(10,10,10,10);
        editText.setFocusable(true);
        editText.setTypeface(StarterApplication.handFont);
        editText.setTextSize(22f);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setBackgroundColor(Color.parseColor("#00000000"));
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setText(text);
        attachLongClickMenu(editText);
        contentLayout2.addView(editText);

    }

    public void addTextView(String content) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(listLayoutParams);
        textView.setPadding(10,10,10,10);
        textView.setTypeface(StarterApplication.handFont);
        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        textView.setSingleLine(false);
        textView.setTextSize(22f);
        textView.setBackgroundColor(Color.parseColor("#00000000"));
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setText(content);
        contentLayout2.addView(textView);
    }

    /**
     * The three before actions record this field's current index in pendingIndex, and the three
     * after actions record index + 1. This places the new camera, gallery or drawing item above or
     * below the field. The index is read when the button is tapped, so earlier insertions are
     * accounted for.
     */
    public void attachLongClickMenu(final EditText editText) {
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                LayoutInflater layoutInflater = LayoutInflater.from(ImageViewScroll.this);
                View coordinatorView = layoutInflater.inflate(R.layout.popupoptionstv, null);

                optionsPopup = new PopupWindow(coordinatorView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                optionsPopup.setAnimationStyle(android.R.style.Animation_Dialog);
                optionsPopup.setOutsideTouchable(true);


                ImageView beforeCam = (ImageView) coordinatorView.findViewById(R.id.beforecam);
                beforeCam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPopup.dismiss();
                        ViewGroup vg = (ViewGroup) editText.getParent();
                        int index = vg.indexOfChild(editText);
                        pendingIndex = index;
                        checkCameraPermission();
                    }
                });
                ImageView beforeGal = (ImageView) coordinatorView.findViewById(R.id.beforegal);
                beforeGal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPopup.dismiss();
                        ViewGroup vg = (ViewGroup) editText.getParent();
                        int index = vg.indexOfChild(editText);
                        pendingIndex = index;
                        // Request code 1, with multiple selection allowed, from the internal image
                        // store.
                        Intent intent_upload = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                        intent_upload.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        startActivityForResult(intent_upload, 1);
                    }
                });
                ImageView beforeDra = (ImageView) coordinatorView.findViewById(R.id.beforedraw);
                beforeDra.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPopup.dismiss();
                        ViewGroup vg = (ViewGroup) editText.getParent();
                        int index = vg.indexOfChild(editText);
                        pendingIndex = index;
                        showCameraView();
                    }
                });

                ImageView afterCam = (ImageView) coordinatorView.findViewById(R.id.aftercam);
                afterCam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPopup.dismiss();
                        ViewGroup vg = (ViewGroup) editText.getParent();
                        int index = vg.indexOfChild(editText);
                        pendingIndex = index + 1;
                        checkCameraPermission();

                    }
                });
                ImageView afterGal = (ImageView) coordinatorView.findViewById(R.id.aftergal);
                afterGal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPopup.dismiss();
                        ViewGroup vg = (ViewGroup) editText.getParent();
                        int index = vg.indexOfChild(editText);
                        pendingIndex = index + 1;

                        Intent intent_upload = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                        intent_upload.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        startActivityForResult(intent_upload, 1);
                    }
                });
                ImageView afterDra = (ImageView) coordinatorView.findViewById(R.id.afterdraw);
                afterDra.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPopup.dismiss();
                        ViewGroup vg = (ViewGroup) editText.getParent();
                        int index = vg.indexOfChild(editText);
                        pendingIndex = index + 1;
                        showCameraView();
                    }
                });


                optionsPopup.showAtLocation(coordinatorView, Gravity.BOTTOM, 0, 0);
                // Returning true consumes the long press, so the default text selection does not
                // start.
                return true;
            }

        });

    }

    /**
     * The camera opens directly when either sdkLevel or the build version is below 23, or when the
     * permission is already held. Otherwise the permission is requested with code 456, and the
     * camera is not opened here.
     */
    private void requestStoragePermission()
    {if (sdkLevel>= 23) {
   if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ){
    int hasStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog("Please provide access to Storage in Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 456);
                        }
                    }
                });
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 456);
            }
        } else {
                  openCamera();
        }
    }else{
      openCamera();
      }
}else{
              openCamera();

          }
         }

   private void openCamera() {
       // The millisecond timestamp keeps each capture's file name distinct.
       String fileName = "image" + new Date().getTime() + ".png";
       File file = new File(Environment.getExternalStorageDirectory() + "/Mangata_DontDelete/", fileName);



        if (Build.VERSION.SDK_INT >= 24) {
           cameraUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
           // Only set on API 24 and above; on older devices it keeps its previous value.
           contentUri = Uri.fromFile(file);
       } else {
           cameraUri = Uri.fromFile(file);
       }


       if (cameraUri != null) {
           imagePath = file.getAbsolutePath();
       } else {
           // Reached only when no Uri was built from the file; the MediaStore row then supplies
           // both the capture Uri and the path.
           noteValues = new ContentValues();
           noteValues.put(MediaStore.Images.Media.TITLE, "New Picture");
           noteValues.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
           cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noteValues);
           imagePath = getPathFromUri(cameraUri);
       }
       // free space, roughly in kilobytes
       long avaialableSpace = (long) (new File(Environment.getExternalStorageDirectory().toString()).getFreeSpace() * 0.00098);
       if (avaialableSpace > 10) {
           Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
           cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
           // The capture result comes back with request code 1888.
           startActivityForResult(cameraIntent, 1888);
       } else {
           Toast.makeText(getApplicationContext(), "Out of Space. Please release some merory", Toast.LENGTH_LONG).show();
       }
   }
    private static boolean imageLoading = false;
    private static String archiveTime = "";

}
