package com.obdero.manojprabahar.mangata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import com.cloud.storage.PreferenceStore;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obdero.manojprabahar.mangata.free.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.SaveCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for composing a note from a title plus text, checklist and image entries. It handles
 * permission results and picks where images are stored: device, Dropbox or Google Drive.
 */
public class ImageViewScroll extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so captures collected here are shared by all instances until cleared.
     */
    static ArrayList<Bitmap> bitmapList = new ArrayList<>();
    private static boolean captured = false;
    ScrollView contentScroll;
    LinearLayout controlsLayout;
    LinearLayout cameraLayout;
    ImageView captureButton;
    boolean editMode;
    ImageView attachButton;
    LinearLayout.LayoutParams layoutParams;
    private String imageTag;
    private String alarmDateText;
    ImageView exitButton;
    ImageView checkButton;
    int sdkLevel;
    private Uri contentUri;
    private List<Bitmap> savedBitmaps;
    drawc drawView;
    ArrayList<String> imageTags;
    LinearLayout addNoteComponents;
    String currentImagePath;
    List<String> noteContents;
    LinearLayout contentLayout;
    LinearLayout contentLayout2;
    Uri cameraUri;
    long lastUpdate;
    CheckListLayout checkListView;
    int requestCodeCreator = 2;
    String noteCategory = "";
    /**
     * Mode codes seen here: "c", "d", "l", "n".
     */
    String viewMode = "n";
    /**
     * Image storage target: "de" device, "db" Dropbox, "gd" Google Drive.
     */
    String defaultSaveIn = "de";
    private String imagePath = "NO_IMAGE";
    /**
     * One character per saved entry: "0" text, "1" image.
     */
    String flag = "";
    int childIndex = 0;
    String contentData = "";
    Bitmap currentBitmap = null;
    Long folderId = 0L;
    private Long trashId = 0L;
    private Long archiveId = 0L;
    private String initialViewMode;
    private boolean pickRequested;
    private boolean imagePicked;
    private boolean checkListEdited;
    private boolean hasPendingChanges;

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null)
                .create().show();
    }

    private void pickImages() {
        // Request code 1 with multiple selection allowed, from the internal image store.
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty result arrays, which count as denied
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Request codes: 100 account, 111 storage for picking, 123 camera, 456 storage for
        // capture. Every denial returns to the source screen before the toast.
        switch (requestCode) {
            case 100:
                if (granted) {
                    connectGoogleDrive();
                    break;
                }
                navigateToSource();
                Toast.makeText(getApplicationContext(), "Account Access Denied. Unable to Proceed!:(", Toast.LENGTH_SHORT).show();
                break;
            case 111:
                if (granted) {
                    if (viewMode.equals("c")) {
                        pickImages();
                        break;
                    }
                    // Outside mode "c", approval opens the picker only when a pick was asked for
                    // beforehand.
                    if (pickRequested) {
                        Intent intent = new Intent("android.intent.action.PICK",
                                MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                        startActivityForResult(intent, 1);
                    }
                    break;
                }
                navigateToSource();
                Toast.makeText(getApplicationContext(), "Storage Access Denied. Unable to Proceed!:(", Toast.LENGTH_SHORT).show();
                break;
            case 123:
                if (granted) {
                    // Approval re-enters the permission check, which now finds the camera granted
                    // and moves on to proceedWithCamera.
                    checkCameraPermission();
                    break;
                }
                navigateToSource();
                Toast.makeText(getApplicationContext(), "Camera Access Denied. Unable to Proceed!:(", Toast.LENGTH_SHORT).show();
                break;
            case 456:
                if (granted) {
                    // If either the current or the starting view mode is "c", storage approval
                    // goes straight to capture; otherwise the drawing camera view opens.
                    if (!viewMode.equals("c") && !initialViewMode.equals("c")) {
                        showCameraView();
                        break;
                    }
                    captureImage();
                    break;
                }
                navigateToSource();
                Toast.makeText(getApplicationContext(), "Storage Access Denied. Unable to Proceed!:(", Toast.LENGTH_SHORT).show();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void setClickListeners() {
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both counters are reset on every save press, but flag and contentData are not,
                // so they extend whatever they already hold.
                childIndex = 0;
                alarmDateText = "";
                if (contentLayout.getChildAt(1) instanceof EditText) {
                    EditText title = (EditText) contentLayout.getChildAt(1);
                    noteCategory = title.getText().toString();
                }

                // A title counts as missing only when it is empty or exactly one space; two spaces
                // pass.
                if (noteCategory.length() == 0 || noteCategory.equals(" ")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ImageViewScroll.this);
                    alertDialogBuilder.setTitle("Title Missing");
                    alertDialogBuilder.setIcon(R.drawable.ic_warning);
                    alertDialogBuilder.setMessage("Please add a title before you save!");
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialogBuilder.show();
                } else {
                    // Keep the stored current device of the account up to date
                    if(AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        ParseSession.getQuery().findInBackground(new FindCallback<ParseSession>() {
                            @Override
                            public void done(List<ParseSession> parseSessions, ParseException e) {
                                if (e == null) {
                                    final int deviceId=LoginActivity.getDeviceId();
                                    // A device id of 0 skips the update.
                                    if(deviceId != 0) {

                                        ParseQuery<ParseObject> query = ParseQuery.getQuery("currentdevice");
                                        query.findInBackground(new FindCallback<ParseObject>() {
                                            @Override
                                            public void done(final List<ParseObject> devices, ParseException e) {
                                                // The device id is written only when there is
                                                // exactly one "currentdevice" row. The row is saved
                                                // even when the value is unchanged, and a failed
                                                // save is queued with saveEventually to retry later.
                                                if (e == null && devices.size() == 1) {
                                                    if (devices.get(0).getInt("currentdevice") != deviceId) {
                                                        devices.get(0).put("currentdevice", LoginActivity.getDeviceId());

                                                    }
                                                    devices.get(0).saveInBackground(new SaveCallback() {
                                                        @Override
                                                        public void done(ParseException e) {
                                                            if (e != null) {
                                                                devices.get(0).saveEventually();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }

                                }
                            }
                        });
                    }

                    setControlsVisible(true);
                    alarmDateText = alarmDateText + noteCategory + " y2t4qm5az6d7q ";
                    // Child 3 of contentLayout holds the first body entry, either an EditText or,
                    // in checklist mode "l", a CardView whose lists are stored as one text entry.
                    if (contentLayout.getChildAt(3) instanceof EditText) {
                        String safeMode = ((EditText) contentLayout.getChildAt(3)).getText().toString();
                        if (!(safeMode.length() == 0 || safeMode.equals(" "))) {
                            flag = flag + "0";  //Value appended is 0 always for text type
                            // Each non-blank entry is appended to contentData followed by the
                            // separator, and to alarmDateText wrapped in spaces. For example,
                            // title "Trip" and text "hello" give alarmDateText "Trip y2t4qm5az6d7q
                            // hello y2t4qm5az6d7q ", contentData "helloy2t4qm5az6d7q" and one more
                            // "0" in flag.
                            contentData = contentData + ((EditText) contentLayout.getChildAt(3)).getText() + "y2t4qm5az6d7q";
                            alarmDateText = alarmDateText + ((EditText) contentLayout.getChildAt(3)).getText() + " y2t4qm5az6d7q ";
                        }
                    } else if (contentLayout.getChildAt(3) instanceof CardView && viewMode.equals("l")) {
                        flag = flag + "0";  //Value appended is 0 always for text type
                        contentData = contentData + checkListView.getLists() + "y2t4qm5az6d7q";
                        alarmDateText = alarmDateText + checkListView.getLists() + " y2t4qm5az6d7q ";
                    }


                    // Walks contentLayout2 in display order, so flag and contentData follow the
                    // on-screen order of entries; other view types are skipped.
                    while (childIndex < contentLayout2.getChildCount()) {
                        View child = contentLayout2.getChildAt(childIndex);
                        if (contentLayout2.getChildAt(childIndex) instanceof EditText) {
                            String content = ((EditText) contentLayout2.getChildAt(childIndex)).getText().toString();
                            if (!(content.equals("") || content.equals(" "))) {
                                flag = flag + "0"; //Value appended is 0 always for text type
                                contentData = contentData + content + "y2t4qm5az6d7q";
                                alarmDateText = alarmDateText + content + " y2t4qm5az6d7q ";
                            }
                        } else if (contentLayout2.getChildAt(childIndex) instanceof ImageView) {
                            // The image still adds "1" to flag, even though its tag goes into
                            // contentData only for device storage.
                            flag += "1";   //Value appended is 1 always for image type
                            imageTag = ((ImageView) contentLayout2.getChildAt(childIndex)).getTag().toString();
                            if (defaultSaveIn.equals("db")) {
                                // A picked image and pre-24 captures upload from cameraUri; on API
                                // 24 and up a non-picked image uploads from contentUri.
                                if (imagePicked)
                                    uploadToDropbox(cameraUri.toString());
                                else if(Build.VERSION.SDK_INT >= 24)
                                    uploadToDropbox(contentUri.toString());
                                else
                                    uploadToDropbox(cameraUri.toString());
                            } else if (defaultSaveIn.equals("gd")) {
                              connectGoogleDrive();
                            } else {
                                contentData = contentData + ((ImageView) contentLayout2.getChildAt(childIndex)).getTag().toString() + "y2t4qm5az6d7q";
                            }
                            imageTags.add(((ImageView) contentLayout2.getChildAt(childIndex)).getTag().toString());
                        }
                        childIndex++;
                    }
                    // Only device storage saves here; for Dropbox and Google Drive targets this
                    // handler stops at the upload or connect calls above.
                    if(!defaultSaveIn.equals("db") && !defaultSaveIn.equals("gd"))
                    saveItem();
                }
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    // In edit mode the prompt appears only when something changed.
                    if (hasPendingChanges || checkListEdited) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ImageViewScroll.this);
                        alertDialogBuilder.setTitle("Exit");
                        alertDialogBuilder.setIcon(R.drawable.ic_warning);
                        alertDialogBuilder.setMessage("Do you wanna exit without saving changes?");
                        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                navigateToSource();
                            }
                        });
                        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.show();
                    } else {
                        navigateToSource();
                    }
                } else if (trashId != 0 || archiveId != 0 || folderId != 0) {
                    navigateToSource();
                } else {
                    EditText tempNoteCategory;
                    String noteCategory = "";
                    if (contentLayout.getChildAt(1) instanceof EditText) {
                        tempNoteCategory = (EditText) contentLayout.getChildAt(1);
                        noteCategory = tempNoteCategory.getText().toString();
                    }
                    //Check whether the title is empty with no content attached
                    if (contentLayout2.getChildCount() != 0 || (!noteCategory.equals("") && !noteCategory.equals(" ")) || checkListEdited) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ImageViewScroll.this);
                        alertDialogBuilder.setTitle("Exit");
                        alertDialogBuilder.setIcon(R.drawable.ic_warning);
                        alertDialogBuilder.setMessage("Do you wanna exit without saving this note?");
                        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                navigateToSource();
                            }
                        });
                        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        alertDialogBuilder.show();
                    } else {
                        navigateToSource();
                    }
                }
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(ImageViewScroll.this, v);
                popupMenu.getMenuInflater().inflate(R.menu.tbdevice, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.device) {
                            checkButton.setImageResource(R.drawable.ic_smartphone);
                            defaultSaveIn = "de";
                            // Stored image selection codes: 1 device, 2 Google Drive, 3 Dropbox.
                            PreferenceStore.setImageSelection(getApplicationContext(),1);
                        } else if (item.getItemId() == R.id.db) {
                            if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
                                Toast.makeText(ImageViewScroll.this, "This feature is available only in pro version. Sorry about that. You can get Mangata Notes Pro version from Play Store and you can store your images in DROPBOX along with other great features!", Toast.LENGTH_SHORT).show();
                            } else {
                                String accessToken = getSharedPreferences("dropbox-sample", 0).getString("access-token", null);
                                String accessPath = getSharedPreferences("dropbox-path", 0).getString("access-path", null);
                                // Dropbox is selected only when both a token and a folder path are
                                // stored; otherwise the toast names the missing step.
                                if (accessToken == null) {
                                    Toast.makeText(ImageViewScroll.this, "Please goto MENU > SYNC and complete authentication and folder selection.", Toast.LENGTH_SHORT).show();
                                } else if(accessPath ==null){
                                    Toast.makeText(ImageViewScroll.this, "Please goto MENU > SYNC and complete folder selection.", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    defaultSaveIn = "db";
                                    PreferenceStore.setImageSelection(getApplicationContext(),3);
                                    checkButton.setImageResource(R.drawable.ic_dropbox);
                                }
                            }
                        }
                        else if (item.getItemId() == R.id.gd) {
                            String accountName = PreferenceStore.getGoogleDriveUploadDir(getApplicationContext());
                            boolean isSignedIn = PreferenceStore.isGoogleDriveAuthorized(getApplicationContext());

                            // Google Drive needs both authorization and a non-empty upload folder
                            // before it is selected.
                            if (!isSignedIn) {
                                Toast.makeText(getApplicationContext(), "Please goto MENU > SYNC and complete authentication and folder selection.", Toast.LENGTH_LONG).show();
                            } else if (accountName.equals("")) {
                                Toast.makeText(getApplicationContext(), "Please goto MENU > SYNC and complete folder selection.", Toast.LENGTH_LONG).show();
                            } else {
                                PreferenceStore.setImageSelection(getApplicationContext(),2);
                                defaultSaveIn = "gd";
                                checkButton.setImageResource(R.drawable.ic_googledrive);
                            }
                        }
                        // Returning false leaves the click unconsumed.
                        return false;
                    }
                });
            }
        });


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // In non-free builds an empty logged-in user on return sends the user to login, and this
        // activity finishes so Back does not reach it.
        if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE
                && LoginActivity.loggedInUser.equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void showCameraView() {
        contentScroll.setVisibility(View.INVISIBLE);
        controlsLayout.setVisibility(View.INVISIBLE);
        cameraLayout.setVisibility(View.VISIBLE);
        // A bitmap from an earlier capture means the drawing surface still holds it, so it is
        // cleared first.
        if (currentBitmap != null) {
            drawView.reset();
        }
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentBitmap = drawView.getBitmap();
                // A null bitmap keeps the camera view open so the user can retry.
                if (currentBitmap == null) {
                    Toast.makeText(ImageViewScroll.this, "Something went wrong. Please try again!", Toast.LENGTH_SHORT).show();
                } else {
                    bitmapList.add(currentBitmap);
                    cameraLayout.setVisibility(View.INVISIBLE);
                    contentScroll.setVisibility(View.VISIBLE);
                    // Mode "d" shows only the storage button, not the full controls.
                    if (!viewMode.equals("d")) {
                        controlsLayout.setVisibility(View.VISIBLE);
                    } else {
                        checkButton.setVisibility(View.VISIBLE);
                    }
                    saveCapturedBitmap(currentBitmap);
                }
            }
        });
    }

    private void saveCapturedBitmap(Bitmap bitmap) {
        // The bitmap is kept both here and in the static bitmapList, which outlives this activity
        // instance.
        savedBitmaps.add(bitmap);
        Uri uri = getImageUri(getApplicationContext(), bitmap);
        cameraUri = uri;
        // Make the stored image visible to the media store
        if (Build.VERSION.SDK_INT >= 19) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            imagePath = getRealPathFromUri(uri);
            intent.setData(uri);
            sendBroadcast(intent);
        } else {
            imagePath = getRealPathFromUri(uri);
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        // The static flag stays set for later instances of this activity.
        captured = true;
        if (viewMode.equals("d")) {
            // The third argument is false only in mode "d".
            attachImage(imagePath, "camerafordrive", Boolean.valueOf(false));
        } else {
            attachImage(imagePath, "camerafordrive", Boolean.valueOf(true));
        }
    }

    private void checkCameraPermission() {
        // Both sdkLevel and the running SDK_INT must be 23 or higher for the runtime request.
        // Below that, the check and proceedWithCamera are skipped and capture starts at once.
        if (sdkLevel >= 23) {
            if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, the request waits behind an OK/Cancel dialog; Cancel
                // requests nothing.
                if (shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    showMessageOKCancel("Please provide access to Camera in Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                requestPermissions(new String[]{"android.permission.CAMERA"}, 123);
                            }
                        }
                    });
                } else {
                    requestPermissions(new String[]{"android.permission.CAMERA"}, 123);
                }
            } else {
                proceedWithCamera();
            }
        } else {
            captureImage();
        }
    }
}
