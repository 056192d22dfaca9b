package com.obdero.manojprabahar.mangata;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import java.util.List;
import java.util.Map;

public class ImageViewScroll extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    private static boolean imageLoading = false;
    private static String archiveTime = "";

    private PopupWindow optionsPopup;
    LinearLayout.LayoutParams layoutParams;

    LinearLayout contentLayout,contentLayout2,controlsLayout;
    private int imageCount;
    String viewMode="n";
    int screenWidth,screenHeight;
    String defaultSaveIn = "de";
    Map<String, byte[]> imageCache;
    int pendingIndex = 9999;
    Long selectedId = 0L;
    private Long trashId = 0L;
    private List<Bitmap> bitmapList;
    private int contentHeight;
    private boolean hasPendingChanges;

    class ImageLoadTask extends AsyncTask {
        ImageView imageView;
        private byte[] imageData = null;
        private boolean clickable;

        private final int position;

        private String imageKey;
        private String source;

        @Override
        protected Object doInBackground(Object[] params) {
            // This runs on a worker thread, and the params passed to execute must be byte arrays.
            return decodeBitmap((byte[][]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBitmap((Bitmap) result);
        }

        /**
         * clickable is unboxed here, so passing null throws NullPointerException.
         */
        public ImageLoadTask(String imageKey, String source, Boolean clickable, int position) {

            this.clickable = clickable;
            this.position = position;
            this.imageKey = imageKey;
            this.source = source;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the placeholder is placed in the layout
            // before decoding starts. Views therefore appear in the order their tasks were
            // started. The background colour shows until a bitmap arrives.
            imageView = new ImageView(ImageViewScroll.this);
            imageView.setBackgroundColor(Color.parseColor("#5E35B1"));

            // The tag carries imageKey, which the delete option uses to remove the cached bytes.
            // It is left unset while trashId is positive.
            if (trashId > 0) {
                Log.d("Dont Remove","Dont Remove");
            } else {
                imageView.setTag(imageKey);
            }

            if (clickable) {

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                imageView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(final View v) {
                        LayoutInflater inflater = LayoutInflater.from(ImageViewScroll.this);
                        View popupView = inflater.inflate(R.layout.popupoptionsiv, null);

                        optionsPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        optionsPopup.setAnimationStyle(android.R.style.Animation_Dialog);
                        optionsPopup.setOutsideTouchable(true);

                        Button popupNoButton = (Button) popupView.findViewById(R.id.popupdelete);

                        popupNoButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;

                                // This undoes the imageCount increment made in showBitmap and
                                // drops the cached bytes stored under this view's key.
                                imageCount--;
                                contentLayout2.removeView(v);
                                String s1 = v.getTag().toString();

                                imageCache.remove(s1);

                            }
                        });

                        ImageView popupBeforeTextview = (ImageView) popupView.findViewById(R.id.beforetext);

                        popupBeforeTextview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;

                                // The position is read when the option is pressed, so it reflects
                                // the layout's order at that moment.
                                int index = ((ViewGroup)v.getParent()).indexOfChild(v);


                                // This refuses to put a second EditText next to an existing one.
                                // For the first child, getChildAt(-1) returns null, so instanceof
                                // is false and the text is added at 0.
                                if (contentLayout2.getChildAt(index -1) instanceof EditText) {
                                    Toast.makeText(ImageViewScroll.this.getApplicationContext(),
                                            "Please add text", Toast.LENGTH_LONG).show();
                                } else {
                                    AddEditTextBefImage(index, " ");
                                }

                            }
                        });

                        ImageView popupBeforeCamview = (ImageView) popupView.findViewById(R.id.beforecam);

                        popupBeforeCamview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;

                                int index = ((ViewGroup)v.getParent()).indexOfChild(v);
                                // The position is stored for later and is consumed and reset to
                                // 9999 by the next ImageLoadTask's onPreExecute.
                                pendingIndex = index;
                                checkCameraPermission();

                            }
                        });

                        ImageView popupBeforeGalview = (ImageView) popupView.findViewById(R.id.beforegal);

                        popupBeforeGalview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;

                                int index = ((ViewGroup)v.getParent()).indexOfChild(v);
                                pendingIndex = index;

                                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                startActivityForResult(intent, 1);



                            }
                        });

                        ImageView popupBeforeDrawview = (ImageView) popupView.findViewById(R.id.beforedraw);

                        popupBeforeDrawview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;

                                int index = ((ViewGroup)v.getParent()).indexOfChild(v);
                                pendingIndex = index;
                                showCameraView();


                            }
                        });


                        ImageView popupAfterTextview = (ImageView) popupView.findViewById(R.id.aftertext);

                        popupAfterTextview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;

                                int index = ((ViewGroup)v.getParent()).indexOfChild(v);
                                // Past the last child, getChildAt returns null, so text is
                                // appended after the final image.
                                if (contentLayout2.getChildAt(index + 1) instanceof EditText) {
                                    Toast.makeText(ImageViewScroll.this.getApplicationContext(),
                                            "Please add text", Toast.LENGTH_LONG).show();
                                } else {
                                    AddEditTextBefImage(index + 1, " ");

                                }

                            }
                        });

                        ImageView popupAfterCamview = (ImageView) popupView.findViewById(R.id.aftercam);

                        popupAfterCamview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;

                                int index = ((ViewGroup)v.getParent()).indexOfChild(v);
                                // The "after" options use index + 1 and the "before" options use
                                // index. For an image at child 3, "before" inserts at 3 and pushes
                                // the image to 4, while "after" inserts at 4.
                                pendingIndex = index + 1;
                                checkCameraPermission();

                            }
                        });

                        ImageView popupAfterGalview = (ImageView) popupView.findViewById(R.id.aftergal);

                        popupAfterGalview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;

                                int index = ((ViewGroup)v.getParent()).indexOfChild(v);
                                pendingIndex = index + 1;

                                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                startActivityForResult(intent, 1);

                            }
                        });

                        ImageView popupAfterDrawview = (ImageView) popupView.findViewById(R.id.afterdraw);

                        popupAfterDrawview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;

                                int index = ((ViewGroup)v.getParent()).indexOfChild(v);
                                pendingIndex = index + 1;
                                showCameraView();

                            }
                        });

                        optionsPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

                        return true;
                    }
                });
                // pendingIndex of 9999 means no insert position was requested, so the image is
                // appended. Any other value inserts it there and is then reset, so only this one
                // task uses it. The index must not exceed contentLayout2's child count at this
                // moment.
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

        protected Bitmap decodeBitmap(byte[]... chunks) {
            // Only the first array is decoded. Calling with no arrays throws
            // ArrayIndexOutOfBoundsException.
            this.imageData = chunks[0];
            // The target width is always half the screen width. The height is the full
            // contentHeight only when screenHeight is strictly between 800 and 1290, and half
            // otherwise. With width 1080 and contentHeight 1600, that gives 540x1600 at height
            // 1280 and 540x800 at height 1920.
            if (screenHeight < 1290 && screenHeight > 800) {
                return decodeSampledBitmap(imageData, screenWidth/2, contentHeight/1);
            }
            return decodeSampledBitmap(imageData, screenWidth/2, contentHeight/2);
        }


        protected void showBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                bitmapList.add(bitmap);
                imageCount++;
                // The toast fires only when the count reaches exactly 10. Deletions lower the
                // count, so it can fire again later.
                if (imageCount == 10) {
                    Toast.makeText(ImageViewScroll.this.getApplicationContext(),
                            "High Image Count alert!", Toast.LENGTH_SHORT).show();
                }

                Bitmap alteredBitmap = bitmap;

                // The width is fixed to the screen width. With adjustViewBounds, the height
                // follows the bitmap's aspect ratio.
                layoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT); // Forces image width and adjust the height
                imageView.setLayoutParams(layoutParams);

                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Bytes are cached only after a successful decode, keyed the same way as the
                // view's tag.
                imageCache.put(imageKey, imageData);

                // Set the result into ImageView
                imageView.setImageBitmap(alteredBitmap);

                if (source.equals("camerafordrive") && !viewMode.equals("d")) {
                } else if (source.equals("camerafordrive") && viewMode.equals("c")) {
                }

            } else {

                // A null bitmap means decoding failed. Nothing is counted or cached, and the
                // loading flag is cleared.
                imageLoading = false;
                Toast.makeText(ImageViewScroll.this, "Something went wrong. Please try again!", Toast.LENGTH_SHORT).show();
            }
        }

    }


}
