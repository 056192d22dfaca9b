package com.obdero.manojprabahar.mangata;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obdero.manojprabahar.mangata.free.R;
import com.parse.ParseFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ImageViewScroll extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    int columnCount = 2;
    Map<String, byte[]> imageCache;
    LinearLayout controlsLayout;
    String viewMode = "n";
    int screenWidth;
    int screenHeight;
    LinearLayout.LayoutParams layoutParams;
    LinearLayout contentLayout;
    LinearLayout contentLayout2;
    private static boolean imageLoading = false;
    private static String archiveTime = "";
    private static boolean captured = false;
    private List<Bitmap> bitmapList;
    private List<ParseFile> parseAttachments;
    private int imageCount;
    private PopupWindow optionsPopup;
    private int contentHeight;
    private String imageQuality;
    String defaultSaveIn = "de";
    private boolean hasPendingChanges;
    int pendingIndex = 9999;
    Long noteId = 0l;
    Long parentNoteId = 0l;
    private Long trashId = 0l;
    private Long archiveId = 0l;

    /**
     * Decodes one image file off the UI thread. The placeholder ImageView is added in
     * onPreExecute, so its place in contentLayout2 is fixed when the task starts, whatever order
     * tasks finish in.
     */
    class BitmapLoadTask extends AsyncTask<File, Integer, Bitmap> {
        private final int index;
        private File currentFile = null;
        private boolean halfSize = false;
        private Bitmap fallbackBitmap = null;
        private String imagePath;
        private String source;
        ImageView imageView;
        private boolean showOptions;


        public BitmapLoadTask(String path, String src, Boolean showPopup, int position) {
            showOptions = showPopup;
            index = position;
            imagePath = path;
            source = src;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            // Reads the static captured flag on the UI thread before doInBackground can clear it,
            // so this task keeps the value it started with.
            halfSize = captured;
            imageView = new ImageView(ImageViewScroll.this);
            imageView.setBackgroundColor(Color.parseColor("#5E35B1"));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (trashId > 0) {
                Log.d("Dont Remove", "Dont Remove");
            } else {
                // The tag holds imagePath, which is the imageCache key that the delete option
                // removes. Views created while trashId is positive get no tag.
                imageView.setTag(imagePath);
            }

            if (showOptions) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                //Long click to get the options popup
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View longClickedImageView) {

                        //inflate options poup view
                        LayoutInflater inflater = LayoutInflater.from(ImageViewScroll.this);
                        // Inflated without a root, so the popup's size comes from the PopupWindow
                        // constructor rather than the layout's root params.
                        final View optionsPopupView = inflater.inflate(R.layout.popupoptionsiv, null);

                        //create options popup
                        optionsPopup = new PopupWindow(optionsPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        optionsPopup.setAnimationStyle(android.R.style.Animation_Dialog);
                        optionsPopup.setOutsideTouchable(true);

                        //set options listeners
                        Button delete = optionsPopupView.findViewById(R.id.popupdelete);
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;
                                imageCount = imageCount - 1;
                                // The view and its cached bytes are removed, and imageCount is
                                // lowered so the 7 and 10 warnings line up with what is on screen.
                                contentLayout2.removeView(longClickedImageView);
                                String t = longClickedImageView.getTag().toString();
                                imageCache.remove(t);
                            }
                        });

                        ImageView beforeText = optionsPopupView.findViewById(R.id.beforetext);
                        beforeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;
                                // The index is read at click time because earlier inserts and
                                // deletes shift the children after the popup was built.
                                int index =
                                        ((ViewGroup) longClickedImageView.getParent())
                                                .indexOfChild(longClickedImageView);
                                // For the first child this asks for index -1. getChildAt then
                                // returns null, which is not an EditText, so a text field is
                                // inserted.
                                View child = contentLayout2.getChildAt(index - 1);
                                // Keeps two text fields from sitting next to each other. The user
                                // is prompted to use the existing one instead.
                                if (child instanceof EditText) {
                                    Toast.makeText(getApplicationContext(),
                                            "Please add text", Toast.LENGTH_LONG).show();
                                } else {
                                    // Inserting at the image's own index puts the text above it
                                    // and moves the image down by one.
                                    insertTextAt(index, " ");
                                }

                            }
                        });

                        ImageView beforeCam = optionsPopupView.findViewById(R.id.beforecam);
                        beforeCam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;
                                int index =
                                        ((ViewGroup) longClickedImageView.getParent())
                                                .indexOfChild(longClickedImageView);
                                // Before options store the image's own index, and after options
                                // store index + 1. The next task started reads it in onPreExecute.
                                pendingIndex = index;
                                checkCameraPermission();
                            }
                        });

                        ImageView beforeGallery = optionsPopupView.findViewById(R.id.beforegal);
                        beforeGallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;
                                int index =
                                        ((ViewGroup) longClickedImageView.getParent())
                                                .indexOfChild(longClickedImageView);
                                pendingIndex = index;
                                // Both gallery options use request code 1. The target position
                                // travels in pendingIndex, not in the intent.
                                Intent gallIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                                gallIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                startActivityForResult(gallIntent, 1);
                            }
                        });

                        ImageView beforeDraw = optionsPopupView.findViewById(R.id.beforedraw);
                        beforeDraw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;
                                int index =
                                        ((ViewGroup) longClickedImageView.getParent())
                                                .indexOfChild(longClickedImageView);
                                pendingIndex = index;
                                showCameraView();
                            }
                        });

                        ImageView afterText = optionsPopupView.findViewById(R.id.aftertext);
                        afterText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;
                                int index =
                                        ((ViewGroup) longClickedImageView.getParent())
                                                .indexOfChild(longClickedImageView);
                                View child = contentLayout2.getChildAt(index + 1);
                                if (child instanceof EditText) {
                                    Toast.makeText(getApplicationContext(),
                                            "Please add text", Toast.LENGTH_LONG).show();
                                } else {
                                    insertTextAt(index + 1, " ");
                                }

                            }
                        });

                        ImageView afterCam = optionsPopupView.findViewById(R.id.aftercam);
                        afterCam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;
                                int index =
                                        ((ViewGroup) longClickedImageView.getParent())
                                                .indexOfChild(longClickedImageView);
                                pendingIndex = index + 1;
                                checkCameraPermission();
                            }
                        });

                        ImageView afterGallery = optionsPopupView.findViewById(R.id.aftergal);
                        afterGallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;
                                int index =
                                        ((ViewGroup) longClickedImageView.getParent())
                                                .indexOfChild(longClickedImageView);
                                pendingIndex = index + 1;
                                Intent afterGallIntent = new Intent(Intent.ACTION_PICK,
                                        android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                                afterGallIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                startActivityForResult(afterGallIntent, 1);
                            }
                        });

                        ImageView afterDraw = optionsPopupView.findViewById(R.id.afterdraw);
                        afterDraw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;
                                int index =
                                        ((ViewGroup) longClickedImageView.getParent())
                                                .indexOfChild(longClickedImageView);
                                pendingIndex = index + 1;
                                showCameraView();
                            }
                        });

                        optionsPopup.showAtLocation(optionsPopupView, Gravity.BOTTOM, 0, 0);
                        return true;
                    }
                });
                // 9999 means no insert position is pending, so the view is appended. A
                // before/after option sets a real index, and it is reset right after one use so
                // only the next image lands at that position.
                if (pendingIndex == 9999) {
                    contentLayout2.addView(imageView);
                } else {
                    contentLayout2.addView(imageView, pendingIndex);
                    pendingIndex = 9999;
                }
            } else {
                contentLayout2.addView(imageView);
            }

        }

        @Override
        protected Bitmap doInBackground(File... draw) {
            Bitmap bitmap;
            if (!source.equals("nolocal")) {
                currentFile = draw[0];
                if (imageQuality.equals("imagequalon")) {
                    // captured is static and cleared by the first task that sees it, so only the
                    // image right after a capture is decoded at half the content height. For
                    // example, 1080 wide and 1600 content high gives a 540 x 800 target.
                    if (captured) {
                        captured = false;
                        bitmap = decodeSampledFile(currentFile, screenWidth / 2, contentHeight / 2);
                    } else {
                        // With quality on, screens strictly between 800 and 1290 px high decode at
                        // the full content height. For example, screenHeight 1280 and
                        // contentHeight 1600 give 540 x 1600, while others use half of both.
                        if (screenHeight < 1290 && screenHeight > 800) {
                            bitmap = decodeSampledFile(currentFile, screenWidth / 2, contentHeight / 1);
                        } else {
                            bitmap = decodeSampledFile(currentFile, screenWidth / 2, contentHeight / 2);
                        }
                    }
                } else {
                    if (captured) {
                        captured = false;
                        bitmap = decodeSampledFile(currentFile, screenWidth / 2, contentHeight / 2);
                    } else {
                        // With quality off, the same middle band gets half size and every other
                        // screen gets a third. For example, 1080 x 1800 becomes a 360 x 600
                        // target.
                        if (screenHeight < 1290 && screenHeight > 800) {
                            bitmap = decodeSampledFile(currentFile, screenWidth / 2, contentHeight / 2);
                        } else {
                            bitmap = decodeSampledFile(currentFile, screenWidth / 3, contentHeight / 3);
                        }
                    }
                }
            } else {
                bitmap = fallbackBitmap;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {

                bitmapList.add(bitmap);
                imageCount = imageCount + 1;

                // The equality test makes each warning fire only when the count reaches that exact
                // value. A delete followed by an add can show it again.
                if (imageCount == 10) {
                    Toast.makeText(getApplicationContext(), "Images Count is equal or greater than 10. " +
                            "Might Impact performance and data loss risk alert. Please consider creating a " +
                            "seperate 'Note' if more images needs to be added", Toast.LENGTH_LONG).show();
                }

                if (imageCount == 7) {
                    Toast.makeText(getApplicationContext(), "Adding more images" +
                            " to a single note might affect performance. Please consider creating a " +
                            "seperate 'Note' if more images need to be added", Toast.LENGTH_LONG).show();
                }
                // Width is pinned to the screen, and adjustViewBounds lets the height follow the
                // bitmap's aspect ratio.
                layoutParams = new LinearLayout.LayoutParams(
                        screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Defaults to normal orientation. A missing tag makes getAttribute return null,
                // parseInt then throws NumberFormatException, and the catch keeps the default.
                int orientation = 1;
                try {
                    ExifInterface exif = new ExifInterface(imagePath);
                    int exifOrient = Integer.parseInt(exif.getAttribute("Orientation"));
                    orientation = exifOrient;
                } catch (IOException | NumberFormatException e) {
                    e.printStackTrace();

                }

                Matrix matrix = new Matrix();
                // Maps EXIF orientations 1 to 8 to a rotation and/or mirror. postScale applies the
                // mirror after the rotation, which is the order the transposed cases 5 and 7 need.
                switch (orientation) {
                    case 1:
                        break;        // ORIENTATION_NORMAL
                    case 2:
                        matrix.setScale(-1, 1);
                        break;
                    case 3:
                        matrix.setRotate(180);
                        break;
                    case 4:
                        matrix.setRotate(180);
                        matrix.postScale(-1, 1);
                        break;
                    case 5:
                        matrix.setRotate(90);
                        matrix.postScale(-1, 1);
                        break;
                    case 6:
                        matrix.setRotate(90);
                        break;
                    case 7:
                        matrix.setRotate(-90);
                        matrix.postScale(-1, 1);
                        break;
                    case 8:
                        matrix.setRotate(-90);
                        break;
                    default:
                        break;
                }


                // Applies the EXIF matrix with filtering. For cases 5 to 8 the result has width
                // and height swapped.
                Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect. The cache holds the
                // rotated pixels, and a second load of the same path overwrites the entry.
                temp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] bArray = bos.toByteArray();
                // The key must match the view's tag, because delete removes the entry by that tag.
                imageCache.put(imagePath, bArray);
                imageView.setImageBitmap(temp);
                if (source.equals("camerafordrive") && !viewMode.equals("d") && viewMode.equals("c")) {
                }
            } else {
                // The static imageLoading flag turns a failed decode into a single error toast and
                // is cleared so later failures take the fallbacks below.
                if (imageLoading) {
                    imageLoading = false;
                    Toast.makeText(ImageViewScroll.this, "Something went wrong. Please try again!", Toast.LENGTH_SHORT).show();
                } else if (parseAttachments.size() > 0) {
                    ParseFile file = parseAttachments.get(0);
                    int h = bitmap.getHeight();
                    int requiredHeight = h;
                    if (h < 400) {
                        requiredHeight = 850;
                    } else if (h < 600) {
                        requiredHeight = 1100;
                    } else if (h < 800) {
                        requiredHeight = 1200;
                    } else if (h < 1200) {
                        requiredHeight = 1500;
                    } else {
                        requiredHeight = bitmap.getHeight();
                    }
                    if (screenHeight < 500) {
                        requiredHeight = (int) Math.round(requiredHeight * 0.27);
                    } else if (screenHeight <= 800) {
                        requiredHeight = (int) Math.round(requiredHeight * 0.5);
                    } else if (screenHeight <= 1280) {
                        requiredHeight = (int) Math.round(requiredHeight * 0.68);
                    } else if (screenHeight > 2400) {
                        requiredHeight = (int) Math.round(requiredHeight * 1.4);
                    }

                    layoutParams = new LinearLayout.LayoutParams(
                            screenWidth, requiredHeight);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bitmap);
                } else if (!(AppConfig.buildVariant==AppConfig.BuildVariant.FREE)) {
                    if (trashId > 0) {
                        loadImageFromNote(imagePath, imageView, trashId, index - 1, "t");
                    }else if (parentNoteId > 0) {
                        loadImageFromNote(imagePath, imageView, parentNoteId, index - 1, "n");
                    } else if (archiveId > 0) {
                        loadImageFromNote(imagePath, imageView, archiveId, index - 1, "n");
                    } else {
                        loadImageFromNote(imagePath, imageView, noteId, index - 1, "n");
                    }
                }

            }

        }
    }


}
