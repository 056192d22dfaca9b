package com.obdero.manojprabahar.mangata;

import android.Manifest;
import android.accounts.Account;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.cloud.storage.DropboxClientHolder;
import com.cloud.storage.DropboxThumbnailHandler;
import com.cloud.storage.PicassoHolder;
import com.cloud.storage.PreferenceStore;
import com.cloud.storage.prefs.ExtraKeys;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.files.FileMetadata;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.ErrorDialogFragment;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.obdero.manojprabahar.mangata.free.R;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.SaveCallback;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Note editor and viewer. The launch mode comes from whichever intent extra is present: List,
 * Camera, Draw, id, reminder, Starred, reminder_edit, Trash, Archives or Gallery. With none of
 * them it opens as a plain text note.
 * <p>
 * Screen for composing a note from a title plus text, checklist and image entries. It handles
 * permission results and picks where images are stored: device, Dropbox or Google Drive.
 * <p>
 * Activity whose toolbar adds text, drawings and images to a note and sets the drawing pen's size
 * and colour.
 * <p>
 * Activity that saves the item being viewed either as a plain note or as a reminder, writing
 * locally to Realm and, outside the FREE variant, to a pending queue and to Parse.
 */
public class ImageViewScroll extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	static String sharedLabel;
	/**
	 * Static so the static DatePickerFragment and TimePickerFragment can reach them. onCreate
	 * reassigns them, so they always point at the views of the most recently created instance of
	 * this screen.
	 */
	private static ImageView deleteDateButton;
	private static TextView dateText;
	/**
	 * The picked alarm parts, with the month zero-based as in Calendar. DatePickerFragment sets
	 * year, month and day, TimePickerFragment sets hour, minute and second, and loadNoteById seeds
	 * all of them from a stored reminder; getPickedCalendar reads them whenever an alarm is
	 * scheduled.
	 */
	private static int pickedYear;
	private static int pickedMonth;
	private static int pickedDay;
	private static int pickedHour;
	private static int pickedMinute;
	private static int pickedSecond;
	/**
	 * Alarm date in zero-padded "dd MM yyyy" form, set by DatePickerFragment or loaded from a
	 * stored reminder. saveItem stores it as the aDate of reminder rows, queue rows and Parse
	 * objects.
	 */
	private static String alarmDate;
	/**
	 * The activity handed to UserSession.init before Drive work; set in onCreate.
	 */
	static Activity currentActivity;
	/**
	 * True while a Drive connection resolution started by onConnectionFailed is on screen. The
	 * result handler for request codes 20 and 30 clears it, so a later failure can start a new
	 * resolution.
	 */
	private static boolean awaitingResult = false;
	static ArrayList<Bitmap> bitmapList2 = new ArrayList<Bitmap>();
	/**
	 * Stored "HH:mm" time of the reminder being edited, parsed together with alarmDate to seed the
	 * picked fields.
	 */
	private static String archiveTime = "";
	/**
	 * Set by saveCapturedBitmap just before a drawing is loaded. BitmapLoadTask.doInBackground
	 * clears it on its first read and decodes that one image at half the screen width and half
	 * contentHeight, whatever the quality setting.
	 */
	private static boolean captured = false;

	/**
	 * True for Camera, Draw and Gallery launches. Picked and captured images then load without the
	 * long-click options, and a cancelled pick or capture leaves the screen through
	 * navigateToSource.
	 */
	boolean fromCamera;
	ScrollView contentScroll;
	LinearLayout addNoteComponents;
	LinearLayout drawingLayout;
	ImageView captureButton;
	ImageView eraserButton;
	ImageView cancelButton;
	/**
	 * Encoded image bytes keyed by image path, the same string used as the ImageView tag.
	 * BitmapLoadTask stores a PNG of the rotated bitmap here and ImageLoadTask the stored bytes;
	 * the delete option removes the entry, and the image-saving methods look up each tag here at
	 * save time.
	 */
	Map<String, byte[]> imageCache;
	/**
	 * Display size in pixels, read once in onCreate; decode targets, popup positions and image
	 * widths are all derived from these two values.
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * The last file handed to a BitmapLoadTask.
	 */
	File noteFile;
	/**
	 * True when an existing item was opened for editing (id, Starred or reminder_edit launches).
	 * saveItem then updates that item instead of creating a new one.
	 */
	boolean editMode;
	ImageView colorWheelButton;
	ImageView sizeWheelButton;
	/**
	 * Holds whichever long-click options popup was opened last. Each long click replaces it, and
	 * that popup's buttons dismiss it through this field.
	 */
	PopupWindow optionsPopup;
	/**
	 * Starts as full width by contentHeight. Each decode callback replaces it with screen width by
	 * wrap-content before applying it to the new image view.
	 */
	LinearLayout.LayoutParams layoutParams;
	/**
	 * Target height for sampled decodes: 80 percent of the screen width, so a screen 1080 pixels
	 * wide gives 864.
	 */
	private int contentHeight;
	/**
	 * Picasso instance set by initDropbox on every resume; it loads Dropbox thumbnails for trashed
	 * picture and drawing notes.
	 */
	private com.squareup.picasso.Picasso imageLoader;
	/**
	 * Drive client built once in onResume and connected there, and again after a successful image
	 * pick, when driveConnectPending is set.
	 */
	private GoogleApiClient apiClient;
	private String dropboxPath;
	/**
	 * Kept so uploadCapturedImage can read the "tmp_file_name" entry into cloudKey.
	 */
	private Bundle savedState;
	private RadioGroup drawOptionsGroup;
	private RadioButton penColorRadio;
	private RadioButton backgroundColorRadio;
	private RadioButton checkedColorRadio;
	private RelativeLayout colorPickerLayout;
	private String newContent;
	private String reminderNoteDate;
	private ImageView datePickerButton;
	private String saveOption;
	private String selectedImagePath;
	/**
	 * Paths split on "-@-" by loadImage for trashed picture and drawing notes; the trash fallbacks
	 * in loadImageFromNote read the first entry.
	 */
	private String[] pendingFilePaths;
	/**
	 * Drive loader threads started by loadImages, filled in order through loaderThreadIndex.
	 */
	private Thread[] loaderThreads;
	ImageView exitButton;
	ImageView storageButton;
	File appFolder;
	/**
	 * Account email read from the "folderemail" preferences. When set it replaces the session
	 * account name in ensureGoogleAccount, and with driveConnectPending it is the account
	 * DriveHelper is initialised with.
	 */
	String alternateEmail;
	ImageView galleryButton;
	ImageView cameraButton;
	ImageView textButton;
	ImageView drawButton;
	/**
	 * Copy of Build.VERSION.SDK_INT, tested before each runtime permission check.
	 */
	int sdkLevel;
	/**
	 * Set in onCreate from the active network's type; it stays as it was when a network is active
	 * but is neither Wi-Fi nor mobile.
	 */
	String networkStatusMessage;
	LinearLayout.LayoutParams listLayoutParams;
	/**
	 * Image URI handed to uploads: the camera output (a content URI on Android N and later, a file
	 * URI before), the media store URI of a saved drawing, or the picked image in picture mode.
	 * The Dropbox upload passes its string form.
	 */
	private Uri cameraUri;
	private PopupWindow colorPopup;
	private TextView titleTextView;
	/**
	 * Number of pending-queue rows already held for the item being saved; when it is non-zero,
	 * saveItem deletes them in the same transaction that adds the new row.
	 */
	private int pendingCount;
	/**
	 * Image path list of the note's ImageHolder on Parse, read by queryParseImages in step with
	 * parseFiles.
	 */
	private List<String> imagePaths;
	private List<ParseFile> parseFiles;
	/**
	 * The ImageHolder found by queryParseImages; syncNoteImages deletes it once its replacement
	 * has been saved or queued.
	 */
	private ParseObject previousImageHolder;
	/**
	 * The mediaFiles list of the first ImageHolder found for the open note, cached by
	 * loadImageFromNote and used by BitmapLoadTask as a source when a decode returns nothing.
	 */
	private List<ParseFile> parseAttachments;
	private long reminderMillis;
	private String reminderDateText;
	private String reminderTimeText;
	/**
	 * Stored bytes keyed by image path, filled from RealmImage rows when a saved item is opened.
	 * Loaders use them instead of reading the file, and refreshLocalImages falls back to them when
	 * imageCache lacks a path.
	 */
	private Map<String, byte[]> cachedImageBytes;
	/**
	 * Alarm id of a new item, which is also the request code of its alarm PendingIntent.
	 */
	private int alarmId;
	/**
	 * Progress overlay shown by showProgress while an item is saved.
	 */
	private View overlayView;
	private String pendingFileName;
	private long savedNoteId;
	/**
	 * Set for Archives launches.
	 */
	private boolean isArchived;
	drawc drawView;
	ArrayList<byte[]> imageByteList;
	/**
	 * The main screen layout; hidden while the drawing board is up and while the progress overlay
	 * shows.
	 */
	LinearLayout controlsLayout;
	String noteText;
	List<String> checkListItems;
	/**
	 * contentLayout holds the fixed fields: the title EditText at child 1 and the first text field
	 * or list card at child 3, which the save handler reads by index. contentLayout2 holds every
	 * added entry in display order, and the save handler turns its children into entries in that
	 * same order.
	 */
	LinearLayout contentLayout;
	LinearLayout contentLayout2;
	ContentValues noteValues;
	Uri imageUri;
	long noteTimestamp;
	/**
	 * Checklist widget created on every launch; only list items attach it to the list card.
	 */
	CheckListLayout checkListView;
	EditText noteEditText;
	/**
	 * Request code for a multi-image pick whose file paths onActivityResult gathers into
	 * checkListItems.
	 */
	int multiPickRequestCode = 2;
	String data = "";
	/**
	 * Where this note's images go: "de" device, "db" Dropbox, "gd" Google Drive. It is stored as
	 * the item's savein value and comes from the storage menu or the saved image selection (1
	 * device, 3 Dropbox, 2 Drive).
	 */
	String defaultSaveIn = "de";
	private String imageStatus = "NO_IMAGE";
	int positions = 0;
	String images = "";
	int pathCount = 0;
	int requestIndex = 9999;
	boolean isListNote = false;
	boolean isStarted = false;
	/**
	 * Current canvas background colour; the eraser paints with this value plus the "bg" suffix, so
	 * it erases to whatever background is chosen.
	 */
	String backgroundColorHex = "#FFFFFF";
	/**
	 * Current pen colour, reapplied whenever the size wheel is opened.
	 */
	String penColorHex = "#000000";
	Bitmap currentBitmap = null;
	private Bitmap savedBitmap = null;
	/**
	 * noteId is set for id and Starred launches and reminderId for reminder and reminder_edit
	 * launches. saveItem keys its pending-queue lookup on the larger of the two, and
	 * navigateToSource uses reminderId to pick the reminder lists.
	 */
	Long noteId = 0L;
	Long reminderId = 0L;
	private boolean isConnecting = false;
	/**
	 * True for reminder_edit launches, where the item lives in RealmTrashArchive rather than
	 * RealmNote.
	 */
	private boolean hasReminder = false;
	/**
	 * Set when the reminder_edit launch carried the edit-source extra; navigateToSource then
	 * returns to the "today" list instead of "reminder".
	 */
	private boolean hasEditSource = false;
	/**
	 * Ids of the trashed or archived item shown read-only; navigateToSource checks trashId first,
	 * then archiveId.
	 */
	private Long trashId = 0L;
	private Long archiveId = 0L;
	/**
	 * The "source" extra of trash, archive and reminder-edit launches, passed back on exit; an
	 * empty value is sent as "0".
	 */
	String launchSource = "";
	/**
	 * Set in onCreate when the stored folder email ends in ".com". It makes onResume and a
	 * successful pick connect the Drive client, and makes the Drive helpers use alternateEmail.
	 */
	private boolean driveConnectPending = false;
	boolean isClicked = false;
	/**
	 * Request codes for matching permission results. The write code goes with every storage write
	 * request and the read code with every storage read request.
	 */
	private final int reminderRequestCode = 123;
	private final int writeStoragePermissionCode = 456;
	private final int readStoragePermissionCode = 111;
	/**
	 * The result switch answers code 100 with the Drive upload, or on denial leaves the screen
	 * with an account-access toast.
	 */
	private final int pickRequestCode = 100;
	String alarmDateString = "";
	String alarmTimeString = "";
	long alarmDateMillis = 0L;
	/**
	 * Creation date of the loaded item, copied into the RealmImage rows that loadImageFromNote
	 * writes after a download.
	 */
	long loadedDate = 0L;
	private String reminderCreateDate = "";
	private boolean hasDrawnBitmap = false;
	private boolean focusArmed = false;
	private boolean isPopupShown = false;
	private String noteSaveIn = "";
	/**
	 * Count of images shown. Decode callbacks add to it and the delete option subtracts from it,
	 * and the load tasks show a warning when it reaches exactly 7 or 10.
	 */
	private int imageCount = 0;
	/**
	 * Set when a checklist row is added; the exit and back prompts count it as an unsaved change.
	 */
	private boolean checkListEdited = false;
	/**
	 * Shared by all Drive loader threads; each loop repeats while it is true.
	 */
	private boolean keepPolling = false;

	/**
	 * Order matters here: views are looked up and setClickListeners installed before the launch
	 * branch runs, because several branches change those views or start captures whose results
	 * need them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so uploadCapturedImage can read a saved temporary file key later.
		this.savedState = savedInstanceState;
		setContentView(R.layout.activity_image_view_scroll);
		// bitmapList is static, so a fresh list keeps this instance from appending to the previous
		// screen's bitmaps, which that screen's onDestroy recycles.
		bitmapList = new ArrayList<Bitmap>();
		imageCount = 0;
		PreferenceStore.getDriveId(getApplicationContext());
		// Set before any Drive helper can run, since uploadCapturedImage and loadImages pass it to
		// UserSession.init.
		currentActivity = this;
		// Created here so queryParseImages can fill it with path-to-ParseFile pairs during the
		// save that follows an edit.
		parseFileMap = new HashMap<String, ParseFile>();

		ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// A null active network means no connection; a Wi-Fi or mobile network sets the matching
		// message.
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
		// Room for 300 loader threads; loadImages fills it from index 0 upward, one slot per call.
		loaderThreads = new Thread[300];
		// Folder on shared storage that openCamera writes captures into; it is created here when
		// missing so the capture file has a parent.
		appFolder = new File(Environment.getExternalStorageDirectory().toString()+"/Mangata_DontDelete");
		if(!appFolder.exists()){
			appFolder.mkdir();
		}
		SharedPreferences sharedPreferences=getSharedPreferences("folderemail", Context.MODE_PRIVATE);
		alternateEmail=sharedPreferences.getString("folderemailid", null);
		// The suffix test takes the last four characters, so the stored value needs at least four.
		// A ".com" ending turns on driveConnectPending.
		if (alternateEmail!=null) {
			if (alternateEmail.substring(alternateEmail.length()-4, alternateEmail.length()).equals(".com")) {
				driveConnectPending=true;
			}
			Log.d("folderemailid", alternateEmail+" ");
		}
		Log.d("hhhhhhhhhhhh11115", "55555555555");

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Cached once here; every later size decision reads these two fields.
		screenWidth=displayMetrics.widthPixels;
		screenHeight=displayMetrics.heightPixels;
		Log.d("screen size w*h---> ", screenWidth+"*"+screenHeight);
		contentScroll = (ScrollView) findViewById(R.id.scrollView1);
		dateText = (TextView)findViewById(R.id.date_textview_make_note);
		timeText = (TextView)findViewById(R.id.time_textview_make_note);
		deleteDateButton = (ImageView)findViewById(R.id.delete_make_note);
		// Clearing the date sets the time text to "No Time", which saveItem reads as no reminder:
		// an edited reminder turns back into a plain note and a new item is saved as a note. The
		// dimmed icon shows that no date is set.
		deleteDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dateText.setText("");
				timeText.setText("No Time");
				deleteDateButton.setAlpha((float) 0.08);
			}
		});

		datePickerButton = (ImageView)findViewById(R.id.date_picker_button);
		// Hides the soft keyboard first so the dialog is not covered; once a date is chosen, the
		// date dialog opens the time dialog.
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
		drawingLayout = (LinearLayout)findViewById(R.id.rel);
		drawView = (drawc)findViewById(R.id.drawwhiteboard);
		captureButton = (ImageView)findViewById(R.id.savewheel);

		// Archive, reminder and trash launches are read-only views, so they skip initToolbarButtons.
		// Every other launch runs it.
		if (getIntent().getStringExtra("Archives") != null || getIntent().getStringExtra("reminder") != null || getIntent().getStringExtra("Trash") != null) {

		} else {
			initToolbarButtons();
		}

		// Defaults before the launch branch: a new plain note ("n") stored on the device, not in
		// edit mode.
		editMode = false;
		noteId = 0L;
		viewMode = "n";
		defaultSaveIn = "de";
		// Created for every launch; only list items add it to the list card.
		checkListView = new CheckListLayout(this);
		
		contentLayout2 = (LinearLayout)findViewById(R.id.linearLayout1);
		contentLayout = (LinearLayout)findViewById(R.id.linearLayout0);
		noteEditText = (EditText)findViewById(R.id.editText);
		contentHeight = (int) (screenWidth*0.8);
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
		// Layout for added text fields and read-only text: full width and wrapping height, with
		// side margins of 30 and vertical margins of 10.
		listLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listLayoutParams.setMargins(30, 10, 30, 10);
		fromCamera = false;
		titleTextView = (TextView)findViewById(R.id.t1);
		saveButton = (ImageView)findViewById(R.id.tbsave);
		exitButton = (ImageView)findViewById(R.id.tbgoback);
		storageButton = (ImageView) findViewById(R.id.tbdevice);
		// Runs only after saveButton, exitButton and storageButton are found, since it installs
		// their listeners.
		setClickListeners();
		// The "imagequal" setting picks decode sizes in BitmapLoadTask; only the exact value
		// "imagequalon" selects the larger targets, and a missing setting reads as "null".
		SharedPreferences imageQualityPrefs = StarterApplication.appContext.getSharedPreferences("ImagequalPreference", Context.MODE_PRIVATE);
		imageQuality = imageQualityPrefs.getString("imagequal", "null");
		//If a list note is to be launched..
		if (getIntent().getStringExtra("List") != null) {
			// A list note drops the plain text field and shows the list card instead; in list mode
			// the save handler looks for a CardView at contentLayout child 3.
			titleTextView.setText("Add List");
			EditText contentEdit = (EditText)findViewById(R.id.editText);
			contentEdit.setVisibility(View.GONE);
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
					checkListEdited = true;
					// Each tap adds an empty checklist row sized from the screen height and marks
					// the list as edited.
					checkListView.addEmptyItem(screenHeight);
				}
			});

		}
		//If a new Picture note is to be launched...
		else if (getIntent().getStringExtra("Camera") != null) {
			//Set Add, image and mic icons to invisible & list note design invisible
			addNoteComponents.setVisibility(View.GONE);
			// Picture notes hide the add bar and the list card. Storage follows the saved image
			// selection, where 2 is Drive, 3 Dropbox and any other value the device.
			CardView viewParent = (CardView)findViewById(R.id.card_view_list);
			viewParent.setVisibility(View.GONE);
			fromCamera = true;
			viewMode = "c";
			int imageSelection = PreferenceStore.getImageSelection(getApplicationContext());
			if (imageSelection==2) {
				storageButton.setImageResource(R.drawable.ic_googledrive);
				defaultSaveIn = "gd";
			}  else if (imageSelection==3) {
				storageButton.setImageResource(R.drawable.ic_dropbox);
				defaultSaveIn = "db";
			} else {
				storageButton.setImageResource(R.drawable.ic_smartphone);
				defaultSaveIn = "de";
			}
			// Reminders are not offered for picture notes, so the date button is dimmed and its
			// tap only shows a toast.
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
			// Starts the camera permission chain: camera (123), then storage write (456), then
			// openCamera.
			checkCameraPermission();
		}
		else if (getIntent().getStringExtra("Draw") != null) {
			//Set Add, image and mic icons to invisible & list note design invisible
			addNoteComponents.setVisibility(View.GONE);
			// Drawing notes start like picture notes but need only storage write permission before
			// the drawing board opens.
			CardView viewParent = (CardView)findViewById(R.id.card_view_list);
			viewParent.setVisibility(View.GONE);
			fromCamera = true;
			viewMode = "d";
			int imageSelection = PreferenceStore.getImageSelection(getApplicationContext());
			if (imageSelection==2) {
				storageButton.setImageResource(R.drawable.ic_googledrive);
				defaultSaveIn = "gd";
			}  else if (imageSelection==3) {
				storageButton.setImageResource(R.drawable.ic_dropbox);
				defaultSaveIn = "db";
			} else {
				storageButton.setImageResource(R.drawable.ic_smartphone);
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
			if (sdkLevel >= Build.VERSION_CODES.M) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
					// When a rationale is due, the request waits for the user to confirm the
					// dialog. Both paths return from onCreate, so the storageButton visibility at
					// the end is not set on them.
					if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						showConfirmDialog("Please provide access to Storage in Settings",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									requestPermissions(
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											writeStoragePermissionCode);
								}
							}
						});
						return; }
					// The request result arrives later under writeStoragePermissionCode. The
					// drawing view is not shown from here.
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writeStoragePermissionCode);
					return;
				}
				showDrawingView();
			} else {
				showDrawingView();
			}
		}
		else if (getIntent().getStringExtra("id")!= null) {

			// Opens a stored note for editing. reminderId is still 0 here, so loadNoteById reads
			// RealmNote.
			noteId = Long.parseLong(getIntent().getStringExtra("id"));
			editMode = true;
			loadNoteById(noteId);
		}
		else if (getIntent().getStringExtra("reminder")!= null) {
			// Read-only view of a stored reminder: the add bar is hidden and the scroll view takes
			// the freed space through its weight of 15.
			String reminder = getIntent().getStringExtra("reminder");
			//item view
			addNoteComponents.setVisibility(View.GONE);
			LinearLayout.LayoutParams viewScrollPara = new
					LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 15f);
			contentScroll.setLayoutParams(viewScrollPara);
			reminderId = Long.parseLong(reminder);
			loadNoteReadOnly(reminderId);
		}
		else if (getIntent().getStringExtra("Starred")!= null) {
			// Starred launches open the note for editing exactly like id launches.
			noteId = Long.parseLong(getIntent().getStringExtra("Starred"));
			editMode = true;
			loadNoteById(noteId);
		}
		else if (getIntent().getStringExtra("reminder_edit")!= null) {
			// Editable reminder. Setting reminderId before loadNoteById makes it read
			// RealmTrashArchive and seed the picked date fields, and hasReminder tells saveItem to
			// update that row.
			if (getIntent().getStringExtra(ExtraKeys.editSourceKey) != null) {
				hasEditSource = true;
			}
			String reminder = getIntent().getStringExtra("reminder_edit");
			launchSource = getIntent().getStringExtra("source");
			reminderId = Long.parseLong(reminder);
			hasReminder = true;
			editMode = true;
			loadNoteById(reminderId);
		}
		else if (getIntent().getStringExtra("Trash")!= null) {
			// Read-only trash view. trashId is set before loading, so loadNoteReadOnly records
			// trashNoteType and trashNoteSaveIn, which loadImage and the Parse fallbacks need.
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
			// Read-only archive view, laid out the same way as the trash view.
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
			// Gallery launch: a picture note whose image comes from the media store picker once
			// read permission is granted; the pick returns under request code 1.
			CardView viewParent = (CardView)findViewById(R.id.card_view_list);
			viewParent.setVisibility(View.GONE);
			addNoteComponents.setVisibility(View.GONE);
			fromCamera = true;
			viewMode = "c";
			int imageSelection = PreferenceStore.getImageSelection(getApplicationContext());
			if (imageSelection==2) {
				storageButton.setImageResource(R.drawable.ic_googledrive);
				defaultSaveIn = "gd";
			}  else if (imageSelection==3) {
				storageButton.setImageResource(R.drawable.ic_dropbox);
				defaultSaveIn = "db";
			} else {
				storageButton.setImageResource(R.drawable.ic_smartphone);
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
			if (sdkLevel >= Build.VERSION_CODES.M) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
					// The early returns here also skip the final storageButton setup.
					if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
						showConfirmDialog("Please provide access to Storage in Settings",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
				// Permission already granted, so the picker opens straight away.
				pickImages();
			} else {
				pickImages();
			}
		} else {
			// Plain text note: no list card, and the text field uses the handwriting font at size
			// 22.
			CardView viewParent = (CardView)findViewById(R.id.card_view_list);
			viewParent.setVisibility(View.GONE);
			EditText contentEdit = (EditText)findViewById(R.id.editText);

			contentEdit.setTypeface(StarterApplication.handFont);
			contentEdit.setTextSize(22);
		}

		// Picture and drawing notes make the storage chooser visible so images can be sent to
		// device, Dropbox or Drive.
		if (viewMode.equals("c") || viewMode.equals("d")) {
			storageButton.setVisibility(View.VISIBLE);
		}
    }

    /**
     * Static list of every bitmap decoded for this screen; onDestroy recycles them all.
     */
    static ArrayList<Bitmap> bitmapList = new ArrayList<>();
    ImageView saveButton;
    /**
     * Tag of the image entry the save handler is processing; the Drive and Dropbox upload code
     * appends it to contentData after the uploaded name.
     */
    private String imageTag;
    /**
     * Searchable text of the note: the title and each entry, each followed by the separator token
     * with spaces around it.
     */
    private String descriptionWithoutLink;
    private Uri contentUri;
    /**
     * Drawings captured on this screen, kept alongside bitmapList.
     */
    private List<Bitmap> savedBitmaps = new ArrayList<>();
    String currentImagePath;
    List<String> noteContents;
    long lastUpdate;
    int requestCodeCreator = 2;
    /**
     * Title read from contentLayout child 1 at save time.
     */
    String noteTitle = "";
    /**
     * Note type: "n" text, "l" list, "c" picture, "d" drawing. It is stored as the type of new
     * items and picks the NotesActivity tab, 0 to 3, in navigateToSource.
     */
    String viewMode = "n";
    /**
     * One character per saved entry in order, '0' for text and '1' for images; character i
     * describes segment i of contentData.
     */
    String flag = "";
    int childIndex = 0;
    /**
     * Entries each followed by the separator token. An image entry is its path tag, or for cloud
     * storage the uploaded name, then "-@-", then the tag.
     */
    String contentData = "";
    /**
     * Set to "c" by the camera paths; a granted storage-write request then opens the camera
     * instead of the drawing board.
     */
    private String initialViewMode = "";
    /**
     * True once an image has been picked; the Dropbox upload then sends cameraUri.
     */
    private boolean imagePicked;
    /**
     * Set by any edit, image change or title change; the exit and back buttons ask before
     * discarding when it is true.
     */
    private boolean hasPendingChanges;

    /**
     * OK runs okListener; Cancel has no listener, so it only closes the dialog.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null)
                .create().show();
    }

    /**
     * Used by Gallery launches and by a granted read request in picture mode.
     */
    private void pickImages() {
        // Request code 1 with multiple selection allowed, from the device's image store.
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Each code continues its flow when granted; a denial sends the user back through
     * navigateToSource with a toast naming the refused permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty result arrays, which count as denied
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            // Drive account access: on grant the current image is sent to Drive.
            case 100:
                if (granted) {
                    uploadCapturedImage();
                    break;
                }
                navigateToSource();
                Toast.makeText(getApplicationContext(), "Account Access Denied. Unable to Proceed!:(", Toast.LENGTH_SHORT).show();
                break;
            // Storage read: picture notes open the picker; otherwise the picker opens only if the
            // gallery button asked for it.
            case readStoragePermissionCode:
                if (granted) {
                    if (viewMode.equals("c")) {
                        pickImages();
                        break;
                    }
                    if (galleryRequested) {
                        Intent intent = new Intent("android.intent.action.PICK",
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                        startActivityForResult(intent, 1);
                    }
                    break;
                }
                navigateToSource();
                Toast.makeText(getApplicationContext(), "Storage Access Denied. Unable to Proceed!:(", Toast.LENGTH_SHORT).show();
                break;
            // Camera: on grant the permission check runs again, now passing the camera test and
            // moving on to the storage write check.
            case 123:
                if (granted) {
                    checkCameraPermission();
                    break;
                }
                navigateToSource();
                Toast.makeText(getApplicationContext(), "Camera Access Denied. Unable to Proceed!:(", Toast.LENGTH_SHORT).show();
                break;
            case writeStoragePermissionCode:
                if (granted) {
                    // If the view mode is "c", or a camera path asked for a capture
                    // (initialViewMode "c", set by checkCameraPermission), storage approval goes
                    // straight to capture; otherwise the drawing view opens.
                    if (!viewMode.equals("c") && !initialViewMode.equals("c")) {
                        showDrawingView();
                        break;
                    }
                    openCamera();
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

    /**
     * Installs the listeners of the save, exit and storage buttons.
     */
    private void setClickListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every save press builds the note's entries afresh.
                childIndex = 0;
                descriptionWithoutLink = "";
                flag = "";
                contentData = "";
                imageTags.clear();
                // The title is the EditText at contentLayout child 1; if that child is anything
                // else, the previous noteTitle is kept.
                if (contentLayout.getChildAt(1) instanceof EditText) {
                    EditText title = (EditText) contentLayout.getChildAt(1);
                    noteTitle = title.getText().toString();
                }

                // Only an empty title or a single space counts as missing; a title of two spaces
                // passes.
                if (noteTitle.length() == 0 || noteTitle.equals(" ")) {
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
                        // Outside the FREE variant, a successful session query leads to updating
                        // the account's currentdevice row with this device's number; a device
                        // number of 0 skips it.
                        ParseSession.getQuery().findInBackground(new FindCallback<ParseSession>() {
                            @Override
                            public void done(List<ParseSession> parseSessions, ParseException e) {
                                if (e == null) {
                                    final int deviceId=LoginActivity.getDeviceNumber();
                                    if(deviceId != 0) {

                                        ParseQuery<ParseObject> query = ParseQuery.getQuery("currentdevice");
                                        query.findInBackground(new FindCallback<ParseObject>() {
                                            @Override
                                            public void done(final List<ParseObject> devices, ParseException e) {
                                                // Acts only when exactly one currentdevice row
                                                // exists. The row is saved even when its value
                                                // already matches, and a failed save is queued with
                                                // saveEventually.
                                                if (e == null && devices.size() == 1) {
                                                    if (devices.get(0).getInt("currentdevice") != deviceId) {
                                                        devices.get(0).put("currentdevice", LoginActivity.getDeviceNumber());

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

                    // Hides the controls and shows the overlay; navigateToSource, reached at the
                    // end of saveItem, hides it again.
                    showProgress(true);
                    // descriptionWithoutLink starts with the title, while contentData holds only
                    // entries, so its segments and the flag characters line up from index 0.
                    descriptionWithoutLink = descriptionWithoutLink + noteTitle + " y2t4qm5az6d7q ";
                    if (contentLayout.getChildAt(3) instanceof EditText) {
                        String firstEntryText = ((EditText) contentLayout.getChildAt(3)).getText().toString();
                        if (!(firstEntryText.length() == 0 || firstEntryText.equals(" "))) {
                            flag = flag + "0";  //Value appended is 0 always for text type
                            // Each non-blank entry is appended to contentData followed by the
                            // separator, and to descriptionWithoutLink wrapped in spaces. For example,
                            // title "Trip" and text "hello" give descriptionWithoutLink "Trip y2t4qm5az6d7q
                            // hello y2t4qm5az6d7q ", contentData "helloy2t4qm5az6d7q" and one more
                            // "0" in flag.
                            contentData = contentData + ((EditText) contentLayout.getChildAt(3)).getText() + "y2t4qm5az6d7q";
                            descriptionWithoutLink = descriptionWithoutLink + ((EditText) contentLayout.getChildAt(3)).getText() + " y2t4qm5az6d7q ";
                        }
                    } else if (contentLayout.getChildAt(3) instanceof CardView && viewMode.equals("l")) {
                        // A list note stores the whole checklist as one text entry, taken from
                        // getLists.
                        flag = flag + "0";  //Value appended is 0 always for text type
                        contentData = contentData + checkListView.getLists() + "y2t4qm5az6d7q";
                        descriptionWithoutLink = descriptionWithoutLink + checkListView.getLists() + " y2t4qm5az6d7q ";
                    }


                    // Walks contentLayout2 in display order. Blank text fields (empty or one
                    // space) add nothing, while every image adds a '1', so flag gets one character
                    // per saved entry. Example: "hello" then an image tagged P gives flag "01" and
                    // contentData "hello", separator, "P", separator.
                    while (childIndex < contentLayout2.getChildCount()) {
                        View child = contentLayout2.getChildAt(childIndex);
                        if (contentLayout2.getChildAt(childIndex) instanceof EditText) {
                            String content = ((EditText) contentLayout2.getChildAt(childIndex)).getText().toString();
                            if (!(content.equals("") || content.equals(" "))) {
                                flag = flag + "0"; //Value appended is 0 always for text type
                                contentData = contentData + content + "y2t4qm5az6d7q";
                                descriptionWithoutLink = descriptionWithoutLink + content + " y2t4qm5az6d7q ";
                            }
                        } else if (contentLayout2.getChildAt(childIndex) instanceof ImageView) {
                            flag += "1";   //Value appended is 1 always for image type
                            // The view tag is the image path, set by the load tasks; it keys
                            // imageCache and the stored image rows.
                            imageTag = ((ImageView) contentLayout2.getChildAt(childIndex)).getTag().toString();
                            // Dropbox: the upload runs in the background and its callback appends
                            // the entry and calls saveItem, so nothing is appended here. A picked
                            // image uploads cameraUri; a camera shot uploads contentUri, the file
                            // URI, on Android N and later and cameraUri before.
                            if (defaultSaveIn.equals("db")) {
                                if (imagePicked)
                                    uploadToDropbox(cameraUri.toString());
                                else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                    uploadToDropbox(contentUri.toString());
                                else
                                    uploadToDropbox(cameraUri.toString());
                            } else if (defaultSaveIn.equals("gd")) {
                              // Drive: uploadCapturedImage appends this entry and calls saveItem
                              // itself.
                              uploadCapturedImage();
                            } else {
                                // Device storage: the path tag itself is the entry.
                                contentData = contentData + ((ImageView) contentLayout2.getChildAt(childIndex)).getTag().toString() + "y2t4qm5az6d7q";
                            }
                            // imageTags collects every image tag in order; the image-saving step
                            // after saveItem reads it.
                            imageTags.add(((ImageView) contentLayout2.getChildAt(childIndex)).getTag().toString());
                        }
                        childIndex++;
                    }
                    // Device storage saves here; Dropbox and Drive save from the upload code
                    // instead.
                    if(!defaultSaveIn.equals("db") && !defaultSaveIn.equals("gd"))
                    saveItem();
                }
            }
        });

        // Edited items prompt only when something changed; read-only trash, archive and reminder
        // views leave at once; new notes prompt when anything was entered.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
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
                } else if (trashId != 0 || archiveId != 0 || reminderId != 0) {
                    navigateToSource();
                } else {
                    EditText titleField;
                    String noteTitle = "";
                    if (contentLayout.getChildAt(1) instanceof EditText) {
                        titleField = (EditText) contentLayout.getChildAt(1);
                        noteTitle = titleField.getText().toString();
                    }
                    //Check whether the title is empty with no content attached
                    if (contentLayout2.getChildCount() != 0 || (!noteTitle.equals("") && !noteTitle.equals(" ")) || checkListEdited) {
                        // Anything in contentLayout2, a non-blank title or an edited checklist
                        // counts as content worth confirming before it is dropped.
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

        // Shows the storage menu. The device needs nothing; Dropbox needs a non-FREE build, a
        // stored token and a stored folder path; Drive needs authorisation and a chosen upload
        // folder. A valid choice is saved as image selection 1, 3 or 2, the values onCreate reads
        // back.
        storageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(ImageViewScroll.this, v);
                popupMenu.getMenuInflater().inflate(R.menu.tbdevice, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.device) {
                            storageButton.setImageResource(R.drawable.ic_smartphone);
                            defaultSaveIn = "de";
                            PreferenceStore.setImageSelection(getApplicationContext(),1);
                        } else if (item.getItemId() == R.id.db) {
                            if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
                                Toast.makeText(ImageViewScroll.this, "This feature is available only in pro version. Sorry about that. You can get Mangata Notes Pro version from Play Store and you can store your images in DROPBOX along with other great features!", Toast.LENGTH_SHORT).show();
                            } else {
                                String accessToken = getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE).getString("access-token", null);
                                String accessPath = getSharedPreferences("dropbox-path", Context.MODE_PRIVATE).getString("access-path", null);
                                if (accessToken == null) {
                                    Toast.makeText(ImageViewScroll.this, "Please goto MENU > SYNC and complete authentication and folder selection.", Toast.LENGTH_SHORT).show();
                                } else if(accessPath ==null){
                                    Toast.makeText(ImageViewScroll.this, "Please goto MENU > SYNC and complete folder selection.", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    defaultSaveIn = "db";
                                    PreferenceStore.setImageSelection(getApplicationContext(),3);
                                    storageButton.setImageResource(R.drawable.ic_dropbox);
                                }
                            }
                        }
                        else if (item.getItemId() == R.id.gd) {
                            // An empty upload folder name means the folder step was not finished.
                            String accountName = PreferenceStore.getGoogleDriveUploadDir(getApplicationContext());
                            boolean isSignedIn = PreferenceStore.isGoogleDriveAuthorized(getApplicationContext());

                            if (!isSignedIn) {
                                Toast.makeText(getApplicationContext(), "Please goto MENU > SYNC and complete authentication and folder selection.", Toast.LENGTH_LONG).show();
                            } else if (accountName.equals("")) {
                                Toast.makeText(getApplicationContext(), "Please goto MENU > SYNC and complete folder selection.", Toast.LENGTH_LONG).show();
                            } else {
                                PreferenceStore.setImageSelection(getApplicationContext(),2);
                                defaultSaveIn = "gd";
                                storageButton.setImageResource(R.drawable.ic_googledrive);
                            }
                        }
                        return false;
                    }
                });
            }
        });


    }

    /**
     * Returning to this screen in a non-FREE build with no logged-in user sends it to the login
     * screen and closes this one.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE
                && LoginActivity.userLogin.equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Swaps the note views for the drawing board. The capture listener is installed again on each
     * call, so it always reads the current drawing.
     */
    private void showDrawingView() {
        contentScroll.setVisibility(View.INVISIBLE);
        controlsLayout.setVisibility(View.INVISIBLE);
        drawingLayout.setVisibility(View.VISIBLE);
        // A bitmap from an earlier capture means the board may still show it, so it is cleared
        // before the new drawing starts.
        if (currentBitmap != null) {
            drawView.clear();
        }
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentBitmap = drawView.getBitmap();
                // A null bitmap keeps the drawing view open so the user can retry.
                if (currentBitmap == null) {
                    Toast.makeText(ImageViewScroll.this, "Something went wrong. Please try again!", Toast.LENGTH_SHORT).show();
                } else {
                    // Added to bitmapList so onDestroy recycles it.
                    bitmapList.add(currentBitmap);
                    drawingLayout.setVisibility(View.INVISIBLE);
                    contentScroll.setVisibility(View.VISIBLE);
                    // Drawing notes keep the controls hidden and show only the storage chooser, so
                    // the next step is choosing storage and saving.
                    if (!viewMode.equals("d")) {
                        controlsLayout.setVisibility(View.VISIBLE);
                    } else {
                        storageButton.setVisibility(View.VISIBLE);
                    }
                    saveCapturedBitmap(currentBitmap);
                }
            }
        });
    }

    /**
     * Stores the drawing in the media store, remembers its URI for uploads, resolves its file path
     * and loads it like a captured photo. captured makes that load decode at the smaller size, and
     * drawing notes load it without the options popup.
     */
    private void saveCapturedBitmap(Bitmap bitmap) {
        savedBitmaps.add(bitmap);
        // cameraUri becomes the drawing's media store URI, which the Dropbox upload uses for an
        // unpicked image before Android N.
        Uri uri = saveBitmapToGallery(getApplicationContext(), bitmap);
        cameraUri = uri;
        // Make the stored image visible to the media store
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            imagePath = getPathFromUri(uri);
            intent.setData(uri);
            sendBroadcast(intent);
        } else {
            imagePath = getPathFromUri(uri);
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        captured = true;
        if (viewMode.equals("d")) {
            loadImage(imagePath, "camerafordrive", Boolean.valueOf(false));
        } else {
            loadImage(imagePath, "camerafordrive", Boolean.valueOf(true));
        }
    }

    /**
     * Every path into the camera goes through here. Camera permission comes first and a granted
     * camera moves on to proceedWithCamera for storage write; below Android M permissions are
     * granted at install, so the camera opens directly.
     */
    private void checkCameraPermission() {
        // Every caller is a camera path, so the storage answer (456) goes on to the capture.
        initialViewMode = "c";
        if (sdkLevel >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    showConfirmDialog("Please provide access to Camera in Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
            openCamera();
        }
    }


    /**
     * Type and storage of the trashed item, set by loadNoteReadOnly only when trashId is positive;
     * loadImage and the Parse fallbacks read them.
     */
    private String trashNoteType,trashNoteSaveIn;
    private String imagePath = "NO_IMAGE";
    /**
     * Child index in contentLayout2 for the next image view; 9999 means append. The load tasks
     * insert there once and reset it to 9999.
     */
    int pendingIndex = 9999;
    boolean isGalleryOpened = false;
    /**
     * Type and storage of the loaded item, copied into RealmImage rows written after a download.
     */
    String noteType,loadedSaveIn;
    long loadedUpdateDate;
    /**
     * Counts images while a stored item is rebuilt. Each load task gets the count at creation and
     * uses position minus one as the image's index in mediaFiles, so the first image is index 0.
     */
    private int imageCount2;

    /**
     * For a note with trashId above zero whose trashNoteType is "c" or "d", filePath holds paths
     * joined by "-@-". The second is loaded when present, else the first. The split stays in
     * pendingFilePaths because loadImageFromNote falls back to its first entry.
     */
    public void loadImage(String filePath, String source,Boolean showOptions) {
        String localPath = filePath;
        if(trashId>0 && (trashNoteType.equals("c") || trashNoteType.equals("d"))) {
            pendingFilePaths = filePath.split("-@-");
            if(pendingFilePaths.length>1){
                localPath = pendingFilePaths[1];
            }else{
                localPath = pendingFilePaths[0];
            }
        }
        // execute runs onPreExecute at once on this thread, so the placeholder view is added now
        // and images keep their call order even when decodes finish out of order.
        BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(localPath, source, showOptions,imageCount2);
        noteFile = new File(localPath);
        bitmapLoadTask.execute(new File[]{noteFile});
    }

    /**
     * Fallback for an image with no local bytes: fetches the note's ImageHolder from Parse,
     * downloads mediaFiles[imageNo], stores it as a RealmImage when no row exists, then decodes
     * and shows it in imgView. type "t" marks a trashed item, which gets the path-based fallbacks
     * when Parse has nothing.
     */
    public void loadImageFromNote(final String path, final ImageView imgView, final Long noteId, final int imageNo, final String type) {

        // Not cancelable; every outcome below dismisses it.
        final ProgressDialog progressD = ProgressDialog.show(ImageViewScroll.this, "Downloading From Server", "Opening Note...", true, false);
        // NoteID is stored as the string form of the id, so the query matches on that.
        ParseQuery<ParseObject> getImageQuery = ParseQuery.getQuery("ImageHolder");
        getImageQuery.whereEqualTo("NoteID", String.valueOf(noteId));
        getImageQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e == null) {
                    if (parseObjects.size() > 0) {
                        List<ParseFile> mediaFiles;
                        // After the first lookup the attachment list is reused, so later images of
                        // the same note index the same list.
                        if(parseAttachments.size() > 0) {
                            mediaFiles = parseAttachments;
                        }else {
                            mediaFiles = (ArrayList<ParseFile>) parseObjects.get(0).get("mediaFiles");
                            parseAttachments = mediaFiles;
                            isGalleryOpened = true;
                        }
                        // An imageNo beyond the list only closes the progress dialog; the
                        // placeholder stays empty.
                        if (!mediaFiles.isEmpty() && imageNo < mediaFiles.size()) {
                            ParseFile parseFile = mediaFiles.get(imageNo);
                            // Downloads off the UI thread; the answer comes back on it.
                            parseFile.getDataInBackground(new GetDataCallback() {
                                @Override
                                public void done(byte[] data, ParseException e1) {
                    // A failed download gives Realm and the decoder an empty array.
                    if (e1 != null) {
                        e1.printStackTrace();
                        data = new byte[0];
                    }
                    Realm realm = Realm.getDefaultInstance();
                    // A row is written only if none exists for this id, image number and user, so
                    // reopening the note does not duplicate it.
                    RealmResults<RealmImage> results = realm.where(RealmImage.class).equalTo("id",noteId).equalTo("imageno",imageNo).equalTo("userlogin", LoginActivity.userLogin).findAll();
                    if(results.size()==0){
                                RealmImage realmImage = new RealmImage(noteId.longValue(), imageNo, path, data,noteType,loadedSaveIn,LoginActivity.userLogin,loadedDate,loadedUpdateDate, LoginActivity.getDeviceNumber(), 0, "");
                                realm.beginTransaction();
                                realm.copyToRealm(realmImage);
                                realm.commitTransaction();
                                   }
                    realm.close();
                            Bitmap bmp;
                            // Screens taller than 800 and shorter than 1290 pixels decode to the
                            // full contentHeight, others to half of it. For a 720 by 1280 screen,
                            // contentHeight is 576 and the target is 360 wide by 576 high.
                            if (screenHeight <1290 && screenHeight >800) {
                                bmp = decodeBytesSampled(data, screenWidth / 2, contentHeight / 1);
                            }
                            else{
                                bmp = decodeBytesSampled(data, screenWidth/2, contentHeight/2);
                            }
                            // Kept in bitmapList for recycling in onDestroy.
                            bitmapList.add(bmp);
                            imageCount++;
                            // The alert fires only when the count hits exactly 10.
                            if(imageCount ==10){
                                Toast.makeText(getApplicationContext(),"High Image Count alert!",Toast.LENGTH_SHORT).show();
                            }
                            layoutParams = new LinearLayout.LayoutParams(
                                    screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Caching the bytes under the path lets a later save of this note
                            // store them again.
                            imageCache.put(path, data);
                            imgView.setLayoutParams(layoutParams);
                            imgView.setAdjustViewBounds(true);
                            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imgView.setImageBitmap(bmp);
                            progressD.dismiss();
                                }
                            });
                        } else {
                            progressD.dismiss();
                        }
                    }else{
                        // No ImageHolder row exists for this note. The fallback below matches the
                        // one for a failed query and needs pendingFilePaths set by loadImage,
                        // so keep both in step.
                        progressD.dismiss();
                        if(type.equals("t")){
                            if(trashNoteType.equals("c") ||trashNoteType.equals("d")) {
                                if(trashNoteSaveIn.equals("gd")) {
                                    loadImages(pendingFilePaths[0],imgView,"front",true);
                                }else if(trashNoteSaveIn.equals("db")){
                                    imageLoader.load(DropboxThumbnailHandler.buildUri(pendingFilePaths[0]))
                                            .placeholder(R.drawable.ic_photo_grey_600_36dp)
                                            .error(R.drawable.ic_photo_grey_600_36dp)
                                            .into(imgView);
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
                    // A failed query falls back exactly as an empty result does.
                    progressD.dismiss();
                    if(type.equals("t")){
                        if(trashNoteType.equals("c") ||trashNoteType.equals("d")) {
                            if(trashNoteSaveIn.equals("gd")) {
                                loadImages(pendingFilePaths[0],imgView,"front",true);
                            }else if(trashNoteSaveIn.equals("db")){
                                imageLoader.load(DropboxThumbnailHandler.buildUri(pendingFilePaths[0]))
                                        .placeholder(R.drawable.ic_photo_grey_600_36dp)
                                        .error(R.drawable.ic_photo_grey_600_36dp)
                                        .into(imgView);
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
     * Decodes a file in two passes: the first reads only its dimensions, the second decodes with a
     * power-of-two sample size. Returns null when the file cannot be opened or decoded; an
     * out-of-memory failure also sets decodeOutOfMemory for the load task to report. A 4000 by
     * 3000 image with a 360 by 576 target gets sample size 4, giving 1000 by 750.
     */
    public static Bitmap decodeSampledFile(File f, int maxWidth, int maxHeight) {
        Bitmap bmp = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled; no pixel memory is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        options.inJustDecodeBounds = false;
        // inScaled false keeps the decoded size independent of screen density, so the sample size
        // alone sets it.
        options.inScaled = false;
        // RGB_565 uses two bytes per pixel instead of four and drops alpha.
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
                decodeOutOfMemory = true;
            }
            finally {
                // The stream is closed on every path once it was opened.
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
     * Byte-array version of decodeSampledFile, with the same options and a null result on failure.
     */
    public static Bitmap decodeBytesSampled(byte[] byteArray, int maxWidth, int maxHeight) {
        Bitmap bmp = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds pass over the bytes; data that cannot be decoded, such as an empty array, leaves
        // nothing to decode, so the second pass returns null.
        BitmapFactory.decodeByteArray(byteArray,0,byteArray.length, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            bmp = BitmapFactory.decodeByteArray(byteArray,0,byteArray.length, options);
        }catch(OutOfMemoryError e){
           decodeOutOfMemory = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Largest power of two by which both half-dimensions still reach the target. Width 4000 and
     * height 3000 against a width of 360 and height of 576: halves 2000 and 1500 pass at 1, 1000
     * and 750 pass at 2, 375 fails at 4, so 4. Width 800 and height 600 against width 540 and
     * height 432 stays at 1, since the half height of 300 is already below 432.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the target in both dimensions keeps a sample size of 1.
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
    /**
     * insertIndex is the insert position in contentLayout2: 0 puts the field at the top, 1000 appends
     * it, and any other value inserts at that index. At 0, an empty or single-space noteEditText
     * is first removed from contentLayout.
     */
    public void addTextBlock(int insertIndex,String inputText) {

        // Built focused and transparent with the handwriting font, matching the fields addNoteText
        // creates.
        final EditText editText = new EditText(this);
        editText.setLayoutParams(listLayoutParams);
        editText.setPadding(10, 10, 10, 10);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setTypeface(StarterApplication.handFont);
        editText.setTextSize(22f);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        editText.setBackgroundColor(Color.parseColor("#00000000"));
        editText.setTextColor(Color.parseColor("#000000"));
        editText.requestFocus();

        if (insertIndex == 0) {
            String type = noteEditText.getText().toString();
            if (type.equals("") || type.equals(" ")) {
                // Drops the empty main text field when a field goes in at the top, so the new
                // field takes its place.
                contentLayout.removeView(noteEditText);
            }
            contentLayout2.addView(editText, insertIndex);
        } else   if (insertIndex == 1000) {
            contentLayout2.addView(editText);

        } else{
            contentLayout2.addView(editText, insertIndex);
        }
        // Gives the new field the same long-click insert menu as loaded text.
        attachLongClickMenu(editText);
    }

    /**
     * Adds an editable field holding a loaded run of text at the end of contentLayout2, with the
     * long-click insert menu.
     */
    public void addNoteText(String text) {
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

    /**
     * Read-only counterpart of addNoteText for trash, archive and reminder views; it has no
     * long-click menu.
     */
    public void addReadOnlyNoteText(String content) {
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
     * The long-click popup offers camera, gallery or drawing before or after this field. Before
     * sets pendingIndex to the field's index and after to index plus one, and the image view
     * created next is inserted there. For a field at index 2, after-gallery inserts the picked
     * image at 3.
     */
    public void attachLongClickMenu(final EditText editText) {
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                LayoutInflater layoutInflater = LayoutInflater.from(ImageViewScroll.this);
                View popupView = layoutInflater.inflate(R.layout.popupoptionstv, null);

                // Full width and wrapping height, with the dialog animation; touches outside close
                // it.
                optionsPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                optionsPopup.setAnimationStyle(android.R.style.Animation_Dialog);
                optionsPopup.setOutsideTouchable(true);


                ImageView beforeCam = (ImageView) popupView.findViewById(R.id.beforecam);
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
                ImageView beforeGal = (ImageView) popupView.findViewById(R.id.beforegal);
                beforeGal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPopup.dismiss();
                        ViewGroup vg = (ViewGroup) editText.getParent();
                        int index = vg.indexOfChild(editText);
                        pendingIndex = index;
                        // Request code 1, with multiple selection allowed, from the device's image
                        // store.
                        Intent intent_upload = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent_upload.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        startActivityForResult(intent_upload, 1);
                    }
                });
                ImageView beforeDra = (ImageView) popupView.findViewById(R.id.beforedraw);
                beforeDra.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPopup.dismiss();
                        ViewGroup vg = (ViewGroup) editText.getParent();
                        int index = vg.indexOfChild(editText);
                        pendingIndex = index;
                        showDrawingView();
                    }
                });

                ImageView afterCam = (ImageView) popupView.findViewById(R.id.aftercam);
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
                ImageView afterGal = (ImageView) popupView.findViewById(R.id.aftergal);
                afterGal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPopup.dismiss();
                        ViewGroup vg = (ViewGroup) editText.getParent();
                        int index = vg.indexOfChild(editText);
                        pendingIndex = index + 1;

                        Intent intent_upload = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent_upload.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        startActivityForResult(intent_upload, 1);
                    }
                });
                ImageView afterDra = (ImageView) popupView.findViewById(R.id.afterdraw);
                afterDra.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPopup.dismiss();
                        ViewGroup vg = (ViewGroup) editText.getParent();
                        int index = vg.indexOfChild(editText);
                        pendingIndex = index + 1;
                        showDrawingView();
                    }
                });


                // Shown at the bottom of the window.
                optionsPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
                return true;
            }

        });

    }

    /**
     * Second step of the camera chain: checks storage write permission. Its grant is answered by
     * openCamera because initialViewMode is "c".
     */
    private void proceedWithCamera()
    {if (sdkLevel >= Build.VERSION_CODES.M) {
   if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ){
    int hasStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog("Please provide access to Storage in Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writeStoragePermissionCode);
                        }
                    }
                });
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writeStoragePermissionCode);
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

   /**
    * Creates a timestamped file in the app folder and hands its URI to the camera app under
    * request code 1888. imagePath is set to the file path first, since the result handler loads
    * the image from it.
    */
   private void openCamera() {
       String fileName = "image" + new Date().getTime() + ".png";
       File file = new File(Environment.getExternalStorageDirectory() + "/Mangata_DontDelete/", fileName);



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
           // From Android N a file URI cannot be handed to another app, so the camera gets a
           // FileProvider content URI; contentUri keeps the plain file URI for the Dropbox upload.
           cameraUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
           contentUri = Uri.fromFile(file);
       } else {
           cameraUri = Uri.fromFile(file);
       }


       if (cameraUri != null) {
           imagePath = file.getAbsolutePath();
       } else {
           // Without a URI a media store row is inserted for the capture and its file path looked
           // up.
           noteValues = new ContentValues();
           noteValues.put(MediaStore.Images.Media.TITLE, "New Picture");
           noteValues.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
           cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noteValues);
           imagePath = getPathFromUri(cameraUri);
       }
       // free space, roughly in kilobytes
       long availableSpace = (long) (new File(Environment.getExternalStorageDirectory().toString()).getFreeSpace() * 0.00098);
       // Example: 5,000,000 free bytes times 0.00098 gives 4,900, well above the limit; the camera
       // starts only when the figure exceeds 10.
       if (availableSpace > 10) {
           Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
           cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
           startActivityForResult(cameraIntent, 1888);
       } else {
           Toast.makeText(getApplicationContext(), "Out of Space. Please release some merory", Toast.LENGTH_LONG).show();
       }
   }
    /**
     * Static flag set by the decode helpers when memory runs out; the load tasks read and clear
     * it.
     */
    private static boolean decodeOutOfMemory = false;

    /**
     * Set when the opened note has stored image rows.
     */
    private boolean hasImages;
    /**
     * Temporary file key restored from saved state; request code 40 uploads a backup only when it
     * is set.
     */
    static String cloudKey;
    /**
     * Request codes: 10 account picker, 20 and 30 Drive resolutions, 40 backup upload, 1 image
     * pick (also the Drive retry from onConnectionFailed), 1888 camera, and multiPickRequestCode
     * for multi-select picks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch(requestCode) {
            case 10:
                if (resultCode == RESULT_OK && imageReturnedIntent != null) {
                    String login = imageReturnedIntent.getStringExtra("authAccount");
                    // setAccountName returns 1 for an accepted account name; only then is Drive
                    // initialised and connected.
                    int validLogin = UserSession.AccountHelper.setAccountName(login);
                    if (validLogin == 1) {
                        DriveHelper.init(this, UserSession.AccountHelper.getAccountName());
                        DriveHelper.connect(true);
                    }
                } else {
                    // Cancelling the picker with no stored account clears the session and closes
                    // the screen.
                    if (UserSession.AccountHelper.getAccountName() == null) {
                        UserSession.AccountHelper.clearAccount();
                        finish();
                    }
                }
                break;
            case 20:
            case 30:
                awaitingResult = false;
                // OK retries the Drive connection; cancelling clears the account and closes the
                // screen.
                if (resultCode == RESULT_OK) {
                    DriveHelper.connect(true);
                } else if (resultCode == RESULT_CANCELED) {
                    UserSession.AccountHelper.clearAccount();
                    finish();
                }
                break;
            case 40:
                if(resultCode == RESULT_OK){
                    final String sessionValue=UserSession.getTimestamp(null);
                    if (sessionValue != null && cloudKey != null) {
                        // The backup upload runs on its own thread, off the UI thread.
                        Runnable backupTask =new Runnable() {
                            @Override
                            public void run() {
                                DriveHelper.uploadFile("PersonalNotes", sessionValue, "application/octet-stream", UserSession.readFile(null), getApplicationContext());
                            }
                        };
                        new Thread(backupTask).start();
                    }

                }
                break;
        }
        // Request code 1 is shared by the picker and the Drive retry, so a successful result while
        // a Drive account is pending also reconnects the Drive client.
        if (requestCode == 1 && resultCode == RESULT_OK && driveConnectPending) {
            apiClient.connect();
        }
        if (requestCode==1){
            // A Drive connection retry answers OK with no intent.
            if (resultCode==RESULT_OK && imageReturnedIntent != null){
                imagePicked=true;
                Uri imageUri=imageReturnedIntent.getData();
                // An empty trailing text field is dropped so the picked image follows the last
                // real entry.
                if(contentLayout2.getChildAt(contentLayout2.getChildCount()-1) instanceof  EditText){
                    if(((EditText)(contentLayout2.getChildAt(contentLayout2.getChildCount()-1))).getText().toString().equals("")){
                        contentLayout2.removeView(contentLayout2.getChildAt(contentLayout2.getChildCount()-1));
                    }
                }
                // Picture notes reveal the storage chooser once an image exists.
                if(viewMode.equals("c")){
                    storageButton.setVisibility(View.VISIBLE);
                }
                // Only the first picked item, from getData, is loaded here; its file path comes
                // from the media store DATA column.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(imageUri,filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
                cursor.close();
                // Picture notes load with source "camerafordrive" and no options popup; editor
                // notes load with "gallery" and the insert popup.
                if(fromCamera){
                    cameraUri = imageUri;
                    loadImage(imagePath, "camerafordrive", false);
                }
                else{
                    loadImage(imagePath, "gallery", true);
                }

            }else if (resultCode != RESULT_OK){
                // Cancelling in picture mode leaves the screen, since there is nothing else to
                // show.
                if(fromCamera) {
                    navigateToSource();
                }
            }
        }else if(requestCode==1888){
            if(resultCode==RESULT_OK){
                if(viewMode.equals("c")){
                    storageButton.setVisibility(View.VISIBLE);
                }
                // Announces the new file to the media scanner.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUri));
                // An empty path means the capture file could not be resolved; the user is sent
                // back to the note list.
                if(imagePath.equals("")){
                    Toast.makeText(this,"Sync Error, Please take pic one more time",Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this,NotesActivity.class);
                    startActivity(intent);
                    this.finish();
                    return;
                }
                // Picture notes again load without the popup; captures made from the editor use
                // source "camera" with it.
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
        else if(requestCode == multiPickRequestCode && resultCode == RESULT_OK && imageReturnedIntent != null) {
            // Collects every selected path into checkListItems; with a single selection only
            // currentImagePath is set.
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
     * Writes the bitmap into the media store through insertImage and returns the content URI it
     * reports; the DCIM/Camera folder is created first if missing.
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
        return Uri.parse(url);
    }
    // Get the file path from the Uri
    public String getPathFromUri(Uri uri) {
        // Looks up the DATA column for the URI; no row gives an empty string.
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
     * Fills this screen with an editable note and its images. With reminderId 0 it reads RealmNote.
     * Otherwise it reads RealmTrashArchive and also shows that record's date and time. Both
     * lookups are limited to LoginActivity.userLogin. get(0) needs at least one matching row.
     */
    public void loadNoteById(Long id) {
        hasImages =false;

        // The instance is closed at the end, after all reads, since the managed results below are
        // only valid while it is open.
        Realm realm = Realm.getDefaultInstance();

        // Stored image bytes are cached by path first, so the rebuild below can hand them to
        // ImageLoadTask instead of reading files or querying Parse.
        RealmResults<RealmImage> allImages = realm.where(RealmImage.class).equalTo("id", id).equalTo("userlogin", LoginActivity.userLogin).findAll()
                .sort("imageno", Sort.ASCENDING);
        if(allImages.size()>0){
            hasImages =true;
            for(RealmImage loadedImage:allImages){
                cachedImageBytes.put(loadedImage.getRealmimagepath(),loadedImage.getRealmimagebytearray());
            }
        }


        if(reminderId==0l) {
            RealmResults<RealmNote> savedNote = realm.where(RealmNote.class).equalTo("id", id).equalTo("userlogin", LoginActivity.userLogin).findAll();
            loadedDate = savedNote.get(0).getDate();
            loadedUpdateDate = savedNote.get(0).getUpdatedate();
            loadedSaveIn = savedNote.get(0).getSavein();
            noteType = savedNote.get(0).getType();
            // Each flag character marks its description segment: '0' is text, anything else an image path
            String[] imgTxt = savedNote.get(0).getDescription().split("y2t4qm5az6d7q", -1);
            String imgFlag = savedNote.get(0).getFlag();

            // The title keeps its own serif font at size 20, with the cursor placed at its end.
            EditText editText = (EditText) contentLayout.getChildAt(1);
            editText.setText(savedNote.get(0).getTitle());
            editText.setTextSize(20);
            editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setSelection(savedNote.get(0).getTitle().length());
            Typeface font = Typeface.create("serif", Typeface.NORMAL);
            editText.setTypeface(font);
            // The watcher is added after setText, so loading the title does not count as a change;
            // any later edit sets hasPendingChanges.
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
            // Non-list items remove contentLayout's child at index 4.
            if (!savedNote.get(0).getType().equals("l")) {
                contentLayout.removeView(contentLayout.getChildAt(4));
            }
            // The main text field is removed; loaded text goes into fields in contentLayout2
            // instead.
            EditText hiddenLayout = (EditText) findViewById(R.id.editText);
            hiddenLayout.setVisibility(View.GONE);
            contentLayout.removeView(hiddenLayout);

            // Rebuilds entries from the flag characters and separator segments, which share
            // indexes. Consecutive text segments merge into one field joined by newlines: flag
            // "0010" with segments a, b, an image and c gives a field "a\nb", the image, then a
            // field "c".
            for (int i = 0; i < imgFlag.length(); i++) {
                if (imgFlag.substring(i, i + 1).equals("0")) {
                    // In a list item the first text segment is the serialized checklist, loaded
                    // into the list card.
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
                        // A blank segment (empty or one space) is skipped and starts no merge, so
                        // text after it gets its own field.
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
                    // Counted before the task is created, so the first image gets position 1 and
                    // media index 0.
                    imageCount2++;
                    // Stored bytes go to ImageLoadTask. Without them the path goes to loadImage as
                    // "nolocal", whose task decodes nothing and so falls through to the Parse
                    // lookup.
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

            // Reminder branch: the RealmTrashArchive row also supplies the alarm date and time
            // that are shown and used for the picked fields.
            RealmResults<RealmTrashArchive> savedNote = realm.where(RealmTrashArchive.class).equalTo("id", id).equalTo("userlogin", LoginActivity.userLogin).findAll();
            loadedDate = savedNote.get(0).getDate();
            loadedUpdateDate = savedNote.get(0).getUpdatedate();
            alarmDate = savedNote.get(0).getaDate();
            archiveTime = savedNote.get(0).getaTime();
            // The alarm of an edited reminder is set from the picked fields, so they start at its
            // stored date ("dd MM yyyy") and time ("HH:mm").
            Date storedAlarm = new SimpleDateFormat("dd MM yyyy HH:mm").parse(alarmDate + " " + archiveTime, new ParsePosition(0));
            // An unparsable value leaves the picked fields as they were.
            if (storedAlarm != null) {
                Calendar stored = Calendar.getInstance();
                stored.setTime(storedAlarm);
                pickedYear = stored.get(Calendar.YEAR);
                pickedMonth = stored.get(Calendar.MONTH);
                pickedDay = stored.get(Calendar.DAY_OF_MONTH);
                pickedHour = stored.get(Calendar.HOUR_OF_DAY);
                pickedMinute = stored.get(Calendar.MINUTE);
                pickedSecond = 0;
            }
            loadedSaveIn = savedNote.get(0).getSavein();
            noteType = savedNote.get(0).getType();
            String[] imgTxt = savedNote.get(0).getDescription().split("y2t4qm5az6d7q", -1);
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
            // Showing the stored date and time keeps timeText off "No Time", so a save keeps the
            // reminder unless the date is cleared.
            dateText.setText(savedNote.get(0).getaDate());
            timeText.setText(savedNote.get(0).getaTime());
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
        // Closed only after all managed results above have been read.
        realm.close();
    }
    /**
     * Builds the read-only view of a trashed, archived or reminder item from RealmTrashArchive:
     * plain TextViews, a read-only checklist, images without popups, dimmed date controls and no
     * save button. Non-FREE builds match rows by the stored Parse email, FREE builds by
     * LoginActivity.userLogin.
     */
    public void loadNoteReadOnly(Long id) {
        RealmResults<RealmImage> allImages;
        String parseIDKey = "ParseEmailID";
        SharedPreferences settings2 = getSharedPreferences("ParseEmail", Context.MODE_PRIVATE);
        // Defaults to "noemail" when no email was stored.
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
        // An id of 0 shows nothing beyond caching the images.
        if(id!=0L) {
            RealmResults<RealmTrashArchive> savedNote;
            if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
                savedNote = realm.where(RealmTrashArchive.class).equalTo("id", id).equalTo("userlogin", LoginActivity.userLogin).findAll();
            }
            else {
                savedNote = realm.where(RealmTrashArchive.class).equalTo("id", id).equalTo("userlogin", parseEmailid).findAll();
            }
            loadedDate = savedNote.get(0).getDate();
            loadedUpdateDate = savedNote.get(0).getUpdatedate();
            loadedSaveIn = savedNote.get(0).getSavein();
            noteType = savedNote.get(0).getType();
            // Trash views keep the item's type and storage for the image fallbacks.
            if (trashId > 0l) {
                trashNoteType = savedNote.get(0).getType();
                trashNoteSaveIn = savedNote.get(0).getSavein();
            }
            String[] imgTxt = savedNote.get(0).getDescription().split("y2t4qm5az6d7q", -1);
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
            // Date controls are dimmed to 0.3 and made unclickable. The save button is hidden so
            // nothing can be saved.
            deleteDateButton.setAlpha(0.3f);
            deleteDateButton.setClickable(false);
            datePickerButton.setAlpha(0.3f);
            datePickerButton.setClickable(false);
            saveButton.setVisibility(View.INVISIBLE);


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
                        // The add-row control is hidden, as the list cannot be changed here.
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
                            addReadOnlyNoteText(mattertoPrint);
                        }
                    }
                } else {
                    imageCount2++;
                    if(cachedImageBytes.get(imgTxt[i])!=null){
                        byte[] storedImageBytes=cachedImageBytes.get(imgTxt[i]);
                        // clickable false: no long-click menu, and the view is appended in order.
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


    // 67890 marks that no pen size unit has been stored yet
    private static int penSizeUnit = 67890;
    long timestamp;
    String secondaryMode = "de";
    int imageIndex = 0;
    Long recordId = 0L;
    /**
     * isSizePopupShown is shared by the size and eraser buttons and isColorPopupShown belongs to
     * the colour button; both describe the one shared PopupWindow.
     */
    boolean isSizePopupShown = false;
    boolean isColorPopupShown = false;
    /**
     * Set only by the gallery button, so a read-permission grant opens the picker for it.
     */
    private boolean galleryRequested;

    /**
     * Wires the drawing tools and the add buttons. One PopupWindow holds a colour section and a
     * size section; each tool shows its own section and hides the other before opening it.
     */
    public void initToolbarButtons() {
        final View popupView = LayoutInflater.from(this).inflate(R.layout.colorselector, null);
        colorPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        colorPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        colorPopup.setOutsideTouchable(true);


        // The two sections of the shared popup, shown one at a time.
        final LinearLayout colorSelector = (LinearLayout) popupView.findViewById(R.id.colorselector);
        final LinearLayout sizeSelector = (LinearLayout) popupView.findViewById(R.id.sizeselector);

        // The pen starts in penColorHex.
        drawView.setpaint(penColorHex);
        int xSize;
        int sizePopupOffset;
        int colorPopupOffset;
        // Buckets by screenHeight: below 500, up to 800, up to 1280, up to 1920, and above. xSize
        // / 1000 is the pen size unit. sizePopupOffset and colorPopupOffset are how far above the
        // bottom the size and colour popups open. For a height of 480 the unit is 2, the size popup opens
        // at y 480 - 105 = 375 and the colour popup at y 480 - 215 = 265.
        if (screenHeight < 500) {
            xSize = Math.round(2500);
            sizePopupOffset = (int) Math.round(45.12) + 60;
            colorPopupOffset = (int) Math.round(45.12) + 170;
        } else if (screenHeight <= 800) {
            xSize = Math.round(3700);
            sizePopupOffset = (int) Math.round(75.2) + 90;
            colorPopupOffset = (int) Math.round(75.2) + 255;
        } else if (screenHeight <= 1280) {
            xSize = Math.round(5000);
            sizePopupOffset = (int) Math.round(120.32) + 120;
            colorPopupOffset = (int) Math.round(120.32) + 340;
        } else if (screenHeight <= 1920) {
            xSize = Math.round(7500);
            sizePopupOffset = (int) Math.round(180.48) + 180;
            colorPopupOffset = (int) Math.round(180.48) + 510;
        } else {
            xSize = 10000;
            sizePopupOffset = (int) Math.round(240.64) + 240;
            colorPopupOffset = (int) Math.round(240.64) + 680;
        }
        // Integer division truncates before Math.round, so the units per bucket are 2, 3, 5, 7 and
        // 10.
        drawView.setPenSize(Math.round(xSize / 1000) * 1);
        final int baseSize = xSize;
        final int popupSmall = sizePopupOffset;
        final int popupLarge = colorPopupOffset;
        // Opens or closes the size popup. Opening resets the paint to the pen colour, which also
        // ends eraser mode, and applies the stored pen size unit.
        sizeWheelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawView.setpaint(penColorHex);
                if (penSizeUnit != 67890) {
                    drawView.setPenSize(penSizeUnit);
                } else {
                    drawView.setPenSize(Math.round(baseSize / 1000) * 1);
                }
                colorSelector.setVisibility(View.GONE);
                sizeSelector.setVisibility(View.VISIBLE);
                if (!isSizePopupShown) {
                    isSizePopupShown = true;

                    Toast toas = Toast.makeText(ImageViewScroll.this, "Please select a pen size..", Toast.LENGTH_SHORT);
                    toas.setGravity(Gravity.CENTER, 0, 0);
                    toas.show();
                    final ImageView size1 = (ImageView) popupView.findViewById(R.id.size1);
                    size1.setImageResource(R.drawable.ic_circle_size_5);


                    // Sizes are 1 to 4 times the unit; on a screen 1080 pixels tall the unit is 5,
                    // giving 5, 10, 15 and 20.
                    final int sizeUnit = Math.round(baseSize / 1000);
                    if (penSizeUnit == 67890) {
                        penSizeUnit = sizeUnit;
                    } else {
                        drawView.setPenSize(penSizeUnit);
                    }
                    size1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            drawView.setPenSize(sizeUnit * 1);
                            penSizeUnit = sizeUnit;
                            isSizePopupShown = false;
                            colorPopup.dismiss();
                        }
                    });
                    final ImageView size2 = (ImageView) popupView.findViewById(R.id.size2);
                    size2.setImageResource(R.drawable.ic_circle_size_11);
                    size2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            drawView.setPenSize(sizeUnit * 2);
                            penSizeUnit = sizeUnit;
                            isSizePopupShown = false;
                            colorPopup.dismiss();
                        }
                    });
                    final ImageView size3 = (ImageView) popupView.findViewById(R.id.size3);
                    size3.setImageResource(R.drawable.ic_circle_size_18);
                    size3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawView.setPenSize(sizeUnit * 3);
                            penSizeUnit = sizeUnit;
                            isSizePopupShown = false;
                            colorPopup.dismiss();
                        }
                    });
                    final ImageView size4 = (ImageView) popupView.findViewById(R.id.size4);
                    size4.setImageResource(R.drawable.ic_circle_size);
                    size4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawView.setPenSize(sizeUnit * 4);
                            penSizeUnit = sizeUnit;
                            isSizePopupShown = false;
                            colorPopup.dismiss();
                        }
                    });

                    // The popup opens popupSmall above the bottom: on a screen 1080 pixels tall,
                    // 1080 - (120 + 120) = 840.
                    colorPopup.showAtLocation(popupView, Gravity.NO_GRAVITY | Gravity.NO_GRAVITY, 0, screenHeight - popupSmall);

                } else {
                    isSizePopupShown = false;


                    colorPopup.dismiss();
                }
            }
        });
        // The eraser paints with the background colour plus "bg" at twice the unit by default; its
        // choices are 1, 2, 3 and 5 times the unit.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorSelector.setVisibility(View.GONE);
                sizeSelector.setVisibility(View.VISIBLE);
                final int sizeUnit = Math.round(baseSize / 1000);
                drawView.setPenSize(sizeUnit * 2);
                drawView.setpaint(backgroundColorHex + "bg");
                // Shares isSizePopupShown with the size button. If the size popup is open, this tap closes
                // it instead of showing eraser options.
                if (!isSizePopupShown) {


                    Toast toas = Toast.makeText(ImageViewScroll.this, "Please select a eraser size..", Toast.LENGTH_SHORT);
                    toas.setGravity(Gravity.CENTER, 0, 0);
                    toas.show();
                    isSizePopupShown = true;
                    ImageView size1 = (ImageView) popupView.findViewById(R.id.size1);
                    size1.setImageResource(R.drawable.ic_eraser_5);
                    size1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawView.setPenSize(sizeUnit * 1);
                            drawView.setpaint(backgroundColorHex + "bg");
                            isSizePopupShown = false;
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
                            isSizePopupShown = false;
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
                            isSizePopupShown = false;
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
                            isSizePopupShown = false;
                            colorPopup.dismiss();
                        }
                    });

                    colorPopup.showAtLocation(popupView, Gravity.NO_GRAVITY | Gravity.NO_GRAVITY, 0, screenHeight - popupSmall);

                } else {
                    isSizePopupShown = false;


                    colorPopup.dismiss();
                }
            }
        });
        // Drawing notes leave the screen; in the editor the board is hidden and cleared and the
        // add bar shown again.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewMode.equals("d")) {
                    navigateToSource();
                } else {
                    drawingLayout.setVisibility(View.INVISIBLE);
                    contentScroll.setVisibility(View.VISIBLE);
                    addNoteComponents.setVisibility(View.VISIBLE);
                    drawView.clear();
                }
            }
        });
        // Opens the colour section. Each swatch applies to the pen or the background depending on
        // the checked radio button, stores the hex value and closes the popup.
        colorWheelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorSelector.setVisibility(View.VISIBLE);
                sizeSelector.setVisibility(View.GONE);

                if (!isColorPopupShown) {

                    isColorPopupShown = true;


                    penColorRadio = (RadioButton) popupView.findViewById(R.id.pencolor);

                    backgroundColorRadio = (RadioButton) popupView.findViewById(R.id.bgcolor);
                    drawOptionsGroup = (RadioGroup) popupView.findViewById(R.id.manojradio);
                    final RadioButton checkradio = (RadioButton) popupView.findViewById(R.id.bgcolor);
                    final ImageButton redB = (ImageButton) popupView.findViewById(R.id.red);

                    redB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            checkedColorRadio = (RadioButton) popupView.findViewById(selectedId);
                            // The target is read from the checked button's label, so "Pen" must
                            // match the layout text exactly.
                            if (checkedColorRadio.getText().equals("Pen")) {
                                drawView.setpaint("#FF0000");
                                penColorHex = "#FF0000";
                            } else {
                                drawView.setbg("#FF0000");
                                backgroundColorHex = "#FF0000";
                            }
                            isColorPopupShown = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton greenB = (ImageButton) popupView.findViewById(R.id.green);

                    greenB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            checkedColorRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (checkedColorRadio.getText().equals("Pen")) {
                                drawView.setpaint("#00FF00");
                                penColorHex = "#00FF00";
                            } else {
                                drawView.setbg("#00FF00");
                                backgroundColorHex = "#00FF00";
                            }
                            isColorPopupShown = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton blueB = (ImageButton) popupView.findViewById(R.id.blue);

                    blueB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            checkedColorRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (checkedColorRadio.getText().equals("Pen")) {
                                drawView.setpaint("#0000FF");
                                penColorHex = "#0000FF";
                            } else {
                                drawView.setbg("#0000FF");
                                backgroundColorHex = "#0000FF";
                            }
                            isColorPopupShown = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton yellowB = (ImageButton) popupView.findViewById(R.id.yellow);

                    yellowB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            checkedColorRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (checkedColorRadio.getText().equals("Pen")) {
                                drawView.setpaint("#FFFF00");
                                penColorHex = "#FFFF00";
                            } else {
                                drawView.setbg("#FFFF00");
                                backgroundColorHex = "#FFFF00";
                            }
                            isColorPopupShown = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton whiteB = (ImageButton) popupView.findViewById(R.id.white);

                    whiteB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            checkedColorRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (checkedColorRadio.getText().equals("Pen")) {
                                drawView.setpaint("#FFFFFF");
                                penColorHex = "#FFFFFF";
                            } else {
                                drawView.setbg("#FFFFFF");
                                backgroundColorHex = "#FFFFFF";
                            }
                            isColorPopupShown = false;

                            colorPopup.dismiss();
                        }
                    });
                    final ImageButton blackB = (ImageButton) popupView.findViewById(R.id.black);

                    blackB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            checkedColorRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (checkedColorRadio.getText().equals("Pen")) {
                                drawView.setpaint("#000000");
                                penColorHex = "#000000";
                            } else {
                                drawView.setbg("#000000");
                                backgroundColorHex = "#000000";
                            }
                            isColorPopupShown = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton purpleB = (ImageButton) popupView.findViewById(R.id.purple);

                    purpleB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            checkedColorRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (checkedColorRadio.getText().equals("Pen")) {
                                drawView.setpaint("#880E4F");
                                penColorHex = "#880E4F";
                            } else {
                                drawView.setbg("#880E4F");
                                backgroundColorHex = "#880E4F";
                            }
                            isColorPopupShown = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton pinkB = (ImageButton) popupView.findViewById(R.id.pink);

                    pinkB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            checkedColorRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (checkedColorRadio.getText().equals("Pen")) {
                                drawView.setpaint("#FF4081");
                                penColorHex = "#FF4081";
                            } else {
                                drawView.setbg("#FF4081");
                                backgroundColorHex = "#FF4081";
                            }
                            isColorPopupShown = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton orangeB = (ImageButton) popupView.findViewById(R.id.orange);

                    orangeB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            checkedColorRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (checkedColorRadio.getText().equals("Pen")) {
                                drawView.setpaint("#FF5722");
                                penColorHex = "#FF5722";
                            } else {
                                drawView.setbg("#FF5722");
                                backgroundColorHex = "#FF5722";
                            }
                            isColorPopupShown = false;

                            colorPopup.dismiss();
                        }
                    });
                    ImageButton cyanB = (ImageButton) popupView.findViewById(R.id.cyan);

                    cyanB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int selectedId = drawOptionsGroup.getCheckedRadioButtonId();
                            checkedColorRadio = (RadioButton) popupView.findViewById(selectedId);
                            if (checkedColorRadio.getText().equals("Pen")) {
                                drawView.setpaint("#00E5FF");
                                penColorHex = "#00E5FF";
                            } else {
                                drawView.setbg("#00E5FF");
                                backgroundColorHex = "#00E5FF";
                            }
                            isColorPopupShown = false;

                            colorPopup.dismiss();
                        }
                    });

                    // Opens 60 pixels from the left and popupLarge above the bottom: on a screen
                    // 1080 pixels tall, 1080 - (120 + 340) = 620.
                    colorPopup.showAtLocation(popupView, Gravity.NO_GRAVITY | Gravity.NO_GRAVITY, 60, screenHeight - popupLarge);

                } else {
                    isColorPopupShown = false;

                    colorPopup.dismiss();
                }

            }
        });

        // The first image action (imageIndex 0) drops an empty main text field so the image leads
        // the entries; imageIndex 1 marks that as done.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(imageIndex==0) {
                    imageIndex = 1;
                    if (noteEditText.getText().toString().equals("")) {
                        contentLayout.removeView(noteEditText);
                    }

                }
                // Only the gallery path sets galleryRequested.
                hasPendingChanges = true;
                galleryRequested = true;
                        if(sdkLevel >= Build.VERSION_CODES.M) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                        showConfirmDialog("Please provide access to Storage in Settings",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, readStoragePermissionCode);

                                                        }
                                                    }
                                                });

                                    } else {


                                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, readStoragePermissionCode);
                                    }

                            } else {

                                    // Picks from the device's image store with multiple selection
                                    // allowed. The result comes back with request code 1.
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                    startActivityForResult(intent, 1);
                            }
                        }
                        else{
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(intent, 1);
                        }
            }
        });
        // Camera button: the same first-action cleanup, then the camera permission chain, which
        // ends in openCamera.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (imageIndex == 0) {
                    imageIndex = 1;
                    if (noteEditText.getText().toString().equals("")) {
                        contentLayout.removeView(noteEditText);
                    }
                }
                initialViewMode = "c";

                hasPendingChanges = true;
                checkCameraPermission();

            }

        });
        // Draw button: the same first-action cleanup, then the drawing board behind the storage
        // read check.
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
                // Uses the same storage permission gate as the gallery. showDrawingView runs only
                // when the permission is already granted.
                if (sdkLevel >= Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                showConfirmDialog("Please provide access to Storage in Settings",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, readStoragePermissionCode);

                                                }
                                            }
                                        });

                            } else {


                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, readStoragePermissionCode);
                            }

                    } else {
                        showDrawingView();
                    }
                } else {
                    showDrawingView();
                }
            }
        });
        // Adds a text field at the end. On the first text action a blank main field is replaced by
        // a new field, and a filled one gets a new field only when entries already exist. Later
        // taps add a field only when the last entry is not already a text field, or, with no
        // entries, when the main field is blank.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String noteFieldText = noteEditText.getText().toString();
                hasPendingChanges = true;

                int count = contentLayout2.getChildCount();
                if (imageIndex == 0) {
                    imageIndex = 1;
                    if (noteFieldText.equals("")) {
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
                        if(noteFieldText.trim().length() > 0) {
                            Toast.makeText(getApplicationContext(), "Please Add Text", Toast.LENGTH_SHORT).show();
                        }else{
                            addTextBlock(1000, " ");
                        }

                    }
                }

            }

        });
    }

    /**
     * Static so TimePickerFragment can set it. "No Time" is the text saveItem and scheduleAlarm
     * read as no reminder.
     */
    private static TextView timeText;
    /**
     * Type, creation date and storage of the edited item, copied into the RealmImage rows the
     * image sync writes.
     */
    private String noteType2;
    private long noteDate;
    /**
     * Queue flag of a new item: "n" for a note, "r" for a reminder.
     */
    private String archiveFlag;
    /**
     * Id of a new item, computed in saveItem.
     */
    private long itemId;

    /*
     * Saves the current item: kept as a note when no time is set, otherwise stored in the
     * trash archive with an alarm. Updates the local Realm store and, outside the free
     * variant, the pending queue and the Parse backend.
     */
    private void saveItem() {
        // Check if a new note or edit existing note
        Calendar c = Calendar.getInstance();
        // One timestamp serves as the update date of every write here and, for new items, as
        // creation date and id base.
        lastUpdate = c.getTimeInMillis();

        // Status of noteId or reminderId, need to get the latest one
        Realm realm = Realm.getDefaultInstance();

        // For new notes both ids are 0, so the pending lookup is for id 0.
        Long latestId = Math.max(noteId, reminderId);

        // Get pending parse
        RealmResults<RealmPendingParse> fromPendingParse = realm.where(RealmPendingParse.class)
                .equalTo("id", latestId).equalTo("userlogin", LoginActivity.userLogin).findAll();
        pendingCount = fromPendingParse.size();

        // Edit mode
        if (editMode == true) {
            // With a reminder the item lives in RealmTrashArchive under reminderId; otherwise it
            // lives in RealmNote under noteId.
            if (hasReminder == true) {
                // Get from DB
                RealmResults<RealmTrashArchive> realmTrashArchive = realm.where(RealmTrashArchive.class)
                        .equalTo("id", reminderId).equalTo("userlogin", LoginActivity.userLogin).findAll();

                // Expects a row for reminderId and the current login to exist.
                RealmTrashArchive retrieveFromDb = realmTrashArchive.get(0);
                // Values read now, while the managed row is alive; it is deleted below when the
                // reminder becomes a note.
                noteDate = retrieveFromDb.getDate();
                noteType2 = retrieveFromDb.getType();
                noteSaveIn = retrieveFromDb.getSavein();

                // No time set on a reminder: it becomes a RealmNote with the same id, keeping
                // creation date, type, storage, star and alarm id, with empty alarm fields.
                if (timeText.getText().toString().equals("No Time")) {
                    // Save to RealmNote
                    final RealmNote realmNote = new RealmNote(retrieveFromDb.getId(), noteTitle, contentData,
                            descriptionWithoutLink, flag, retrieveFromDb.getType(), retrieveFromDb.getSavein(), retrieveFromDb.getDate(),
                            lastUpdate,
                            "", "", retrieveFromDb.getStarred(), LoginActivity.userLogin, LoginActivity.getDeviceNumber(), retrieveFromDb.getAlarmid(), "", 0);

                    // Parse save
                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Save to pending parse
                        if (pendingCount == 0) {
                            // Queued as an add ("a") to match the new ParseNote row created below;
                            // when rows are already queued, the next branch replaces them instead.
                            RealmPendingParse realmPendingParse = new RealmPendingParse(retrieveFromDb.getId(),"a",
                                    noteTitle, contentData, descriptionWithoutLink, flag, retrieveFromDb.getType(),
                                    retrieveFromDb.getSavein(), retrieveFromDb.getDate(), lastUpdate, retrieveFromDb.getaDate(),
                                    retrieveFromDb.getaTime() ,"n",
                                    retrieveFromDb.getStarred() ,LoginActivity.userLogin, LoginActivity.getDeviceNumber(), retrieveFromDb.getAlarmid(), "e",
                                    0);

                            realm.beginTransaction();
                            realm.copyToRealm(realmPendingParse);
                            realm.commitTransaction();
                        } else {
                            RealmPendingParse realmPendingParse = new RealmPendingParse(retrieveFromDb.getId(),"a",
                                    noteTitle, contentData, descriptionWithoutLink, flag, retrieveFromDb.getType(),
                                    retrieveFromDb.getSavein(), retrieveFromDb.getDate(), lastUpdate, retrieveFromDb.getaDate(),
                                    retrieveFromDb.getaTime() ,"n",
                                    retrieveFromDb.getStarred() ,LoginActivity.userLogin, LoginActivity.getDeviceNumber(), retrieveFromDb.getAlarmid(), "e"
                                    ,0);

                            // Drops the old queue rows and adds the new one in one transaction, so
                            // the queue never holds zero or two versions of the item in between.
                            realm.beginTransaction();
                            fromPendingParse.deleteAllFromRealm();
                            realm.copyToRealm(realmPendingParse);
                            realm.commitTransaction();
                        }

                        // response code after saving
                        ParseObject uploadToParse = new ParseObject("ParseNote");
                        // The note is created fresh on Parse under ImageID, and the
                        // ParseTrashArchive row is deleted below.
                        uploadToParse.put("ImageID", retrieveFromDb.getId());
                        uploadToParse.put("title", noteTitle);
                        uploadToParse.put("description", contentData);
                        uploadToParse.put("descriptionwithoutlink", descriptionWithoutLink);
                        uploadToParse.put("flag", flag);
                        uploadToParse.put("type", retrieveFromDb.getType());
                        uploadToParse.put("savein", retrieveFromDb.getSavein());
                        uploadToParse.put("date", retrieveFromDb.getDate());
                        uploadToParse.put("updatedate", lastUpdate);
                        uploadToParse.put("aDate", "");
                        uploadToParse.put("aTime", "");
                        uploadToParse.put("starred", retrieveFromDb.getStarred());
                        uploadToParse.put("userlogin", LoginActivity.userLogin);
                        uploadToParse.put("reserveStr", "");
                        uploadToParse.put("reserveInt", 0);
                        uploadToParse.put("alarmid", retrieveFromDb.getAlarmid());
                        uploadToParse.put("deviceid", LoginActivity.getDeviceNumber());

                        // A failed save is queued with saveEventually.
                        uploadToParse.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    Log.d("save", "save Successful");
                                } else {
                                    uploadToParse.saveEventually();
                                }
                            }
                        });

                        // Parse delete
                        ParseQuery<ParseObject> deleteParseObjects = ParseQuery.getQuery("ParseTrashArchive");
                        // Matches the reminder's Parse row by its id field.
                        deleteParseObjects.whereEqualTo("id", reminderId);

                        deleteParseObjects.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(final List<ParseObject> list, ParseException e) {
                                if (e == null) {
                                    if (list.size() > 0) {
                                        list.get(0).deleteInBackground(new DeleteCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e == null) {
                                                    Log.d("Imageviewscrolltag", "Deleted");
                                                } else {
                                                    list.get(0).deleteEventually();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }

                    // Cancel alarm
                    Intent intentCancelAlarm = new Intent(getBaseContext(), AlarmReceiver.class);
                    intentCancelAlarm.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Same receiver and request code as setAlarm, so this PendingIntent matches
                    // the scheduled one; FLAG_CANCEL_CURRENT cancels it, and the two explicit
                    // cancels cover both the intent and the AlarmManager entry.
                    PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(getApplicationContext(), retrieveFromDb.getAlarmid(),
                            intentCancelAlarm, PendingIntent.FLAG_CANCEL_CURRENT);
                    pendingIntentCancel.cancel();
                    AlarmManager alarmManagerCancel = (AlarmManager) getSystemService(ALARM_SERVICE);
                    alarmManagerCancel.cancel(pendingIntentCancel);

                    // Remove from db and insert into DB
                    realm.beginTransaction();
                    // Removing the reminder row and adding the note happen in one transaction, so
                    // readers see either the old row or the new one.
                    realmTrashArchive.deleteAllFromRealm();
                    realm.copyToRealm(realmNote);
                    realm.commitTransaction();
                } else {
                    // content added in alarm and time
                    // Convert alarm text to number; the result is not kept
                    String gettingAlarm = timeText.getText().toString();
                    // Example: "09:30" has length 5 and parses as 930; "9:30" has length 4 and
                    // parses the same.
                    if (gettingAlarm.length() == 4) {
                        String firstAlarm = gettingAlarm.substring(0, 1);
                        String secondAlarm = gettingAlarm.substring(2, 4);
                        Integer.parseInt(firstAlarm + secondAlarm);
                    } else if (gettingAlarm.length() == 5) {
                        String firstAlarm = gettingAlarm.substring(0, 2);
                        String secondAlarm = gettingAlarm.substring(3, 5);
                        Integer.parseInt(firstAlarm + secondAlarm);
                    }

                    // The queue gets an update row ("u") carrying the new alarm date and time.
                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Save to pending parse
                        if (pendingCount > 0) {
                            RealmPendingParse realmPendingParse = new RealmPendingParse(retrieveFromDb.getId(),"u",
                                    noteTitle, contentData, descriptionWithoutLink, flag, retrieveFromDb.getType(),
                                    retrieveFromDb.getSavein(), retrieveFromDb.getDate(), lastUpdate, alarmDate,
                                    timeText.getText().toString(), "r",
                                    retrieveFromDb.getStarred() ,LoginActivity.userLogin, LoginActivity.getDeviceNumber(), retrieveFromDb.getAlarmid(), "e"
                                    ,0);

                            realm.beginTransaction();
                            fromPendingParse.deleteAllFromRealm();
                            realm.copyToRealm(realmPendingParse);
                            realm.commitTransaction();
                        } else {
                            RealmPendingParse realmPendingParse = new RealmPendingParse(retrieveFromDb.getId(),"u",
                                    noteTitle, contentData, descriptionWithoutLink, flag, retrieveFromDb.getType(),
                                    retrieveFromDb.getSavein(), retrieveFromDb.getDate(), lastUpdate, alarmDate,
                                    timeText.getText().toString(), "r",
                                    retrieveFromDb.getStarred() ,LoginActivity.userLogin, LoginActivity.getDeviceNumber(), retrieveFromDb.getAlarmid(), "e"
                                    ,0);

                            realm.beginTransaction();
                            realm.copyToRealm(realmPendingParse);
                            realm.commitTransaction();
                        }
                    }

                    // Base content to update
                    realm.beginTransaction();
                    // The managed row is changed in place inside a transaction.
                    retrieveFromDb.setTitle(noteTitle);
                    retrieveFromDb.setDescription(contentData);
                    retrieveFromDb.setDescriptionwithoutlink(descriptionWithoutLink);
                    retrieveFromDb.setFlag(flag);
                    retrieveFromDb.setUpdatedate(lastUpdate);
                    retrieveFromDb.setaDate(alarmDate);
                    retrieveFromDb.setaTime(timeText.getText().toString());
                    realm.commitTransaction();

                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Parse call
                        ParseQuery<ParseObject> getParseArchive = ParseQuery.getQuery("ParseTrashArchive");
                        // Updates the existing Parse reminder row; when none is found nothing is
                        // sent.
                        getParseArchive.whereEqualTo("id", reminderId);

                        getParseArchive.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(final List<ParseObject> list, ParseException e) {
                                if (e == null) {
                                    if (list.size() > 0) {
                                        list.get(0).put("title", noteTitle);
                                        list.get(0).put("description", contentData);
                                        list.get(0).put("descriptionwithoutlink", descriptionWithoutLink);
                                        list.get(0).put("flag",flag);
                                        list.get(0).put("updatedate", lastUpdate);
                                        list.get(0).put("aDate", alarmDate);
                                        list.get(0).put("aTime", timeText.getText().toString());

                                        list.get(0).saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e == null) {
                                                } else {
                                                    list.get(0).saveEventually();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    Log.d("ImageViewScrollTag", "Check error in retrieving trashorarchive");
                                }
                            }
                        });
                    }

                    // Update alarm
                    scheduleAlarm(retrieveFromDb.getAlarmid(), retrieveFromDb.getId());
                }
            } else {
                // Get from DB
                final RealmNote realmNote = realm.where(RealmNote.class).equalTo("id", noteId)
                        .equalTo("userlogin", LoginActivity.userLogin).findFirst();

                // The plain note being edited; its values are read before any change, since the
                // row may be deleted below.
                noteDate = realmNote.getDate();
                noteType2 = realmNote.getType();
                noteSaveIn = realmNote.getSavein();

                if (timeText.getText().toString().equals("No Time")) {

                    // Updated in place; creation date and alarm id stay as they were.
                    realm.beginTransaction();
                    realmNote.setTitle(noteTitle);
                    realmNote.setDescription(contentData);
                    realmNote.setDescriptionwithoutlink(descriptionWithoutLink);
                    realmNote.setUpdatedate(lastUpdate);
                    realmNote.setFlag(flag);
                    realm.commitTransaction();

                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Save to pending parse
                        if (pendingCount > 0) {
                            // Queued as an update ("u"); any rows already queued for the item are
                            // replaced rather than added to.
                            RealmPendingParse pendingParse = new RealmPendingParse(realmNote.getId(),"u",noteTitle,contentData, descriptionWithoutLink, flag, realmNote.getType(),
                                    realmNote.getSavein(), realmNote.getDate(), lastUpdate, "", "", "n",
                                    realmNote.getStarred(),LoginActivity.userLogin, LoginActivity.getDeviceNumber(), realmNote.getAlarmid(), "e",0);

                            realm.beginTransaction();
                            fromPendingParse.deleteAllFromRealm();
                            realm.copyToRealm(pendingParse);
                            realm.commitTransaction();
                        } else {
                            RealmPendingParse pendingParse = new RealmPendingParse(realmNote.getId(),"u",noteTitle,contentData, descriptionWithoutLink, flag, realmNote.getType(),
                                    realmNote.getSavein(), realmNote.getDate(), lastUpdate, "", "", "n",
                                    realmNote.getStarred(),LoginActivity.userLogin, LoginActivity.getDeviceNumber(), realmNote.getAlarmid(), "e",0);

                            realm.beginTransaction();
                            realm.copyToRealm(pendingParse);
                            realm.commitTransaction();
                        }

                        // Parse call
                        ParseQuery<ParseObject> parseNoteQuery = ParseQuery.getQuery("ParseNote");
                        // Parse notes are matched by ImageID, the item id.
                        parseNoteQuery.whereEqualTo("ImageID", noteId);

                        parseNoteQuery.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(final List<ParseObject> list, ParseException e) {
                                if (e == null) {
                                    if (list.size() > 0) {
                                        list.get(0).put("title", noteTitle);
                                        list.get(0).put("description", contentData);
                                        list.get(0).put("descriptionwithoutlink", descriptionWithoutLink);
                                        list.get(0).put("flag",flag);
                                        list.get(0).put("updatedate", lastUpdate);
                                        list.get(0).saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e == null) {
                                                    Log.d("offlineTest Save", "33333 exception--->" + e);
                                                } else {
                                                    list.get(0).saveEventually();
                                                }

                                            }
                                        });
                                    }
                                } else {
                                    Log.d("ImageViewScrollTag", "Check error in retrieving parsenote");
                                }
                            }
                        });
                    }
                } else {
                    // A time was set on a plain note: it becomes a RealmTrashArchive reminder
                    // ("r") with the same id and its existing alarm id.
                    RealmTrashArchive realmTrashArchive = new RealmTrashArchive(realmNote.getId(), noteTitle, contentData,
                            descriptionWithoutLink, flag, realmNote.getType(), realmNote.getSavein(),
                            realmNote.getDate(), lastUpdate, alarmDate, timeText.getText().toString(),
                            "r", realmNote.getStarred(), LoginActivity.userLogin, LoginActivity.getDeviceNumber(), realmNote.getAlarmid(), "", 0);

                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Save to pending parse
                        if (pendingCount > 0) {
                            // Queued as an add ("a") of a reminder ("r"), matching the new
                            // ParseTrashArchive row below.
                            RealmPendingParse pendingParse = new RealmPendingParse(realmNote.getId(),"a",noteTitle,contentData, descriptionWithoutLink, flag, realmNote.getType(), realmNote.getSavein(), realmNote.getDate(), lastUpdate,
                                    alarmDate, timeText.getText().toString(),"r",
                                    realmNote.getStarred() , LoginActivity.userLogin, LoginActivity.getDeviceNumber(), realmNote.getAlarmid(), "e",0);

                            realm.beginTransaction();
                            fromPendingParse.deleteAllFromRealm();
                            realm.copyToRealm(pendingParse);
                            realm.commitTransaction();
                        } else {
                            RealmPendingParse pendingParse = new RealmPendingParse(realmNote.getId(),"a",noteTitle,contentData, descriptionWithoutLink, flag, realmNote.getType(), realmNote.getSavein(), realmNote.getDate(), lastUpdate,
                                    alarmDate, timeText.getText().toString(),"r",
                                    realmNote.getStarred() , LoginActivity.userLogin, LoginActivity.getDeviceNumber(), realmNote.getAlarmid(), "e",0);

                            realm.beginTransaction();
                            realm.copyToRealm(pendingParse);
                            realm.commitTransaction();
                        }

                        // response code after saving
                        ParseObject noteArchiveTable = new ParseObject("ParseTrashArchive");
                        noteArchiveTable.put("id", realmNote.getId());
                        noteArchiveTable.put("title", noteTitle);
                        noteArchiveTable.put("description", contentData);
                        noteArchiveTable.put("descriptionwithoutlink", descriptionWithoutLink);
                        noteArchiveTable.put("flag", flag);
                        noteArchiveTable.put("type", realmNote.getType());
                        noteArchiveTable.put("savein", realmNote.getSavein());
                        noteArchiveTable.put("date", realmNote.getDate());
                        noteArchiveTable.put("updatedate", lastUpdate);
                        noteArchiveTable.put("aDate", alarmDate);
                        noteArchiveTable.put("aTime", timeText.getText().toString());
                        noteArchiveTable.put("archortra", "r");
                        noteArchiveTable.put("starred", realmNote.getStarred());
                        noteArchiveTable.put("userlogin", LoginActivity.userLogin);
                        noteArchiveTable.put("alarmid", realmNote.getAlarmid());
                        noteArchiveTable.put("reserveStr", "");
                        noteArchiveTable.put("reserveInt", 0);
                        noteArchiveTable.put("deviceid", LoginActivity.getDeviceNumber());

                        noteArchiveTable.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    Log.d("save", "save Successful");
                                } else {
                                    noteArchiveTable.saveEventually();
                                }
                            }
                        });
                    }

                    // Update alarm
                    scheduleAlarm(realmNote.getAlarmid(), realmNote.getId());

                    // Remove from db and insert into DB
                    realm.beginTransaction();
                    // realmNote is read only before this point, because a deleted managed object
                    // can no longer be read; the Parse delete below matches on noteId instead.
                    realmNote.deleteFromRealm();
                    realm.copyToRealm(realmTrashArchive);
                    realm.commitTransaction();

                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Parse call
                        ParseQuery<ParseObject> deleteQueryNote = ParseQuery.getQuery("ParseNote");
                        deleteQueryNote.whereEqualTo("ImageID", noteId);

                        deleteQueryNote.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(final List<ParseObject> list, ParseException e) {
                                if (e == null) {
                                    if (list.size() > 0) {
                                        list.get(0).deleteInBackground(new DeleteCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e == null) {
                                                    Log.d("Imageviewscrolltag", "Deleted");
                                                } else {
                                                    list.get(0).deleteEventually();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    Log.d("Imageviewscrolltag2", "Deleted");
                                }
                            }
                        });
                    }
                }
            }
            // After any edit the note's images are rewritten: on Parse and in Realm outside FREE,
            // in Realm only in FREE.
            queryParseImages(latestId);
        } else {
            // save as new entry

            // Get max alarm
            RealmResults<RealmNote> numberOfRows = realm.where(RealmNote.class)
                    .equalTo("deviceid", LoginActivity.getDeviceNumber()).findAll();

            RealmResults<RealmTrashArchive> numberOfRows2 = realm.where(RealmTrashArchive.class)
                    .equalTo("deviceid", LoginActivity.getDeviceNumber()).findAll();

            // New alarm ids continue from the highest alarmid among this device's notes and
            // reminders. Example: a note maximum of 7 and a reminder maximum of 12 give 8 and 13,
            // so 13.
            alarmId = 0;
            int maxAlarm = 1, maxAlarm2 = 1;
            if (numberOfRows.size() != 0) {
                Number maxNoteAlarm = realm.where(RealmNote.class).equalTo("deviceid", LoginActivity.getDeviceNumber())
                        .max("alarmid");
                maxAlarm = maxNoteAlarm.intValue();
                maxAlarm++;
            }
            if (numberOfRows2.size() != 0) {
                Number maxArchiveAlarm = realm.where(RealmTrashArchive.class)
                        .equalTo("deviceid", LoginActivity.getDeviceNumber()).max("alarmid");
                maxAlarm2 = maxArchiveAlarm.intValue();
                maxAlarm2++;
            }

            // With no rows, device 1 starts at 1 and device n at 200000 * (n - 1), so device 3
            // starts at 400000.
            if (maxAlarm == 1 && maxAlarm2 == 1) {
                int deviceNumber = LoginActivity.getDeviceNumber();
                if (deviceNumber == 1) {
                    alarmId = 1;
                } else {
                    int defaultNum = 200000;
                    int countNum = LoginActivity.getDeviceNumber();
                    alarmId = (defaultNum * countNum) - defaultNum;
                }
            } else {
                alarmId = Math.max(maxAlarm, maxAlarm2);
            }

            // Generate random item id
            Random gen = new Random();
            // The five random terms add between 5 and 1195 to the timestamp.
            int n = gen.nextInt(199) + 1;
            int n1 = gen.nextInt(299) + 1;
            int n2 = gen.nextInt(199) + 1;
            int n3 = gen.nextInt(299) + 1;
            int n4 = gen.nextInt(199) + 1;

            itemId = lastUpdate + n + n1 + n2 + n3 + n4;

            // New note: type viewMode and storage defaultSaveIn, with creation and update date
            // both lastUpdate.
            if (timeText.getText().toString().equals("No Time")) {
                archiveFlag = "n";
                // Insert into DB
                RealmNote realmNote = new RealmNote(itemId, noteTitle, contentData, descriptionWithoutLink, flag, viewMode, defaultSaveIn,
                        lastUpdate, lastUpdate, "", "", "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(),
                        alarmId, "", 0);

                realm.beginTransaction();
                realm.copyToRealm(realmNote);
                realm.commitTransaction();

                if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                    // Save to pending parse
                    RealmPendingParse realmPendingParse = new RealmPendingParse(itemId, "a", noteTitle, contentData, descriptionWithoutLink, flag,
                            viewMode, defaultSaveIn, lastUpdate, lastUpdate, "", "", archiveFlag, "",
                            LoginActivity.userLogin, LoginActivity.getDeviceNumber(), alarmId, "", 0);

                    // Outside FREE each new item also gets a pending-queue row, which
                    // uploadNoteImages deletes once the ImageHolder saves.
                    realm.beginTransaction();
                    realm.copyToRealm(realmPendingParse);
                    realm.commitTransaction();

                    Log.d("save", "save11111");

                    // response code after saving
                    final ParseObject noteTable = new ParseObject("ParseNote");
                    noteTable.put("ImageID", itemId);
                    noteTable.put("title", noteTitle);
                    noteTable.put("description", contentData);
                    noteTable.put("descriptionwithoutlink", descriptionWithoutLink);
                    noteTable.put("flag", flag);
                    noteTable.put("type", viewMode);
                    noteTable.put("savein", defaultSaveIn);
                    noteTable.put("date", lastUpdate);
                    noteTable.put("updatedate", lastUpdate);
                    noteTable.put("aDate", "");
                    noteTable.put("aTime", "");
                    noteTable.put("starred", "");
                    noteTable.put("userlogin", LoginActivity.userLogin);
                    noteTable.put("alarmid", alarmId);
                    noteTable.put("reserveStr", "");
                    noteTable.put("reserveInt", 0);
                    noteTable.put("deviceid", LoginActivity.getDeviceNumber());

                    noteTable.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                Log.d("save", "save Successful");
                            } else {
                                Log.d("save", "save not Successful" );
                                noteTable.saveEventually();
                            }
                        }
                    });
                }
            } else {
                // New reminder: the alarm is scheduled from the picked fields before the row is
                // stored.
                archiveFlag = "r";
                // Insert into DB
                RealmTrashArchive realmTrashArchive = new RealmTrashArchive(itemId, noteTitle, contentData,
                        descriptionWithoutLink, flag, viewMode, defaultSaveIn, lastUpdate, lastUpdate, alarmDate,
                        timeText.getText().toString(), "r", "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(), alarmId, "", 0);

                // Start Alarm
                scheduleAlarm(alarmId, itemId);

                realm.beginTransaction();
                realm.copyToRealm(realmTrashArchive);
                realm.commitTransaction();

                if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                    // Save to pending parse
                    RealmPendingParse realmPendingParse = new RealmPendingParse(itemId, "a",
                            noteTitle, contentData, descriptionWithoutLink, flag, viewMode, defaultSaveIn, lastUpdate, lastUpdate, alarmDate,
                            timeText.getText().toString(), archiveFlag, "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(),
                            alarmId, "", 0);

                    realm.beginTransaction();
                    realm.copyToRealm(realmPendingParse);
                    realm.commitTransaction();

                    // Parse code
                    ParseObject noteArchiveTable = new ParseObject("ParseTrashArchive");
                    noteArchiveTable.put("id", itemId);
                    noteArchiveTable.put("title", noteTitle);
                    noteArchiveTable.put("description", contentData);
                    noteArchiveTable.put("descriptionwithoutlink", descriptionWithoutLink);
                    noteArchiveTable.put("flag", flag);
                    noteArchiveTable.put("type", viewMode);
                    noteArchiveTable.put("savein", defaultSaveIn);
                    noteArchiveTable.put("date", lastUpdate);
                    noteArchiveTable.put("updatedate", lastUpdate);
                    noteArchiveTable.put("aDate", alarmDate);
                    noteArchiveTable.put("aTime", timeText.getText().toString());
                    noteArchiveTable.put("archortra", "r");
                    noteArchiveTable.put("starred", "");
                    noteArchiveTable.put("userlogin", LoginActivity.userLogin);
                    noteArchiveTable.put("reserveStr", "");
                    noteArchiveTable.put("reserveInt", 0);
                    noteArchiveTable.put("alarmid", alarmId);
                    noteArchiveTable.put("deviceid", LoginActivity.getDeviceNumber());

                    noteArchiveTable.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                Log.d("save", "save Successful");
                            } else {
                                noteArchiveTable.saveEventually();
                            }
                        }
                    });
                }
            }

            // Images of the new item
            if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
                // New items store their image bytes keyed by itemId; FREE builds keep them on the
                // device only, others also upload them to Parse.
                saveImagesLocally(itemId);
            } else {
                // upload to Parse and store locally
                uploadNoteImages(itemId);
            }
        }
        realm.close();
        // Every save ends by leaving the screen, back to the list the item came from.
        navigateToSource();
    }

    /**
     * Path to ParseFile pairs of the note's existing ImageHolder, so syncNoteImages can reuse
     * uploaded files instead of uploading them again.
     */
    private Map<String, ParseFile> parseFileMap;
    /**
     * Image tags of the entries being saved, in order; rebuilt on every save press.
     */
    ArrayList<String> imageTags;
    LinearLayout imageLayout;
    LinearLayout textLayout;
    ContentValues contentValues;
    int imageMode = 2;
    String noteType1 = "";
    private boolean dropboxClientReady = false;

    /**
     * FREE variant: stores one RealmImage per tag, numbered from 1 in tag order, all in one
     * transaction, with the bytes from imageCache.
     */
    private void saveImagesLocally(long notid) {
        int imno = 0;
        Realm realmImages = Realm.getDefaultInstance();
        realmImages.beginTransaction();
        for (String s : imageTags) {
            imno = imno + 1;
            realmImages.copyToRealm(new RealmImage(notid, imno, s, imageCache.get(s), viewMode, defaultSaveIn, LoginActivity.userLogin, lastUpdate, lastUpdate, LoginActivity.getDeviceNumber(), 0, ""));
        }
        realmImages.commitTransaction();
        realmImages.close();
    }

    /**
     * Non-FREE new items: each tag's bytes become a ParseFile saved in the background and a
     * RealmImage numbered from 1; an ImageHolder then lists the files and paths for the note. Once
     * it saves, the note's pending-queue rows are deleted.
     */
    public void uploadNoteImages(final long notid) {
        int imno = 0;

        Realm realmImages = Realm.getDefaultInstance();
        realmImages.beginTransaction();
        // The transaction stays open while the files are queued; the holder is filled only after
        // the loop.
        ArrayList<ParseFile> parseimages = new ArrayList<>();
        final ParseObject imageObject = new ParseObject("ImageHolder");
        for (String s : imageTags) {
            imno = imno + 1;
            // Every file carries the same name; the holder tells them apart by list position,
            // paired with imagepatharray.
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
            realmImages.copyToRealm(new RealmImage(notid, imno, s, imageCache.get(s), viewMode, defaultSaveIn, LoginActivity.userLogin, lastUpdate, lastUpdate, LoginActivity.getDeviceNumber(), 0, ""));
        }

        realmImages.commitTransaction();
        realmImages.close();

        imageObject.addAll("mediaFiles", parseimages);
        imageObject.put("NoteID", String.valueOf(notid));
        // ImageNo holds the note id as a number, while NoteID holds it as a string.
        imageObject.put("ImageNo", notid);
        imageObject.put("NoteList", viewMode);
        imageObject.put("updateDate", lastUpdate);
        imageObject.put("trashorarchive", "na");
        imageObject.addAll("imagepatharray", imageTags);
        imageObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    // Errors are only logged.
                    if (e.getMessage().equals("java.lang.IllegalStateException: Unable to encode an unsaved ParseFile.")) {
                        Log.d("save--->excep3", "");
                    }
                } else if (e == null) {
                    Realm realm = Realm.getDefaultInstance();
                    RealmResults<RealmPendingParse> pendingRows = realm.where(RealmPendingParse.class).equalTo("userlogin", LoginActivity.userLogin).equalTo("id", notid).findAll();
                    realm.beginTransaction();
                    pendingRows.deleteAllFromRealm();
                    realm.commitTransaction();
                    realm.close();
                }
            }
        });
    }

    /**
     * Finds the note's ImageHolder and passes "gt0" (found), "eq0" (none) or "exc" (query failed)
     * to syncNoteImages; FREE builds refresh the local rows only.
     */
    public void queryParseImages(final Long notekey) {
        if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("ImageHolder");
            query.whereEqualTo("NoteID", String.valueOf(notekey));
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> parseObject, ParseException e) {

                    if (e == null) {
                        if (parseObject.size() > 0) {
                            previousImageHolder = parseObject.get(0);
                            // imagepatharray and mediaFiles are parallel lists, so index i pairs a
                            // path with its file.
                            imagePaths = parseObject.get(0).getList("imagepatharray");
                            parseFiles = parseObject.get(0).getList("mediaFiles");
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
     * Rewrites the note's RealmImage rows from imageTags in one transaction, taking bytes from
     * imageCache and then cachedImageBytes. A tag with neither is skipped but still uses its
     * number: tags A, B and C with B missing give rows 1 and 3. The toast comes after the commit.
     */
    private void refreshLocalImages(Long notekey) {
        int imno = 0;
        Realm db = Realm.getDefaultInstance();
        RealmResults<RealmImage> realmImageRemovall = db.where(RealmImage.class).equalTo("userlogin", LoginActivity.userLogin).equalTo("id", notekey).findAll();
        db.beginTransaction();
        // The old rows go first: the query's results would also match the rows added below.
        realmImageRemovall.deleteAllFromRealm();
        boolean fileerror = false;
        for (String s : imageTags) {
            imno = imno + 1;
            if (imageCache.get(s) != null) {
                db.copyToRealm(new RealmImage(notekey, imno, s, imageCache.get(s), noteType2, noteSaveIn, LoginActivity.userLogin, noteDate, lastUpdate, LoginActivity.getDeviceNumber(), 0, ""));
            } else if (cachedImageBytes.get(s) != null) {
                db.copyToRealm(new RealmImage(notekey, imno, s, cachedImageBytes.get(s), noteType2, noteSaveIn, LoginActivity.userLogin, noteDate, lastUpdate, LoginActivity.getDeviceNumber(), 0, ""));
            } else {
                fileerror = true;
            }
        }
        db.commitTransaction();
        db.close();
        if (fileerror) {
            Toast.makeText(getApplicationContext(), "Something messed up with this note. Might experience issue with this note", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rewrites the note's local image rows from imageTags and, unless queryResult is "exc", saves a
     * new ImageHolder that replaces the one found by queryParseImages. "gt0" and "eq0" behave the
     * same here; only "exc" skips every upload and the holder save.
     */
    public void syncNoteImages(final Long notekey, String queryResult) {

        // imno numbers the tags from 1 and names new uploads mediaFiles_imno.png.
        int imno = 0;
        final ParseObject imageObject = new ParseObject("ImageHolder");

        // Bytes of the note's current local rows, keyed by path.
        Map<String, byte[]> storedBytes = new HashMap<>();

        Realm db = Realm.getDefaultInstance();
        db.beginTransaction();
        ArrayList<ParseFile> parseimages = new ArrayList<>();
        RealmResults<RealmImage> realmImageRemovall = db.where(RealmImage.class).equalTo("userlogin", LoginActivity.userLogin).equalTo("id", notekey).findAll().sort("imageno", Sort.ASCENDING);
        // Falls back to the bytes already stored locally for this note. They are read before the
        // old rows go, and those go first: the query's results would also match the rows added below.
        for (RealmImage realmImage : realmImageRemovall) {
            storedBytes.put(realmImage.getRealmimagepath(), realmImage.getRealmimagebytearray());
        }
        realmImageRemovall.deleteAllFromRealm();
        for (String s : imageTags) {

            imno = imno + 1;
            // Already on Parse: the existing file is reused, and the local row is rewritten only
            // when imageCache holds its bytes.
            if (parseFileMap.get(s) != null) {
                parseimages.add(parseFileMap.get(s));
                if (imageCache.get(s) != null) {
                    db.copyToRealm(new RealmImage(notekey, imno, s, imageCache.get(s), noteType2, noteSaveIn, LoginActivity.userLogin, noteDate, lastUpdate, LoginActivity.getDeviceNumber(), 0, ""));
                }
            } else {
                // New bytes: uploaded unless the query failed, and stored locally either way.
                if (imageCache.get(s) != null) {
                    if (!queryResult.equals("exc")) {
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
                    db.copyToRealm(new RealmImage(notekey, imno, s, imageCache.get(s), noteType2, noteSaveIn, LoginActivity.userLogin, noteDate, lastUpdate, LoginActivity.getDeviceNumber(), 0, ""));
                } else {
                    // No cached bytes: the bytes read from the old local rows are used.
                    if (storedBytes.get(s) != null) {

                        if (!queryResult.equals("exc")) {
                            final ParseFile parseFile2 = new ParseFile("mediaFiles_" + imno + ".png", storedBytes.get(s));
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
                        db.copyToRealm(new RealmImage(notekey, imno, s, storedBytes.get(s), noteType2, noteSaveIn, LoginActivity.userLogin, noteDate, lastUpdate, LoginActivity.getDeviceNumber(), 0, ""));
                    }
                }
            }
        }
        db.commitTransaction();
        db.close();

        // A failed query skips the new holder, so the old holder stays as it was.
        if (!queryResult.equals("exc")) {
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
                    // On failure both the new holder's save and the old holder's deletion are
                    // queued with the eventually calls.
                    if (e != null) {

                        imageObject.saveEventually();

                        if (previousImageHolder != null) {
                            previousImageHolder.deleteEventually();
                        }

                    } else {
                        // On success the note's pending-queue rows are cleared and the old holder
                        // deleted, with a queued retry if that delete fails.
                        Realm realm = Realm.getDefaultInstance();
                        RealmResults<RealmPendingParse> pendingRows = realm.where(RealmPendingParse.class).equalTo("userlogin", LoginActivity.userLogin).equalTo("id", notekey).findAll();
                        realm.beginTransaction();
                        pendingRows.deleteAllFromRealm();
                        realm.commitTransaction();
                        realm.close();

                        if (previousImageHolder != null) {
                            previousImageHolder.deleteInBackground(new DeleteCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e != null) {
                                        previousImageHolder.deleteEventually();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }

    }

    /**
     * Sets up Dropbox and Drive each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs1 = getSharedPreferences("dropbox-path", Context.MODE_PRIVATE);
        String accessPath = prefs1.getString("access-path", null);
        if (accessPath != null) {
            Log.d("accesspath", accessPath);
        }
        SharedPreferences prefs = getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
        String accessidtoken = prefs.getString("access-token", null);
        // A missing stored token is taken from the Dropbox auth result and persisted, so later
        // resumes use the stored one. dropboxClientReady becomes true whenever a Dropbox client is set up.
        if (accessidtoken == null) {
            String token = Auth.getOAuth2Token();
            if (token != null) {
                prefs.edit().putString("access-token", token).apply();
                dropboxClientReady = true;
                initDropbox(token);
            }
        } else {
            dropboxClientReady = true;
            initDropbox(accessidtoken);
        }
        // The Drive client is built once per instance, with file and app-folder scopes and this
        // activity as its callbacks.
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

    /**
     * Initialises the shared Dropbox client and both Picasso holders with it, and keeps the
     * Picasso used for thumbnails.
     */
    private void initDropbox(String accessToken) {
        DropboxClientHolder.initClient(accessToken);
        PicassoHolder.initPicasso(getApplicationContext(), DropboxClientHolder.getClient());
        DropboxPicassoHolder.init(getApplicationContext(), DropboxClientHolder.getClient());
        imageLoader = PicassoHolder.getPicasso();
    }

    /**
     * Uploads one image to the chosen Dropbox folder behind a spinner. On success the stored path
     * is written to the "image-path1" preferences, read back and appended to contentData with the
     * current tag, then saveItem runs; on error only a toast is shown. Example entry:
     * "/folder/a.jpg-@-", the tag, then the separator token.
     */
    private void uploadToDropbox(String imagePath) {
        SharedPreferences prefs1 = getSharedPreferences("dropbox-path", Context.MODE_PRIVATE);
        dropboxPath = prefs1.getString("access-path", null);
        if (dropboxPath == null) {
            Toast.makeText(this, "Please select path for DropBox in Settings or choose different storage", Toast.LENGTH_SHORT).show();

        } else {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(false);
            dialog.setMessage("Uploading to Dropbox. Please wait...");
            dialog.show();
            new DropboxUploadTask(ImageViewScroll.this, DropboxClientHolder.getClient(), new DropboxUploadTask.Callback() {
                @Override
                public void onUploadComplete(FileMetadata result) {
                    dialog.dismiss();
                    Toast.makeText(ImageViewScroll.this, "Upload Complete!", Toast.LENGTH_SHORT).show();

                    SharedPreferences pref = getSharedPreferences("image-path1", Context.MODE_PRIVATE);
                    // clear is committed before the new value is applied; apply updates the
                    // in-memory value at once, so the read that follows sees it.
                    pref.edit().clear().commit();
                    pref.edit().putString("image-path1", result.getPathLower()).apply();
                    String uploadedPath = pref.getString("image-path1", null);
                    contentData = contentData + uploadedPath + "-@-";
                    contentData = contentData + imageTag + "y2t4qm5az6d7q";
                    imageTags.add(imageTag);
                    saveItem();
                }

                @Override
                public void onError(Exception e) {
                    dialog.dismiss();

                    Toast.makeText(ImageViewScroll.this, "An error has occurred", Toast.LENGTH_SHORT).show();
                }
            }).execute(imagePath, dropboxPath);
        }
    }

    /**
     * True when a Google account is ready for Drive. A stored folder email different from the
     * session name replaces it. With no name, a known account is used or the picker is launched
     * and false returned; with a name, a selected account must exist or the picker is launched.
     */
    private boolean ensureGoogleAccount() {
        String userName = UserSession.AccountHelper.getAccountName();
        if (userName != null) {
            if (userName.equals(alternateEmail)) {
                Log.d("hghghghgh", userName);
            } else {
                userName = alternateEmail;
            }

        }
        Account account = UserSession.AccountHelper.getAccount(true);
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
            if (appAccount == null) {
                pickGoogleAccount();
                return false;
            }
        }
        return true;
    }

    /**
     * Launches the Google account chooser under request code 10 and returns the account known
     * before choosing, which may be null; the choice itself arrives in onActivityResult.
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

    /**
     * Shows the Play services error dialog for the given error and request code through the
     * framework fragment manager.
     */
    private void showErrorDialog(int code, int REQUEST_CODE_RESOLUTION) {
        Bundle b = new Bundle();
        b.putInt("dialog_error", code);
        b.putInt("request_code", REQUEST_CODE_RESOLUTION);
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
        errorDialogFragment.setArguments(b);
        errorDialogFragment.show(getFragmentManager(), "dialog_error");
    }

    /**
     * Play services check: a resolvable problem shows a dialog answered under request code 30, any
     * other closes the screen, and both return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int code = apiAvailability.isGooglePlayServicesAvailable(this);
        if (code != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(code)) {
                int REQUEST_CODE_RESOLUTION = 30;
                showErrorDialog(code, REQUEST_CODE_RESOLUTION);
            } else finish();
            return false;
        }
        return true;
    }

    /**
     * Sends the current image to Drive. Drive is initialised with the folder email or the session
     * account, then a background thread waits one second, shrinks imagePath per the cloud quality
     * setting and uploads it as fileName. Meanwhile the entry "fileName-@-tag" is appended and
     * saveItem runs without waiting for the upload.
     */
    private void uploadCapturedImage() {

        UserSession.init(currentActivity);
        if (checkPlayServices()) {
            Log.d("Alex checkPlaySe", "0.1");
        }
        if (ensureGoogleAccount()) {
            Log.d("Alex checkUser", "0.1");
        }
        if (checkPlayServices() && ensureGoogleAccount()) {

            if (driveConnectPending) {
                DriveHelper.init(this, alternateEmail);
            } else {
                DriveHelper.init(this, UserSession.AccountHelper.getAccountName());
            }
            DriveHelper.connect(true);

        }

        if (savedState != null) {
            cloudKey = savedState.getString("tmp_file_name");

        }
        // The same name later lets loadImages find the file on Drive, since it searches by name.
        final String fileName = "note_" + UserSession.getTimestamp(null) + ".jpg";
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // imagePath is read when the thread runs, one second after this call.
                    Thread.sleep(1000);
                    String fileused = "";
                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        SharedPreferences prefs2 = getSharedPreferences("CloudQualityPreference", Context.MODE_PRIVATE);
                        String quality = prefs2.getString("cloudquality", "null");
                        // "High" quality allows 3000 by 2600; every other case 2000 by 1800.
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
                            fileName, "image/jpeg", UserSession.readFile(file), getApplicationContext());

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

        contentData = contentData + fileName + "-@-";
        contentData = contentData + imageTag + "y2t4qm5az6d7q";
        imageTags.add(imageTag);
        saveItem();

    }

    /**
     * Returns a path to upload: a scaled, EXIF-rotated JPEG in TMMFOLDER when the decoded bitmap
     * exceeds maxWidth by maxHeight, otherwise the original path. Any failure also returns the original path.
     */
    private String resizeImage(String filePath, int maxWidth, int maxHeight) {
        String resultPath = null;
        {
            int MAX_IMG_WIDTH = maxWidth;

            int MAX_IMG_HEIGHT = maxHeight;

            try {

                Bitmap sampledBitmap = BitmapScaler.decodeSampledFile(filePath, MAX_IMG_WIDTH, MAX_IMG_HEIGHT, BitmapScaler.ScaleType.FIT);

                // Only an image still larger than the limits after sampled decoding is scaled,
                // rotated and written; otherwise the original path is used.
                if (sampledBitmap.getWidth() > MAX_IMG_WIDTH || sampledBitmap.getHeight() > MAX_IMG_HEIGHT) {
                    Bitmap bitmap = BitmapScaler.scaleBitmap(sampledBitmap, MAX_IMG_WIDTH, MAX_IMG_HEIGHT, BitmapScaler.ScaleType.FIT);
                    String extstoragedir = Environment.getExternalStorageDirectory().toString();
                    File fileP = new File(extstoragedir + "/TMMFOLDER");
                    if (!fileP.exists()) {
                        fileP.mkdir();
                    }

                    Matrix matrix = getExifMatrix(filePath);

                    FileOutputStream out = null;

                    // The file name is fixed, so each resize overwrites the previous result.
                    File file = new File(fileP.getAbsolutePath(), "tmp.png");

                    // The written file is used only once it is complete; a failed write leaves
                    // the original path
                    try {
                        try {

                            out = new FileOutputStream(file);

                            // Applies the EXIF matrix while copying, so the uploaded JPEG is
                            // upright.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                            // Use the compress method on the BitMap object to write image to the OutputStream
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);

                            out.flush();
                            out.close();
                            // Set only after the stream is flushed and closed.
                            resultPath = file.getAbsolutePath();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bitmap.recycle();
                    } catch (Throwable ignored) {
                    }
                } else {
                    resultPath = filePath;
                    sampledBitmap.recycle();

                }

            } catch (Throwable t) {
                // Any failure, including running out of memory, keeps the original path.
                resultPath = filePath;
            }

            if (resultPath == null) {
                resultPath = filePath;
            }

            return resultPath;
        }
    }

    long timeMillis;
    private int loaderThreadIndex = 0;

    /**
     * Builds the matrix that turns an image upright from its EXIF orientation. A missing tag makes
     * parseInt fail, which is treated as normal orientation.
     */
    public Matrix getExifMatrix(String filepath) {
        Matrix matrix = new Matrix();
        ExifInterface exif;
        int orientation;
        try {
            exif = new ExifInterface(filepath);
            orientation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
        } catch (IOException e) {
            e.printStackTrace();
            orientation = ExifInterface.ORIENTATION_NORMAL;
        } catch (NumberFormatException e) {
            // No orientation tag present
            orientation = ExifInterface.ORIENTATION_NORMAL;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                // Do nothing. The original image is fine.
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
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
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
            default:
                break;
        }
        return matrix;
    }

    /**
     * Sets the alarm for an item unless the time text is "No Time".
     */
    private void scheduleAlarm(int storedId, Long id)
    {
        String timeString = timeText.getText().toString();
        if (!(timeString.equals("No Time")))
        {
            Calendar cal = getPickedCalendar();
            setAlarm(cal, storedId, id);
        }

    }

    /**
     * Combines the picked fields with today's clock; a moment not after now moves one day forward.
     * Picking 08:00 today at 09:00 gives 08:00 tomorrow, and an older date also moves by only one
     * day.
     */
    private Calendar getPickedCalendar()
    {
        Calendar now = Calendar.getInstance();
        Calendar setcal = (Calendar)now.clone();
        setcal.set(Calendar.MONTH, pickedMonth);
        setcal.set(Calendar.YEAR, pickedYear);
        setcal.set(Calendar.DAY_OF_MONTH, pickedDay);
        setcal.set(Calendar.HOUR_OF_DAY, pickedHour);
        setcal.set(Calendar.MINUTE, pickedMinute);
        setcal.set(Calendar.SECOND, pickedSecond);
        // Milliseconds are zeroed so the comparison and trigger time use whole seconds.
        setcal.set(Calendar.MILLISECOND, 0);
        if(setcal.compareTo(now) <= 0){
            // Today Set time passed, count to tomorrow
            setcal.add(Calendar.DATE, 1);
        }
        return  setcal;
    }
    /**
     * Schedules a one-shot RTC_WAKEUP broadcast to AlarmReceiver carrying the item id as the
     * "alexid" string extra. The request code is the alarm id, and FLAG_CANCEL_CURRENT cancels any
     * earlier PendingIntent with it, so rescheduling replaces the old alarm.
     */
    private void setAlarm(Calendar targetCalendar, int storedId, Long id)
    {
        // getting the alarmManager instance
        AlarmManager alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("alexid",""+id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), storedId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis(), pendingIntent);
    }
    /**
     * Hides the overlay and returns to the launching list: trash, then archive, then edited
     * reminder ("today" when opened from the edit source), then the NotesActivity tab for the note
     * type. A reminder opened read-only, with hasReminder false, starts nothing here. Non-FREE
     * archive views with no logged-in user go to the login screen.
     */
    private void navigateToSource()
    {
        showProgress(false);
        if(trashId!=0)
        {
            Intent intent=new Intent(ImageViewScroll.this,GuilRecycle.class);
            Bundle ext = new Bundle();
            ext.putString("archortrash","trash");
            if(launchSource.equals(""))
            {
                launchSource = "0";
            }
            ext.putString("source",launchSource);
            intent.putExtras(ext);
            startActivity(intent);
            finish();
        }
        else if(archiveId!=0)
        {
            if(AppConfig.buildVariant == AppConfig.BuildVariant.FREE)
            {
                Intent intent=new Intent(ImageViewScroll.this,GuilRecycle.class);
                Bundle ext = new Bundle();
                ext.putString("archortrash","arch");
                if(launchSource.equals(""))
                {
                    launchSource = "0";
                }
                ext.putString("source",launchSource);
                intent.putExtras(ext);
                startActivity(intent);
                finish();
            }
            else
            {
                if(!LoginActivity.userLogin.equals(""))
                {
                    Intent intent=new Intent(ImageViewScroll.this,GuilRecycle.class);
                    Bundle ext = new Bundle();
                    ext.putString("archortrash","arch");
                    if(launchSource.equals(""))
                    {
                        launchSource = "0";
                    }
                    ext.putString("source",launchSource);
                    intent.putExtras(ext);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    startActivity(new Intent(ImageViewScroll.this,LoginActivity.class));
                    finish();
                }
            }
        }
        else if(reminderId!=0)
        {
            if(hasReminder)
            {
                Intent intent=new Intent(ImageViewScroll.this,GuilRecycle.class);
                Bundle ext = new Bundle();
                if(hasEditSource)
                {
                    ext.putString("archortrash","today");
                }
                else
                {
                    ext.putString("archortrash","reminder");
                }
                if(launchSource.equals(""))
                {
                    launchSource = "0";
                }
                ext.putString("source",launchSource);
                intent.putExtras(ext);
                startActivity(intent);
                finish();
            }
        }
        else if(viewMode.equals("n"))
        {
            Intent i=new Intent(ImageViewScroll.this,NotesActivity.class);
            i.putExtra("viewpagerselect","0");
            startActivity(i);
            finish();
        }
        else if(viewMode.equals("l"))
        {
            Intent i=new Intent(ImageViewScroll.this,NotesActivity.class);
            i.putExtra("viewpagerselect","1");
            startActivity(i);
            finish();
        }
        else if(viewMode.equals("c"))
        {
            Intent i=new Intent(ImageViewScroll.this,NotesActivity.class);
            i.putExtra("viewpagerselect","2");
            startActivity(i);
            finish();
        }
        else if(viewMode.equals("d"))
        {
            Intent i=new Intent(ImageViewScroll.this,NotesActivity.class);
            i.putExtra("viewpagerselect","3");
            startActivity(i);
            finish();
        }
        else
        {
            startActivity(new Intent(ImageViewScroll.this,MainActivity.class));
            finish();
        }
    }

    /**
     * Starts one background loader per call and stores it in loaderThreads at loaderThreadIndex,
     * then moves the index on. The array must have room for every call made during the activity's
     * life.
     */
    public void loadImages(final String query, final ImageView imageView, final String side, Boolean pollUntilFound)
    {
        UserSession.init(currentActivity);
        // Drive is initialised and connected only when Play services and an account are both
        // ready.
        if(checkPlayServices() && ensureGoogleAccount())
        {
            Log.d("Robiiiin Counterr",UserSession.AccountHelper.getAccountName()+ " email check");
            if(driveConnectPending)
            {
                DriveHelper.init(this, alternateEmail);
            }
            else
            {
                DriveHelper.init(this, UserSession.AccountHelper.getAccountName());
            }
            DriveHelper.connect(true);
        }


        final int gridStatus;
        if(side.equals("front"))
        {
            gridStatus = (int)(screenWidth*0.2);
        }
        else
        {
            gridStatus = (int)(screenWidth*0.2);
        }
        // With pollUntilFound the loaders poll until the file is found; onDestroy stops them.
        keepPolling = pollUntilFound;
        loaderThreads[loaderThreadIndex] = new Thread(new Runnable() {
            @Override
            public void run() {
                // Poll until the image is found and downloaded
                do {
                    // Looks up files by name in the Drive folder; only the first match is
                    // downloaded.
                    ArrayList<DriveHelper.DriveFile> list = DriveHelper.findFiles(PreferenceStore.getDriveId(getApplicationContext()), query, "image/jpeg");
                if (list.size() > 0) {
                    final byte[] bArray = DriveHelper.downloadFile(list.get(0).id, 0);

                    if (bArray != null) {
                        // isStarted is true only between onStart and onStop. Outside that window,
                        // downloaded data is dropped rather than pushed into views.
                        if (isStarted) {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Bitmap bitmap = BitmapFactory
                                                .decodeByteArray(
                                                        bArray,
                                                        0,
                                                        bArray.length);
                                        imageView.setImageBitmap(bitmap);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("Robiiin NotActive","Robiiin NotActive");
                        }
                    }

                    // keepPolling is a shared field. Clearing it ends this loop after the current
                    // pass, and any other loader thread stops after its next check.
                    keepPolling = false;

                } else {
                    if (isStarted) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageResource(R.drawable.ic_loading);
                            }
                        });
                    } else {
                        Log.d("Robiiin NotActive","Robiiin NotActive");
                    }
                    // Not found: the placeholder shows a loading icon and the thread waits 500 ms
                    // before the next pass, or stops after this pass when keepPolling is false.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }while(keepPolling);
            }
        });
        // Started right away; the index moves on so the next call uses a new slot.
        loaderThreads[loaderThreadIndex].start();
        loaderThreadIndex++;
    }

    @Override
    public void onStart() {
        super.onStart();
        // isStarted gates UI updates from the Drive loader threads.
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("hahaha","onDesstroy");
        // Clearing isStarted keeps loader threads that are still running from touching this
        // activity's views, and clearing keepPolling ends their polling.
        isStarted = false;
        keepPolling = false;
        // Recycles every bitmap collected in the static list.
        for(Bitmap bitmap:bitmapList)
        {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        // Only a request to the runtime to collect garbage.
        Runtime.getRuntime().gc();

    }

    /**
     * Connection callbacks required by the interface; no action is taken on connect or suspend.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }
    /**
     * On the first failure a resolution is started under request code 20 if one exists, otherwise
     * the screen closes.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        if (!awaitingResult) {
            if (result.hasResolution())
            {
                try
                {
                    awaitingResult = true;
                    result.startResolutionForResult(this, 20);
                } catch (IntentSender.SendIntentException e)
                {
                    e.printStackTrace();
                    finish();
                }
            }
            else
            {
                finish();
            }
        } else if (!result.hasResolution()) {
            // While a resolution is pending, a failure shows the localized error dialog or
            // retries with request code 1.
            GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(), 0).show();
            return;
        } else {
            try {
                result.startResolutionForResult(this, 1);
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }
    /**
     * Back always goes to MainActivity, unlike the exit button, which returns to the launching
     * list; unsaved changes are confirmed first.
     */
    @Override
    public void onBackPressed()
    {
        if(hasPendingChanges||checkListEdited)
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("Exit");
            builder.setIcon(R.drawable.ic_warning);
            builder.setMessage("Do you really wanna exit?");
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(ImageViewScroll.this,MainActivity.class));
                    finish();
                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        else
        {
            startActivity(new Intent(ImageViewScroll.this,MainActivity.class));
            finish();
        }
    }
    /**
     * true shows the progress overlay and hides the controls; false brings the controls back.
     */
    private void showProgress(final boolean show) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            int animationDuration = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            // Visibility is set before the fade and again when it ends, so the end state matches
            // show.
            controlsLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            controlsLayout.animate()
                    .setDuration(animationDuration)
                    .alpha(show ? 0 : 1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            controlsLayout.setVisibility(show ? View.GONE : View.VISIBLE);
                        }
                    });

            overlayView.setVisibility(show ? View.VISIBLE : View.GONE);
            overlayView.animate()
                    .setDuration(animationDuration)
                    .alpha(show ? 1 : 0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            overlayView.setVisibility(show ? View.VISIBLE : View.GONE);
                        }
                    });
        } else {
            // Older versions switch visibility without animation.
            overlayView.setVisibility(show ? View.VISIBLE : View.GONE);
            controlsLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
    /**
     * Time dialog opened after a date is chosen; it starts at the current time and follows the
     * device's 12 or 24 hour setting.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
    {
        private int hour,minute;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            final Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        }
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            // Zero-pads to HH:mm: 9 and 5 give "09:05", 14 and 30 give "14:30". saveItem stores
            // this text as the alarm time.
            if(hourOfDay<10)
            {
                if(minute<10)
                {
                    timeText.setText("0"+hourOfDay + ":0" + minute);
                }
                else
                {
                    timeText.setText("0"+hourOfDay + ":" + minute);
                }
            }
            else
            {
                if(minute<10)
                {
                    timeText.setText(hourOfDay + ":0" + minute);
                }
                else
                {
                    timeText.setText(hourOfDay + ":" + minute);
                }
            }
            pickedHour = hourOfDay;
            pickedMinute = minute;
            pickedSecond = 0;
            // Full opacity shows that a date and time are set.
            deleteDateButton.setAlpha(1f);
        }
    }
    /**
     * Date dialog starting today. The shown date omits the year within the current year, while
     * alarmDate always gets the zero-padded "dd MM yyyy" form. Choosing a date opens the time
     * dialog.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        private int year,month,day;
        private String monthName;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            monthName = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            // Every branch within the current year shows day and one-based month, so the 5th of
            // March shows "5 3".
            if(year == this.year)
            {
                if(month == this.month)
                {
                    if(day == this.day)
                    {
                        dateText.setText(day+" "+(month+1));
                    }
                    else
                    {
                        dateText.setText(day + " " + (month + 1));
                    }
                }
                else
                {
                    dateText.setText(day + " " + (month + 1));
                }
            }
            else
            {
                dateText.setText(day + " " + (month + 1)+" "+year);
            }
            // Example: day 5 and month index 2 give "05 03" followed by the year.
            String paddedDay = String.valueOf(day).length()==1?"0"+day:String.valueOf(day);
            String paddedMonth =  String.valueOf(month+1).length()==1?"0"+(month+1):String.valueOf(month+1);
            alarmDate = paddedDay+" "+paddedMonth+" "+year;
            pickedYear = year;
            pickedMonth = month;
            pickedDay = day;

            // Chained into the time dialog, so a date chosen without a time leaves the previous
            // time text.
            DialogFragment timeFragment = new TimePickerFragment();
            timeFragment.show(getFragmentManager(), "DATE_PICKER");
        }
    }

    /**
     * The "imagequal" preference read in onCreate.
     */
    private String imageQuality;

    /**
     * Decodes one image file off the UI thread. onPreExecute adds a placeholder view tagged with
     * the path at once, so views keep call order; onPostExecute rotates the bitmap per EXIF,
     * caches it as PNG bytes under the path and shows it. A null result reports an out-of-memory
     * error or falls back to the Parse attachments or a Parse lookup.
     */
    class BitmapLoadTask extends AsyncTask<File, Integer, Bitmap> {
        /**
         * The load position from imageCount2; position minus one is the media index for the Parse
         * lookup.
         */
        private final int index;
        private File currentFile = null;
        private boolean halfSize = false;
        /**
         * Returned for "nolocal" loads; it stays null, which sends onPostExecute to the fallbacks.
         */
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

            halfSize = captured;
            imageView = new ImageView(ImageViewScroll.this);
            imageView.setBackgroundColor(Color.parseColor("#5E35B1"));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Trash views leave the tag unset; the save handler and the delete option read the tag
            // of the views that have one.
            if (trashId > 0) {
                Log.d("Dont Remove", "Dont Remove");
            } else {
                imageView.setTag(imagePath);
            }

            // With options the view gets the long-click menu and honours pendingIndex; without
            // them it is appended and pendingIndex is left for a later image.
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
                        final View optionsPopupView = inflater.inflate(R.layout.popupoptionsiv, null);

                        //create options popup
                        optionsPopup = new PopupWindow(optionsPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        optionsPopup.setAnimationStyle(android.R.style.Animation_Dialog);
                        optionsPopup.setOutsideTouchable(true);

                        //set options listeners
                        Button delete = optionsPopupView.findViewById(R.id.popupdelete);
                        // Delete removes the view and its cached bytes, so the next save leaves
                        // the image out.
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;
                                imageCount = imageCount - 1;
                                contentLayout2.removeView(longClickedImageView);
                                imageCache.remove(longClickedImageView.getTag().toString());
                            }
                        });

                        ImageView beforeText = optionsPopupView.findViewById(R.id.beforetext);
                        beforeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;
                                // Adds a text field before this image unless a text field is
                                // already there. For the first image, index - 1 is -1, getChildAt
                                // returns null and the field goes in at 0.
                                int index =
                                        ((ViewGroup) longClickedImageView.getParent())
                                                .indexOfChild(longClickedImageView);
                                View child = contentLayout2.getChildAt(index - 1);
                                if (child instanceof EditText) {
                                    Toast.makeText(getApplicationContext(),
                                            "Please add text", Toast.LENGTH_LONG).show();
                                } else {
                                    addTextBlock(index, " ");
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
                                Intent gallIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
                                showDrawingView();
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
                                // Same rule after the image; past the last child getChildAt
                                // returns null, so a field is added.
                                View child = contentLayout2.getChildAt(index + 1);
                                if (child instanceof EditText) {
                                    Toast.makeText(getApplicationContext(),
                                            "Please add text", Toast.LENGTH_LONG).show();
                                } else {
                                    addTextBlock(index + 1, " ");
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
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
                                showDrawingView();
                            }
                        });

                        optionsPopup.showAtLocation(optionsPopupView, Gravity.BOTTOM, 0, 0);
                        return true;
                    }
                });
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
        protected Bitmap doInBackground(File... files) {
            Bitmap bitmap;
            // Only "nolocal" skips the file; every other source decodes currentFile.
            if (!source.equals("nolocal")) {
                currentFile = files[0];
                // Decode targets by quality and screen. Quality on: screens 801 to 1289 pixels
                // tall use half width by full contentHeight, others half by half. Quality off: 801
                // to 1289 use half by half, others a third by a third. On a 1080 by 1920 screen,
                // with contentHeight 864, that is 540 by 432 on and 360 by 288 off.
                if (imageQuality.equals("imagequalon")) {
                    // A fresh drawing is decoded at half by half in either mode, and the flag is
                    // cleared for the next load.
                    if (captured) {
                        captured = false;
                        bitmap = decodeSampledFile(currentFile, screenWidth / 2, contentHeight / 2);
                    } else {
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

                // Warnings fire only when the count reaches exactly 10 or 7.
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
                layoutParams = new LinearLayout.LayoutParams(
                        screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Orientation is read from the file path; a missing tag fails parseInt and keeps
                // normal orientation.
                int orientation = ExifInterface.ORIENTATION_NORMAL;
                try {
                    ExifInterface exif = new ExifInterface(imagePath);
                    orientation = Integer.parseInt(exif.getAttribute("Orientation"));
                } catch (IOException | NumberFormatException e) {
                    e.printStackTrace();

                }

                Matrix matrix = new Matrix();
                // Maps EXIF orientations 1 to 8 to a rotation and/or mirror. postScale applies the
                // mirror after the rotation, which is the order TRANSPOSE and TRANSVERSE need.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        matrix.setScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.setRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        matrix.setRotate(180);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        matrix.setRotate(90);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.setRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        matrix.setRotate(-90);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.setRotate(-90);
                        break;
                    default:
                        break;
                }


                // Applies the EXIF matrix with filtering. For TRANSPOSE, ROTATE_90, TRANSVERSE and
                // ROTATE_270 the result has width and height swapped.
                Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG at quality 100 is lossless, so the cached bytes hold the rotated pixels
                // exactly.
                temp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] bArray = bos.toByteArray();
                // Cached under the same path as the view tag, which the save step looks up.
                imageCache.put(imagePath, bArray);
                imageView.setImageBitmap(temp);
                if (source.equals("camerafordrive") && !viewMode.equals("d") && viewMode.equals("c")) {
                }
            } else {
                // The static decodeOutOfMemory flag turns a failed decode into a single error toast and
                // is cleared so later failures take the fallbacks below.
                if (decodeOutOfMemory) {
                    decodeOutOfMemory = false;
                    Toast.makeText(ImageViewScroll.this, "Something went wrong. Please try again!", Toast.LENGTH_SHORT).show();
                } else if (parseAttachments.size() > 0) {
                    // Always the first attachment, whatever this task's position.
                    ParseFile file = parseAttachments.get(0);
                    // The attachment stands in for the failed decode; it is downloaded off the UI
                    // thread.
                    file.getDataInBackground(new GetDataCallback() {
                        @Override
                        public void done(byte[] data, ParseException e) {
                    // A failed download or undecodable data leaves the placeholder as it is.
                    Bitmap bitmap = e == null ? decodeBytesSampled(data, screenWidth / 2, contentHeight / 2) : null;
                    if (bitmap == null) {
                        return;
                    }
                    int h = bitmap.getHeight();
                    int requiredHeight = h;
                    // The target height grows with the decoded height, then scales with the screen
                    // bucket. A 500-pixel-tall bitmap gets 1100, and on a screen 1080 pixels tall
                    // 1100 times 0.68 gives 748. Screens from 1281 to 2400 pixels keep the value.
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
                        }
                    });
                } else if (!(AppConfig.buildVariant==AppConfig.BuildVariant.FREE)) {
                    // Picks the item id for the lookup by launch: trash with type "t", then
                    // reminder, archive and note with type "n".
                    if (trashId > 0) {
                        loadImageFromNote(imagePath, imageView, trashId, index - 1, "t");
                    }else if (reminderId > 0) {
                        loadImageFromNote(imagePath, imageView, reminderId, index - 1, "n");
                    } else if (archiveId > 0) {
                        loadImageFromNote(imagePath, imageView, archiveId, index - 1, "n");
                    } else {
                        loadImageFromNote(imagePath, imageView, noteId, index - 1, "n");
                    }
                }

            }

        }
    }

    Long selectedId = 0L;

    /**
     * Decodes stored image bytes, as loaded from Realm, with the same placeholder, long-click menu
     * and insertion rules as BitmapLoadTask but no EXIF step; the original bytes are cached under
     * the key.
     */
    class ImageLoadTask extends AsyncTask {
        ImageView imageView;
        private byte[] imageData = null;
        private boolean clickable;

        private final int position;

        private String imageKey;
        private String source;

        /**
         * Receives one byte array, passed as a byte[][] by the callers.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return decodeBitmap((byte[][]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBitmap((Bitmap) result);
        }

        public ImageLoadTask(String imageKey, String source, Boolean clickable, int position) {

            this.clickable = clickable;
            this.position = position;
            this.imageKey = imageKey;
            this.source = source;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imageView = new ImageView(ImageViewScroll.this);
            imageView.setBackgroundColor(Color.parseColor("#5E35B1"));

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

                        Button popupDeleteButton = (Button) popupView.findViewById(R.id.popupdelete);

                        popupDeleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;

                                imageCount--;
                                contentLayout2.removeView(v);

                                imageCache.remove(v.getTag().toString());

                            }
                        });

                        ImageView popupBeforeTextview = (ImageView) popupView.findViewById(R.id.beforetext);

                        popupBeforeTextview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;

                                int index = ((ViewGroup)v.getParent()).indexOfChild(v);


                                if (contentLayout2.getChildAt(index -1) instanceof EditText) {
                                    Toast.makeText(ImageViewScroll.this.getApplicationContext(),
                                            "Please add text", Toast.LENGTH_LONG).show();
                                } else {
                                    addTextBlock(index, " ");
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

                                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
                                showDrawingView();


                            }
                        });


                        ImageView popupAfterTextview = (ImageView) popupView.findViewById(R.id.aftertext);

                        popupAfterTextview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                optionsPopup.dismiss();
                                hasPendingChanges = true;

                                int index = ((ViewGroup)v.getParent()).indexOfChild(v);
                                if (contentLayout2.getChildAt(index + 1) instanceof EditText) {
                                    Toast.makeText(ImageViewScroll.this.getApplicationContext(),
                                            "Please add text", Toast.LENGTH_LONG).show();
                                } else {
                                    addTextBlock(index + 1, " ");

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

                                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
                                showDrawingView();

                            }
                        });

                        optionsPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

                        return true;
                    }
                });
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

        /**
         * Same screen rule as loadImageFromNote: screens 801 to 1289 pixels tall decode to the
         * full contentHeight, others to half.
         */
        protected Bitmap decodeBitmap(byte[]... chunks) {
            this.imageData = chunks[0];
            if (screenHeight < 1290 && screenHeight > 800) {
                return decodeBytesSampled(imageData, screenWidth/2, contentHeight/1);
            }
            return decodeBytesSampled(imageData, screenWidth/2, contentHeight/2);
        }


        protected void showBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                bitmapList.add(bitmap);
                imageCount++;
                if (imageCount == 10) {
                    Toast.makeText(ImageViewScroll.this.getApplicationContext(),
                            "High Image Count alert!", Toast.LENGTH_SHORT).show();
                }

                layoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT); // Forces image width and adjust the height
                imageView.setLayoutParams(layoutParams);

                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The original bytes are cached, not a re-encoded copy.
                imageCache.put(imageKey, imageData);

                // Set the result into ImageView
                imageView.setImageBitmap(bitmap);

                if (source.equals("camerafordrive") && !viewMode.equals("d")) {
                } else if (source.equals("camerafordrive") && viewMode.equals("c")) {
                }

            } else {

                // A null bitmap means decoding failed. Nothing is counted or cached, and the
                // out-of-memory flag is cleared.
                decodeOutOfMemory = false;
                Toast.makeText(ImageViewScroll.this, "Something went wrong. Please try again!", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
