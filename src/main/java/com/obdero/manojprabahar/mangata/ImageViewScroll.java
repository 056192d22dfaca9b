package com.obdero.manojprabahar.mangata;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.cloud.storage.prefs.ExtraKeys;
import com.cloud.storage.PreferenceStore;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obdero.manojprabahar.mangata.free.R;
import com.parse.ParseFile;
import com.parse.ParseObject;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Note editor and viewer. The launch mode comes from whichever intent extra is present: List,
 * Camera, Draw, id, reminder, Starred, reminder_edit, Trash, Archives or Gallery. With none of
 * them it opens as a plain text note.
 */
public class ImageViewScroll extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * These statics are shared by every instance. onCreate reassigns the view ones, so they always
	 * point at the views of the most recently created activity.
	 */
	static String sharedLabel;
	private static boolean imageLoading;
	private static ImageView deleteDateButton;
	private static TextView dateText;
	private static TextView timeText;
	private static int pickedYear;
	private static int pickedMonth;
	private static int pickedDay;
	private static int pickedHour;
	private static int pickedMinute;
	private static int pickedSecond;
	private static String alarmDate;
	/**
	 * Set to the newest instance in onCreate and held past that instance's lifetime.
	 */
	static Activity currentActivity;
	private static boolean awaitingResult = false;
	static ArrayList<Bitmap> bitmapList2 = new ArrayList<Bitmap>();
	private static String archiveTime = "";
	private static int cameraRequestCode = 67890;
	private static boolean captured = false;

	boolean fromCamera;
	ScrollView contentScroll;
	LinearLayout addNoteComponents;
	LinearLayout cameraLayout;
	ImageView captureButton;
	ImageView eraserButton;
	ImageView cancelButton;
	Map<String, byte[]> imageCache;
	int screenWidth;
	int screenHeight;
	File noteFile;
	boolean editMode;
	ImageView colorWheelButton;
	ImageView sizeWheelButton;
	PopupWindow optionsPopup;
	ImageView saveButton;
	LinearLayout.LayoutParams layoutParams;
	private int contentHeight;
	private com.squareup.picasso.s imageLoader;
	private GoogleApiClient apiClient;
	private String driveFileId;
	private Bundle savedState;
	private RadioGroup drawOptionsGroup;
	private RadioButton smallPenRadio;
	private RadioButton mediumPenRadio;
	private RadioButton largePenRadio;
	private RelativeLayout colorPickerLayout;
	private String newContent;
	private String reminderNoteDate;
	private ImageView datePickerButton;
	private String saveOption;
	private String selectedImagePath;
	private String[] pendingFilePaths;
	private Thread[] loaderThreads;
	ImageView exitButton;
	ImageView checkButton;
	File appFolder;
	String alternateEmail;
	ImageView galleryButton;
	ImageView cameraButton;
	ImageView textButton;
	ImageView drawButton;
	int sdkLevel;
	String networkStatusMessage;
	LinearLayout.LayoutParams listLayoutParams;
	private Uri cameraUri;
	private PopupWindow colorPopup;
	private TextView titleTextView;
	private List<Bitmap> bitmapList;
	private boolean isGalleryOpened;
	private int pendingCount;
	private List<String> imagePaths;
	private List<ParseFile> parseFiles;
	private ParseObject parseNote;
	private List<ParseFile> parseAttachments;
	private long reminderMillis;
	private String reminderDateText;
	private String reminderTimeText;
	private Map<String, byte[]> cachedImageBytes;
	private int alarmId;
	private View overlayView;
	private Map<String, ParseFile> parseFileMap;
	private String pendingFileName;
	private long savedNoteId;
	private int selectedTabIndex;
	private boolean isArchived;
	drawc drawView;
	ArrayList<String> imageTags;
	ArrayList<byte[]> imageByteList;
	LinearLayout controlsLayout;
	String noteText;
	List<String> checkListItems;
	LinearLayout contentLayout;
	LinearLayout contentLayout2;
	ContentValues noteValues;
	Uri imageUri;
	long noteTimestamp;
	CheckListLayout checkListView;
	EditText noteEditText;
	/**
	 * viewMode codes used below: "n" plain text, "l" checklist, "c" camera or gallery picture, "d"
	 * scribble.
	 */
	int columnCount = 2;
	String data = "";
	String viewMode = "n";
	/**
	 * Save location codes: "de" device, "gd" Google Drive, "db" Dropbox.
	 */
	String defaultSaveIn = "de";
	private String imageStatus = "NO_IMAGE";
	int positions = 0;
	String images = "";
	int pathCount = 0;
	int requestIndex = 9999;
	String flag = "";
	boolean isListNote = false;
	boolean hasDrawing = false;
	String backgroundColorHex = "#FFFFFF";
	String penColorHex = "#000000";
	Bitmap currentBitmap = null;
	private Bitmap savedBitmap = null;
	Long noteId = 0L;
	Long reminderId = 0L;
	private boolean isConnecting = false;
	boolean isSaving = false;
	boolean isDeleting = false;
	private boolean hasReminder = false;
	private boolean hasEditSource = false;
	private Long trashId = 0L;
	private Long archiveId = 0L;
	String launchSource = "";
	private boolean driveConnectPending = false;
	private int imageIndex = 0;
	boolean isClicked = false;
	/**
	 * Request codes for matching permission results. The write code belongs to the Draw branch and
	 * the read code to the Gallery branch.
	 */
	private final int reminderRequestCode = 123;
	private final int writeStoragePermissionCode = 456;
	private final int readStoragePermissionCode = 111;
	private final int pickRequestCode = 100;
	String alarmDateString = "";
	String alarmTimeString = "";
	long alarmDateMillis = 0L;
	long alarmTimeMillis = 0L;
	private String reminderCreateDate = "";
	private boolean hasDrawnBitmap = false;
	private boolean focusArmed = false;
	private boolean isPopupShown = false;
	private String noteSaveIn = "";
	private int imageCount = 0;
	private boolean checkListEdited = false;
	private boolean hasReminder2 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedState = savedInstanceState;
		setContentView(R.layout.activity_image_view_scroll);
		bitmapList = new ArrayList<Bitmap>();
		imageCount = 0;
		PreferenceStore.getDriveId(getApplicationContext());
		currentActivity = this;
		parseFileMap = new HashMap<String, ParseFile>();

		// Only WiFi and mobile networks get a message. An active network of any other type leaves
		// networkStatusMessage null.
		ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkStatusMessage = "You are connected to a WiFi Network";
			}
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				networkStatusMessage = "You are connected to a Mobile Network";
			}
		}
		else {
			networkStatusMessage = "No internet Connectivity";
		}
		addNoteComponents = (LinearLayout)findViewById(R.id.addnotecomponents);
		sdkLevel = Build.VERSION.SDK_INT;
		imagePaths = new ArrayList<String>();
        
        controlsLayout = (LinearLayout)findViewById(R.id.mainscreen);
		overlayView = findViewById(R.id.login_progress_ivs);

        parseFiles = new ArrayList<ParseFile>();
        parseAttachments = new ArrayList<ParseFile>();

		cachedImageBytes = new HashMap<String, byte[]>();
		imageCache = new HashMap<String, byte[]>();
		imageTags =  new ArrayList<String>();

		imageByteList =  new ArrayList<byte[]>();
		loaderThreads = new Thread[300];
		String c=Environment.getExternalStorageDirectory().toString();
		// mkdir creates only the last path segment and its result is ignored, so the folder may
		// still be missing afterwards.
		appFolder = new File(c+"/Mangata_DontDelete");
		if(!appFolder.exists()){
			appFolder.mkdir();
		}
		SharedPreferences sharedPreferences=getSharedPreferences("folderemail", 0);
		alternateEmail=sharedPreferences.getString("folderemailid", null);
		if (alternateEmail!=null) {
			// Only a stored value ending in ".com" marks a Drive connection as pending.
			if (alternateEmail.substring(alternateEmail.length()-4, alternateEmail.length()).equals(".com")) {
				driveConnectPending=true;
			}
			Log.d("folderemailid", alternateEmail+" ");
		}
		Log.d("hhhhhhhhhhhh11115", "55555555555");

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth=displayMetrics.widthPixels;
		screenHeight=displayMetrics.heightPixels;
		Log.d("screen size w*h---> ", screenWidth+"*"+screenHeight);
		contentScroll = (ScrollView) findViewById(R.id.scrollView1);
		dateText = (TextView)findViewById(R.id.date_textview_make_note);
		timeText = (TextView)findViewById(R.id.time_textview_make_note);
		deleteDateButton = (ImageView)findViewById(R.id.delete_make_note);
		// Clearing the reminder blanks the date, resets the time label and dims this button to
		// show there is nothing left to delete.
		deleteDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dateText.setText("");
				timeText.setText("No Time");
				deleteDateButton.setAlpha((float) 0.08);
			}
		});

		datePickerButton = (ImageView)findViewById(R.id.date_picker_button);
		datePickerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(datePickerButton.getWindowToken(), 0);
				new DatePickerFragment().show(getSupportFragmentManager(), "DATE_PICKER");
			}
		});

		
		textButton = (ImageView)findViewById(R.id.addnotetext);
		galleryButton = (ImageView)findViewById(R.id.addnotegallery);
		cameraButton = (ImageView)findViewById(R.id.addnotecamera);
		drawButton = (ImageView)findViewById(R.id.addnotedraw);
		colorWheelButton = (ImageView)findViewById(R.id.colorwheel);
		sizeWheelButton = (ImageView)findViewById(R.id.sizewheelimage);
		colorPickerLayout = (RelativeLayout)findViewById(R.id.color);
		eraserButton = (ImageView)findViewById(R.id.eraser);
		cancelButton = (ImageView)findViewById(R.id.cancel);
		cameraLayout = (LinearLayout)findViewById(R.id.rel);
		drawView = (drawc)findViewById(R.id.drawwhiteboard);
		captureButton = (ImageView)findViewById(R.id.savewheel);

		// Archive, reminder and trash launches are read-only views, so they skip initNoteState.
		// Every other launch runs it.
		if (getIntent().getStringExtra("Archives") != null || getIntent().getStringExtra("reminder") != null || getIntent().getStringExtra("Trash") != null) {

		} else {
			initNoteState();
		}

		// These defaults apply to every launch mode. The branches below override them for their
		// own mode.
		editMode = false;
		noteId = 0L;
		viewMode = "n";
		defaultSaveIn = "de";
		checkListView = new CheckListLayout(this);
		
		contentLayout2 = (LinearLayout)findViewById(R.id.linearLayout1);
		contentLayout = (LinearLayout)findViewById(R.id.linearLayout0);
		noteEditText = (EditText)findViewById(R.id.editText);
		// Content height is 80% of the screen width, e.g. 1080 px wide gives 864 px.
		contentHeight = (int) (screenWidth*0.8);
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
		listLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listLayoutParams.setMargins(30, 10, 30, 10);
		fromCamera = false;
		titleTextView = (TextView)findViewById(R.id.t1);
		saveButton = (ImageView)findViewById(R.id.tbsave);
		exitButton = (ImageView)findViewById(R.id.tbgoback);
		checkButton = (ImageView) findViewById(R.id.tbdevice);
		setClickListeners();
		//If a list note is to be launched..
		if (getIntent().getStringExtra("List") != null) {
			titleTextView.setText("Add List");
			EditText contentEdit = (EditText)findViewById(R.id.editText);
			contentEdit.setVisibility(View.GONE);
			// The text editor is taken out of the hierarchy and the checklist view takes its
			// place.
			contentLayout.removeView(contentEdit);
			CardView viewParent = (CardView)findViewById(R.id.card_view_list);
			viewParent.setVisibility(View.VISIBLE);
			viewMode = "l";
			isListNote = true;
			checkListView.applyDefaultLayout();
			LinearLayout parent = (LinearLayout)findViewById(R.id.check_list_layout);
			parent.setOrientation(LinearLayout.VERTICAL);
			parent.addView(checkListView);
			LinearLayout linearLayout2 = (LinearLayout)findViewById(R.id.add_check_list_layout);
			linearLayout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Marks the list as changed even if the added row stays empty.
					checkListEdited = true;
					checkListView.addEmptyRow(screenHeight);
				}
			});

		}
		//If a new Picture note is to be launched...
		else if (getIntent().getStringExtra("Camera") != null) {
			//Set Add, image and mic icons to invisible & list note design invisible
			addNoteComponents.setVisibility(View.GONE);
			CardView viewParent = (CardView)findViewById(R.id.card_view_list);
			viewParent.setVisibility(View.GONE);
			fromCamera = true;
			viewMode = "c";
			// 2 selects Google Drive and 3 selects Dropbox. Any other value, including unset,
			// falls back to the device.
			int imageSelection = PreferenceStore.getImageSelection(getApplicationContext());
			if (imageSelection==2) {
				checkButton.setImageResource(R.drawable.ic_googledrive);
				defaultSaveIn = "gd";
			}  else if (imageSelection==3) {
				checkButton.setImageResource(R.drawable.ic_dropbox);
				defaultSaveIn = "db";
			} else {
				checkButton.setImageResource(R.drawable.ic_smartphone);
				defaultSaveIn = "de";
			}
			// The date picker is dimmed, and its earlier listener is replaced. A view keeps only
			// one click listener, so a toast now shows instead of the picker.
			datePickerButton.setAlpha((float) 0.3);
			datePickerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
										Toast.makeText(
							ImageViewScroll.this,
							"Reminder Option is not available in Picture notes. Sorry..",
							Toast.LENGTH_SHORT).show();
				}
			});
			checkCameraPermission();
		}
		else if (getIntent().getStringExtra("Draw") != null) {
			//Set Add, image and mic icons to invisible & list note design invisible
			addNoteComponents.setVisibility(View.GONE);
			CardView viewParent = (CardView)findViewById(R.id.card_view_list);
			viewParent.setVisibility(View.GONE);
			fromCamera = true;
			viewMode = "d";
			int imageSelection = PreferenceStore.getImageSelection(getApplicationContext());
			if (imageSelection==2) {
				checkButton.setImageResource(R.drawable.ic_googledrive);
				defaultSaveIn = "gd";
			}  else if (imageSelection==3) {
				checkButton.setImageResource(R.drawable.ic_dropbox);
				defaultSaveIn = "db";
			} else {
				checkButton.setImageResource(R.drawable.ic_smartphone);
				defaultSaveIn = "de";
			}
			datePickerButton.setAlpha((float) 0.3);
			datePickerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
										Toast.makeText(
							ImageViewScroll.this,
							"Reminder Option is not available in Scribble notes. Sorry..",
							Toast.LENGTH_SHORT).show();
				}
			});
			// sdkLevel is Build.VERSION.SDK_INT, so both checks agree. Runtime permissions exist
			// only from API 23, and below that the permission is granted at install.
			if (sdkLevel >=23) {
				if (Build.VERSION.SDK_INT >= 23
						&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
					// When a rationale is due, the request waits for the user to confirm the
					// dialog. Both paths return from onCreate, so the checkButton visibility and
					// noteSaveIn at the end are not set on them.
					if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						showConfirmDialog("Please provide access to Storage in Settings",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								if (Build.VERSION.SDK_INT >= 23) {
									requestPermissions(
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											writeStoragePermissionCode);
								}
							}
						});
						return; }
					// The request result arrives later under writeStoragePermissionCode. The
					// camera view is not shown from here.
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writeStoragePermissionCode);
					return;
				}
				// Reached only when WRITE_EXTERNAL_STORAGE is already granted.
				showCameraView();
			} else {
				showCameraView();
			}
		}
		else if (getIntent().getStringExtra("id")!= null) {

			// The extra must be a decimal number, because Long.parseLong throws on anything else.
			// The same applies to every id parsed below.
			noteId = Long.parseLong(getIntent().getStringExtra("id"));
			editMode = true;
			loadNoteById(noteId);
		}
		else if (getIntent().getStringExtra("reminder")!= null) {
			String reminder = getIntent().getStringExtra("reminder");
			//item view
			addNoteComponents.setVisibility(View.GONE);
			// Add controls are hidden in read-only views. A weight of 15 gives the scroll view
			// nearly all of the remaining height.
			LinearLayout.LayoutParams viewScrollPara = new
					LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 15f);
			contentScroll.setLayoutParams(viewScrollPara);
			reminderId = Long.parseLong(reminder);
			loadNoteReadOnly(reminderId);
		}
		else if (getIntent().getStringExtra("Starred")!= null) {
			noteId = Long.parseLong(getIntent().getStringExtra("Starred"));
			editMode = true;
			loadNoteById(noteId);
		}
		else if (getIntent().getStringExtra("reminder_edit")!= null) {
			// Only the presence of this extra matters. Its value is not read.
			if (getIntent().getStringExtra(ExtraKeys.editSourceKey) != null) {
				hasEditSource = true;
			}
			String reminder = getIntent().getStringExtra("reminder_edit");
			// Stays null when the intent has no "source" extra.
			launchSource = getIntent().getStringExtra("source");
			reminderId = Long.parseLong(reminder);
			hasReminder = true;
			editMode = true;
			loadNoteById(reminderId);
		}
		else if (getIntent().getStringExtra("Trash")!= null) {
			String reminder = getIntent().getStringExtra("Trash");
			launchSource = getIntent().getStringExtra("source");
			trashId = Long.parseLong(reminder);
			addNoteComponents.setVisibility(View.GONE);
			LinearLayout.LayoutParams trashViewPara = new
					LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 15f);
			contentScroll.setLayoutParams(trashViewPara);
			loadNoteReadOnly(trashId);
		}
		else if (getIntent().getStringExtra("Archives")!= null) {
			String reminder = getIntent().getStringExtra("Archives");
			isArchived = true;
			launchSource = getIntent().getStringExtra("source");
			archiveId = Long.parseLong(reminder);
			addNoteComponents.setVisibility(View.GONE);
			LinearLayout.LayoutParams archiveViewPara = new
					LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 15f);
			contentScroll.setLayoutParams(archiveViewPara);
			loadNoteReadOnly(archiveId);
		}
		else if (getIntent().getStringExtra("Gallery") != null) {
			CardView viewParent = (CardView)findViewById(R.id.card_view_list);
			viewParent.setVisibility(View.GONE);
			addNoteComponents.setVisibility(View.GONE);
			fromCamera = true;
			viewMode = "c";
			int imageSelection = PreferenceStore.getImageSelection(getApplicationContext());
			if (imageSelection==2) {
				checkButton.setImageResource(R.drawable.ic_googledrive);
				defaultSaveIn = "gd";
			}  else if (imageSelection==3) {
				checkButton.setImageResource(R.drawable.ic_dropbox);
				defaultSaveIn = "db";
			} else {
				checkButton.setImageResource(R.drawable.ic_smartphone);
				defaultSaveIn = "de";
			}
			datePickerButton.setAlpha((float) 0.3);
			datePickerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
										Toast.makeText(
							ImageViewScroll.this,
							"Reminder Option is not available in Picture Notes. Sorry..",
							Toast.LENGTH_SHORT).show();
				}
			});
			// Same flow as the Draw branch, but with READ_EXTERNAL_STORAGE and
			// readStoragePermissionCode. pickImages runs only once read access is held.
			if (sdkLevel >=23) {
				if (Build.VERSION.SDK_INT >= 23
						&& checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
					// The early returns here also skip the final checkButton and noteSaveIn setup.
					if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
						showConfirmDialog("Please provide access to Storage in Settings",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								if (Build.VERSION.SDK_INT >= 23) {
									requestPermissions(
											new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
											readStoragePermissionCode);
								}
							}
						});
						return; }
					requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, readStoragePermissionCode);
					return;
				}
				pickImages();
			} else {
				pickImages();
			}
		} else {
			CardView viewParent = (CardView)findViewById(R.id.card_view_list);
			viewParent.setVisibility(View.GONE);
			EditText contentEdit = (EditText)findViewById(R.id.editText);

			// Plain text notes get the app's handwriting font at a 22sp size.
			contentEdit.setTypeface(StarterApplication.handFont);
			contentEdit.setTextSize(22);
		}

		// The save-location button is shown only for picture and scribble notes. For those modes
		// the Camera, Draw and Gallery branches already set its icon.
		if (viewMode.equals("c") || viewMode.equals("d")) {
			checkButton.setVisibility(View.VISIBLE);
		}
		SharedPreferences get = StarterApplication.appContext.getSharedPreferences("ImagequalPreference", 0);
		// The default is the string "null", not a null reference. Callers comparing against null
		// will not see a missing preference.
		noteSaveIn = get.getString("imagequal", "null");
    }


}
