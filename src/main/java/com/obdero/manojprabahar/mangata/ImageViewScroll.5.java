package com.obdero.manojprabahar.mangata;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obdero.manojprabahar.mangata.free.R;

/**
 * Activity whose toolbar adds text, drawings and images to a note and sets the drawing pen's size
 * and colour.
 */
public class ImageViewScroll extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // 67890 marks that no pen size unit has been stored yet
    private static int cameraRequestCode = 67890;
    ScrollView contentScroll;
    LinearLayout contentLayout2;
    drawc drawView;
    LinearLayout cameraLayout;

    ImageView sizeWheelButton;
    ImageView colorWheelButton;
    ImageView eraserButton;
    ImageView cancelButton;

    LinearLayout.LayoutParams layoutParams;

    LinearLayout controlsLayout;
    LinearLayout addNoteComponents;
    LinearLayout contentLayout;

    ImageView textButton;
    ImageView drawButton;
    ImageView galleryButton;
    ImageView cameraButton;
    int screenHeight;
    PopupWindow colorPopup;
    int sdkLevel;
    long timestamp;
    EditText noteEditText;
    /**
     * Only "d" is tested here. In that mode cancel calls navigateToSource instead of closing the
     * drawing panel.
     */
    String viewMode = "n";
    String secondaryMode = "de";
    /**
     * Stays 0 until the first text block, image or drawing is requested. That request sets it to 1
     * and drops noteEditText if it is empty.
     */
    int imageIndex = 0;
    String backgroundColorHex = "#FFFFFF";
    String penColorHex = "#000000";
    Long recordId = 0L;
    /**
     * True while the size or eraser popup is showing. The size and eraser buttons share it, so
     * tapping either while it is set only closes the popup.
     */
    boolean isSaving = false;
    /**
     * The same open/close toggle for the colour popup. Both flags are cleared only by the handlers
     * below, not by the popup's own outside-touch dismissal.
     */
    boolean isDeleting = false;

    private RadioButton smallPenRadio;
    private RadioButton mediumPenRadio;
    private RadioButton largePenRadio;
    private RadioGroup drawOptionsGroup;
    private String imageFileName;
    private boolean isSet;
    private boolean hasPendingChanges;

    /**
     * Builds one popup holding both the colour and size selectors and wires every toolbar button.
     * drawView and screenHeight must be assigned before this runs, because drawView is used at
     * once and screenHeight picks the bucket. The other views are used when a button is tapped.
     */
    public void setupControls() {
        final View popupView = LayoutInflater.from(this).inflate(R.layout.colorselector, null);
        // This one popup serves the size, eraser and colour buttons. Each button shows only its
        // own selector inside it.
        colorPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        colorPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        colorPopup.setOutsideTouchable(true);


        final LinearLayout colorSelector = (LinearLayout) popupView.findViewById(R.id.colorselector);
        final LinearLayout sizeSelector = (LinearLayout) popupView.findViewById(R.id.sizeselector);

        drawView.setpaint(penColorHex);
        int xSize;
        int viewHeight;
        int contentPadding;
        // Buckets by screenHeight: below 500, up to 800, up to 1280, up to 1920, and above. xSize
        // / 1000 is the pen size unit. viewHeight and contentPadding are how far above the bottom
        // the size and colour popups open. For a height of 480 the unit is 2, the size popup opens
        // at y 480 - 105 = 375 and the colour popup at y 480 - 215 = 265.
        if (screenHeight < 500) {
            xSize = Math.round(2500);
            viewHeight = (int) Math.round(45.12) + 60;
            contentPadding = (int) Math.round(45.12) + 170;
        } else if (screenHeight <= 800) {
            xSize = Math.round(3700);
            viewHeight = (int) Math.round(75.2) + 90;
            contentPadding = (int) Math.round(75.2) + 255;
        } else if (screenHeight <= 1280) {
            xSize = Math.round(5000);
            viewHeight = (int) Math.round(120.32) + 120;
            contentPadding = (int) Math.round(120.32) + 340;
        } else if (screenHeight <= 1920) {
            xSize = Math.round(7500);
            viewHeight = (int) Math.round(180.48) + 180;
            contentPadding = (int) Math.round(180.48) + 510;
        } else {
            // round(240.64) is 241, which gives offsets of 481 and 921.
            xSize = 10000;
            viewHeight = (int) Math.round(240.64) + 240;
            contentPadding = (int) Math.round(240.64) + 680;
        }
        // Integer division truncates before Math.round sees the value: 3700 / 1000 is 3 and 7500 /
        // 1000 is 7. The pen starts at one unit.
        drawView.setPenSize(Math.round(xSize / 1000) * 1);
        final int baseSize = xSize;
        final int popupSmall = viewHeight;
        final int popupLarge = contentPadding;
        sizeWheelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the pen colour, which the eraser replaces with the background colour.
                drawView.setpaint(penColorHex);
                // Reapplies the stored unit on every tap. Reopening therefore resets the pen to
                // one unit even after a larger size was chosen.
                if (cameraRequestCode != 67890) {
                    drawView.setPenSize(cameraRequestCode);
                } else {
                    drawView.setPenSize(Math.round(baseSize / 1000) * 1);
                }
                colorSelector.setVisibility(View.GONE);
                sizeSelector.setVisibility(View.VISIBLE);
                // The first tap opens the popup and the next tap closes it.
                if (!isSaving) {
                    isSaving = true;

                    Toast toas = Toast.makeText(ImageViewScroll.this, "Please select a pen size..", Toast.LENGTH_SHORT);
                    toas.setGravity(Gravity.CENTER, 0, 0);
                    toas.show();
                    // The listeners on size1 to size4 are reassigned on every opening because the
                    // eraser reuses the same four views. Whichever button opened the popup last
                    // decides what they do.
                    final ImageView size1 = (ImageView) popupView.findViewById(R.id.size1);
                    size1.setImageResource(R.drawable.ic_circle_size_5);


                    final int sizeUnit = Math.round(baseSize / 1000);
                    // The first opening stores the unit; later openings reapply it.
                    if (cameraRequestCode == 67890) {
                        cameraRequestCode = sizeUnit;
                    } else {
                        drawView.setPenSize(cameraRequestCode);
                    }
                    // The options give 1, 2, 3 and 4 units. Every option stores only the unit, not
                    // the multiple.
                    size1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            drawView.setPenSize(sizeUnit * 1);
                            cameraRequestCode = sizeUnit;
                            isSaving = false;
                            colorPopup.dismiss();
                        }
                    });
                    final ImageView size2 = (ImageView) popupView.findViewById(R.id.size2);
                    size2.setImageResource(R.drawable.ic_circle_size_11);
                    size2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            drawView.setPenSize(sizeUnit * 2);
                            cameraRequestCode = sizeUnit;
                            isSaving = false;
                            colorPopup.dismiss();
                        }
                    });
                    final ImageView size3 = (ImageView) popupView.findViewById(R.id.size3);
                    size3.setImageResource(R.drawable.ic_circle_size_18);
                    size3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawView.setPenSize(sizeUnit * 3);
                            cameraRequestCode = sizeUnit;
                            isSaving = false;
                            colorPopup.dismiss();
                        }
                    });
                    final ImageView size4 = (ImageView) popupView.findViewById(R.id.size4);
                    size4.setImageResource(R.drawable.ic_circle_size);
                    size4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawView.setPenSize(sizeUnit * 4);
                            cameraRequestCode = sizeUnit;
                            isSaving = false;
                            colorPopup.dismiss();
                        }
                    });

                    // Opens popupSmall pixels above the bottom edge. With NO_GRAVITY, x and y
                    // count from the window's top-left corner.
                    colorPopup.showAtLocation(popupView, Gravity.NO_GRAVITY | Gravity.NO_GRAVITY, 0, screenHeight - popupSmall);

                } else {
                    // Clears the flag so the next tap opens the popup again.
                    isSaving = false;


                    colorPopup.dismiss();
                }
            }
        });
        // Switches to erasing at once, at two units, before the popup opens or closes. A tap that
        // only closes the popup still leaves the eraser active.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorSelector.setVisibility(View.GONE);
                sizeSelector.setVisibility(View.VISIBLE);
                final int sizeUnit = Math.round(baseSize / 1000);
                drawView.setPenSize(sizeUnit * 2);
                // The string is built from backgroundColorHex at tap time, with a "bg" suffix
                // appended.
                drawView.setpaint(backgroundColorHex + "bg");
                // Shares isSaving with the size button. If the size popup is open, this tap closes
                // it instead of showing eraser options.
                if (!isSaving) {


                    Toast toas = Toast.makeText(ImageViewScroll.this, "Please select a eraser size..", Toast.LENGTH_SHORT);
                    toas.setGravity(Gravity.CENTER, 0, 0);
                    toas.show();
                    isSaving = true;
                    // The eraser options give 1, 2, 3 and 5 units and leave the stored pen unit
                    // untouched.
                    ImageView size1 = (ImageView) popupView.findViewById(R.id.size1);
                    size1.setImageResource(R.drawable.ic_eraser_5);
                    size1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawView.setPenSize(sizeUnit * 1);
                            drawView.setpaint(backgroundColorHex + "bg");
                            isSaving = false;
                            colorPopup.dismiss();
                        }
                    });
                    ImageView size2 = (ImageView) popupView.findViewById(R.id.size2);
                    size2.setImageResource(R.drawable.ic_eraser_11);
                    size2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawView.setPenSize(sizeUnit * 2);
                            drawView.setpaint(backgroundColorHex + "bg");
                            isSaving = false;
                            colorPopup.dismiss();
                        }
                    });
                    ImageView size3 = (ImageView) popupView.findViewById(R.id.size3);
                    size3.setImageResource(R.drawable.ic_eraser_18);
                    size3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawView.setPenSize(sizeUnit * 3);
                            drawView.setpaint(backgroundColorHex + "bg");
                            isSaving = false;
                            colorPopup.dismiss();
                        }
                    });
                    ImageView size4 = (ImageView) popupView.findViewById(R.id.size4);
                    size4.setImageResource(R.drawable.ic_eraser_26);
                    size4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawView.setPenSize(sizeUnit * 5);
                            drawView.setpaint(backgroundColorHex + "bg");
                            isSaving = false;
                            colorPopup.dismiss();
                        }
                    });

                    colorPopup.showAtLocation(popupView, Gravity.NO_GRAVITY | Gravity.NO_GRAVITY, 0, screenHeight - popupSmall);

                } else {
                    isSaving = false;


                    colorPopup.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside mode "d", cancel hides the drawing panel, shows the content again and
                // clears the canvas, discarding the strokes.
                if (viewMode.equals("d")) {
                    navigateToSource();
                } else {
                    cameraLayout.setVisibility(View.INVISIBLE);
                    contentScroll.setVisibility(View.VISIBLE);
                    addNoteComponents.setVisibility(View.VISIBLE);
                    drawView.clear();
                }
            }
        });
        final int largeOffsetCopy = popupLarge;
        colorWheelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorSelector.setVisibility(View.VISIBLE);
                sizeSelector.setVisibility(View.GONE);

                // The first tap opens the colour selector and the next tap closes it.
                if (!isDeleting) {

                    isDeleting = true;


                    // The colour handlers read only the group's checked button, not these fields.
                    smallPenRadio = (RadioButton) popupView.findViewById(R.id.pencolor);

                    mediumPenRadio = (RadioButton) popupView.findViewById(R.id.bgcolor);
                    drawOptionsGroup = (RadioGroup) popupView.findViewById(R.id.manojradio);
                    final RadioButton checkradio = (RadioButton) popupView.findViewById(R.id.bgcolor);
                    final ImageButton redB = (ImageButton) popupView.findViewById(R.id.red);

                    redB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The target depends on the checked radio's label. Exactly "Pen" sets
                            // the pen colour; any other label sets the background. The hex is kept
                            // in penColorHex or backgroundColorHex so the size and eraser buttons
                            // can reapply it.
                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            largePenRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (largePenRadio.getText().equals("Pen")) {
                                drawView.setpaint("#FF0000");
                                penColorHex = "#FF0000";
                            } else {
                                drawView.setbg("#FF0000");
                                backgroundColorHex = "#FF0000";
                            }
                            isDeleting = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton greenB = (ImageButton) popupView.findViewById(R.id.green);

                    greenB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            largePenRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (largePenRadio.getText().equals("Pen")) {
                                drawView.setpaint("#00FF00");
                                penColorHex = "#00FF00";
                            } else {
                                drawView.setbg("#00FF00");
                                backgroundColorHex = "#00FF00";
                            }
                            isDeleting = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton blueB = (ImageButton) popupView.findViewById(R.id.blue);

                    blueB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            largePenRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (largePenRadio.getText().equals("Pen")) {
                                drawView.setpaint("#0000FF");
                                penColorHex = "#0000FF";
                            } else {
                                drawView.setbg("#0000FF");
                                backgroundColorHex = "#0000FF";
                            }
                            isDeleting = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton yellowB = (ImageButton) popupView.findViewById(R.id.yellow);

                    yellowB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            largePenRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (largePenRadio.getText().equals("Pen")) {
                                drawView.setpaint("#FFFF00");
                                penColorHex = "#FFFF00";
                            } else {
                                drawView.setbg("#FFFF00");
                                backgroundColorHex = "#FFFF00";
                            }
                            isDeleting = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton whiteB = (ImageButton) popupView.findViewById(R.id.white);

                    whiteB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            largePenRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (largePenRadio.getText().equals("Pen")) {
                                drawView.setpaint("#FFFFFF");
                                penColorHex = "#FFFFFF";
                            } else {
                                drawView.setbg("#FFFFFF");
                                backgroundColorHex = "#FFFFFF";
                            }
                            isDeleting = false;

                            colorPopup.dismiss();
                        }
                    });
                    final ImageButton blackB = (ImageButton) popupView.findViewById(R.id.black);

                    blackB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            largePenRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (largePenRadio.getText().equals("Pen")) {
                                drawView.setpaint("#000000");
                                penColorHex = "#000000";
                            } else {
                                drawView.setbg("#000000");
                                backgroundColorHex = "#000000";
                            }
                            isDeleting = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton purpleB = (ImageButton) popupView.findViewById(R.id.purple);

                    purpleB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            largePenRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (largePenRadio.getText().equals("Pen")) {
                                drawView.setpaint("#880E4F");
                                penColorHex = "#880E4F";
                            } else {
                                drawView.setbg("#880E4F");
                                backgroundColorHex = "#880E4F";
                            }
                            isDeleting = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton pinkB = (ImageButton) popupView.findViewById(R.id.pink);

                    pinkB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            largePenRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (largePenRadio.getText().equals("Pen")) {
                                drawView.setpaint("#FF4081");
                                penColorHex = "#FF4081";
                            } else {
                                drawView.setbg("#FF4081");
                                backgroundColorHex = "#FF4081";
                            }
                            isDeleting = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton orangeB = (ImageButton) popupView.findViewById(R.id.orange);

                    orangeB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            largePenRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (largePenRadio.getText().equals("Pen")) {
                                drawView.setpaint("#FF5722");
                                penColorHex = "#FF5722";
                            } else {
                                drawView.setbg("#FF5722");
                                backgroundColorHex = "#FF5722";
                            }
                            isDeleting = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton cyanB = (ImageButton) popupView.findViewById(R.id.cyan);

                    cyanB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            largePenRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (largePenRadio.getText().equals("Pen")) {
                                drawView.setpaint("#00E5FF");
                                penColorHex = "#00E5FF";
                            } else {
                                drawView.setbg("#00E5FF");
                                backgroundColorHex = "#00E5FF";
                            }
                            isDeleting = false;

                            colorPopup.dismiss();
                        }
                    });

                    // Opens 60 pixels from the left and popupLarge above the bottom. That is
                    // higher than the size popup in every bucket, for example 330 against 165 for
                    // heights up to 800.
                    colorPopup.showAtLocation(popupView, Gravity.NO_GRAVITY | Gravity.NO_GRAVITY, 60, screenHeight - largeOffsetCopy);

                } else {
                    isDeleting = false;

                    colorPopup.dismiss();
                }

            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first content request drops the note field, and only when it is empty.
                // Later requests leave it in place.
                if(imageIndex==0) {
                    imageIndex = 1;
                    if (noteEditText.getText().toString().equals("")) {
                        contentLayout.removeView(noteEditText);
                    }

                }
                // Only the gallery path sets isSet.
                hasPendingChanges = true;
                isSet = true;
                        // Both sdkLevel and Build.VERSION.SDK_INT are checked. The picker opens
                        // only if storage read permission is already held when the button is
                        // tapped. Otherwise this tap asks for it with request code 111, after a
                        // settings dialog when a rationale is due, and no picker opens from this
                        // tap.
                        if(sdkLevel>=23) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                        showConfirmDialog("Please provide access to Storage in Settings",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);

                                                        }
                                                    }
                                                });

                                    } else {


                                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
                                    }

                            } else {

                                    // Picks from the internal image store with multiple selection
                                    // allowed. The result comes back with request code 1.
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.INTERNAL_CONTENT_URI);

                                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                    startActivityForResult(intent, 1);
                            }
                        }
                        else{
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.INTERNAL_CONTENT_URI);

                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(intent, 1);
                        }
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (imageIndex == 0) {
                    imageIndex = 1;
                    if (noteEditText.getText().toString().equals("")) {
                        contentLayout.removeView(noteEditText);
                    }
                }
                imageFileName = "c";

                hasPendingChanges = true;
                checkCameraPermission();

            }

        });
        drawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageIndex == 0) {
                    imageIndex = 1;
                    if (noteEditText.getText().toString().equals("")) {
                        contentLayout.removeView(noteEditText);
                    }
                }
                hasPendingChanges = true;
                // Uses the same storage permission gate as the gallery. showCameraView runs only
                // when the permission is already granted.
                if (sdkLevel >= 23) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                showConfirmDialog("Please provide access to Storage in Settings",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);

                                                }
                                            }
                                        });

                            } else {


                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
                            }

                    } else {
                        showCameraView();
                    }
                } else {
                    showCameraView();
                }
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rules for adding a text block. On the first request, a block is added if the
                // note is empty (the note field is dropped) or if contentLayout2 already has
                // children. On later requests, nothing is added when the last child is an
                // EditText. With no children, nothing is added when the note holds non-blank text.
                // Each refusal shows "Please Add Text".
                String editTe = noteEditText.getText().toString();
                // The screen is marked as changed even when no block gets added.
                hasPendingChanges = true;

                int count = contentLayout2.getChildCount();
                if (imageIndex == 0) {
                    imageIndex = 1;
                    if (editTe.equals("")) {
                        contentLayout.removeView(noteEditText);
                        addTextBlock(1000, " ");

                    } else {
                        if (count > 0) {
                            addTextBlock(1000, " ");
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Add Text", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    if (count > 0) {
                        if (contentLayout2.getChildAt(count - 1) instanceof EditText) {
                            Toast.makeText(getApplicationContext(), "Please Add Text", Toast.LENGTH_SHORT).show();
                        } else {
                            addTextBlock(1000, " ");
                        }
                    } else {
                        if(editTe.trim().length() > 0) {
                            Toast.makeText(getApplicationContext(), "Please Add Text", Toast.LENGTH_SHORT).show();
                        }else{
                            addTextBlock(1000, " ");
                        }

                    }
                }

            }

        });
    }

}
