/*
 * Shows one of several lists of the current user's notes from the local Realm database, chosen by
 * the "archortrash" extra: archive, trash, reminders, reminders still due today, or bookmarked
 * notes. The "sync" value shows a cloud storage screen for linking Dropbox and Google Drive
 * instead of a list. onCreate turns Realm rows into NoteItem rows, groupByDate inserts dated
 * header rows, and NotesAdapter shows them; sortNotes rebuilds the same list in another order and
 * filterNotes narrows it for the search box. Swipes and the delete-all button change Realm first
 * and, outside the FREE build, repeat the change on Parse in the background, queuing failed calls
 * with saveEventually or deleteEventually. Tapping a row opens ImageViewScroll, after checking for
 * locally stored images and, when needed, racing ConnectionCheckTask against a five second timer
 * through connectionHandler and the shared connectionStatus field.
 */
package com.obdero.manojprabahar.mangata;

import android.Manifest.permission;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.storage.prefs.ExtraKeys;
import com.cloud.storage.PreferenceStore;
import com.dropbox.core.android.Auth;
import com.obdero.manojprabahar.mangata.free.R;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * At most one of the list mode flags below is set, once, in onCreate, and every later branch tests
 * them in the same order; most other fields carry state from one callback to another, such as the
 * swiped row to the confirm dialog or the tapped row to the timer handler.
 */
public class GuilRecycle extends AppCompatActivity {


    /**
     * The spinner shown while a tapped note opens; it is kept in a field so the connectionHandler
     * fallback can pass it to openNote, which dismisses it.
     */
    ProgressDialog progressDialog;

    /**
     * Built once in onCreate unless the popup preference is "popupoff", and shown again on each
     * left swipe; with "popupoff" it stays null, and onSwiped tests the same preference before
     * using it.
     */
    private AlertDialog.Builder deleteDialogBuilder;
    /**
     * The "popup" value from PopupPreference, defaulting to the string "null"; only "popupoff"
     * changes behaviour, deleting on a left swipe without asking.
     */
    private String popupSetting;
    /**
     * Realm-managed rows found by the last swipe; they can be read only while their Realm is open
     * and the row has not been deleted.
     */
    private RealmNote selectedNote;
    private RealmTrashArchive selectedTrash;
    private View dialogView;
    /**
     * Adapter position of the last left swipe, stored because the confirm dialog's Yes button runs
     * later and has no other way to know which row was swiped.
     */
    private int swipedPosition;
    /**
     * Id of the swiped row, parsed from the title view's tag; deleteSelectedTrash and every Parse
     * query key on this id rather than on the list position.
     */
    private long selectedNoteId;
    /**
     * The tapped row's id and view, kept for connectionHandler, which receives an empty message
     * and so reads the note to open from these fields.
     */
    Long selectedNoteIdBoxed;
    View selectedItemView;


    /**
     * archortraCode is the raw mode extra; dropboxFolder is the saved Dropbox path, where "" means
     * the home folder and "nofolder" means no folder was chosen.
     */
    String archortraCode, dropboxFolder;
    Context context;
    boolean reminderMode = false;
    boolean trashMode = false;
    boolean archiveMode = false;
    boolean todayMode = false;
    boolean starredMode = false;
    /**
     * Label chosen by groupByDate for the current date group; as a field it keeps its value from
     * one loop iteration to the next.
     */
    String dateLabel;
    TextView titleView;
    private Toolbar toolbar;
    private String listType;
    private String adaptertype;

    /**
     * True for the cloud storage screen, which hides the list, search and sort buttons and shows
     * the Dropbox and Google Drive buttons instead.
     */
    private boolean syncMode = false;
    /**
     * The "source" extra, "0" to "4" for known screens; it is passed on to every opened note and
     * decides where the back arrow and back key go.
     */
    private String sourceScreen;
    private ConnectivityManager connectivityManager;
    ImageView backButton;
    private ImageView searchButton, sortButton;
    private SearchView searchView;

    private FloatingActionButton fab;
    /**
     * Now, as "dd/MM/yyyy HH:mm:ss", and its day, month and year substrings, which groupByDate and
     * isLaterToday compare note dates against; prevDay, prevMonth and prevYear hold the previous
     * item's date while groupByDate walks the list.
     */
    String currentDateTime;
    String currentDay;
    String currentMonth, currentYear, prevDay, prevMonth, prevYear;
    /**
     * Per-bucket counters for groupByDate, reset at the start of each call; a value above 1 tells
     * it the bucket's header row has already been emitted, so no second header is added.
     */
    int weekCount = 0;
    int fewDaysCount;
    int twoWeekCount = 0;
    int threeWeekCount = 0;
    /**
     * 1 after a title sort, 0 otherwise; groupByDate then leaves out header rows, since title
     * order mixes dates, and NotesAdapter receives the same value.
     */
    private int sortFlag;

    /**
     * Indexed by month number minus one, so "01" gives "January" and "12" gives "December", to
     * label groups from earlier months of the current year.
     */
    String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    String[] yearNames = {"2014", "2015", "2016", "2017", "2018", "2019", "2020", "2021", "2022", "2023", "2024", "2025", "2026", "2027"};
    /**
     * Rows backing the list; once grouped, the field holds the new list including header rows, and
     * the search filter always starts from this list rather than from what the adapter shows.
     */
    List<NoteItem> notes = new ArrayList<>();
    NotesAdapter adapter;
    /**
     * Reused by onChildDraw on every frame of a swipe for the background band and the icon.
     */
    Paint paint = new Paint();
    /**
     * Toggles the search bar's visibility only; the query and any filtered list stay in place
     * until the text changes.
     */
    boolean searchVisible = false;
    LinearLayout syncLayout;
    RelativeLayout searchLayout;
    RecyclerView recyclerView;
    com.squareup.picasso.Picasso picasso;

    private Button dropboxButton, googleButton, dropboxLoginButton, dropboxFolderButton, googleLoginButton, googleFolderButton;

    /**
     * Shared by connectionHandler and ConnectionCheckTask, both running on the main thread: ""
     * means no answer yet for the current tap, "av" or "na" records the first answer. Whichever
     * side finds "" acts and sets it; the other finds it set and puts it back to "", ready for the
     * next tap.
     */
    private String connectionStatus = "";
    /**
     * The archortra value, "a" or "t", whose rows the delete-all button removes; it stays empty in
     * the other modes, where the button is not made visible here.
     */
    String archortraCodeText = "";
    /**
     * Set in onResume once a Dropbox access token is known; the folder button checks it before
     * opening the Dropbox folder browser.
     */
    private boolean dropboxLinked;

    /*
    * Fired by the ConnectionCheckTask timer thread after its delay. If the
    * connection check has not answered yet, the note is opened
    * from the local Realm database.
    */
    Handler connectionHandler = new Handler() {

        // The Handler was built without a Looper argument while the activity was being
        // constructed, so its messages run on the main thread, where dismissing the dialog and
        // starting activities is allowed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (connectionStatus.equals("")) {

                // Claiming the status before openNote means a later onConnectionResult sees a
                // non-empty value and only resets it, so the note is not opened a second time.
                connectionStatus = "na";

                openNote(selectedNoteIdBoxed, progressDialog, selectedItemView);// delay over go to database.

            } else {
                // The check already answered ("av" or "na") and opened the note itself. Reset the
                // flag so the next row tap starts from an empty status.
                connectionStatus = "";
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // The saved Dropbox path is only logged here; the folder label below reads it again from
        // the same preferences.
        SharedPreferences prefs = getSharedPreferences("dropbox-path", MODE_PRIVATE);
        String access_path = prefs.getString("access-path", null);

        if(access_path != null)
        {
            Log.d("Manooooj accesspath",access_path);
        }

        // Log in to Dropbox
        final SharedPreferences prefs1 = getSharedPreferences("dropbox-sample", MODE_PRIVATE);
        // A token stored by an earlier resume wins; only when none is stored does the code ask the
        // Dropbox auth flow for one.
        String Dropboxaccesstoken = prefs1.getString("access-token", null);
        if (Dropboxaccesstoken == null) {


            // Auth.getOAuth2Token returns the token once Auth.startOAuth2Authentication, started
            // by the login button, has completed, and null otherwise, so a resume without a
            // finished login leaves the account unlinked.
            Dropboxaccesstoken = Auth.getOAuth2Token();
            if (Dropboxaccesstoken != null)
            {
                // Saving the token makes later resumes take the stored-token branch without asking
                // the auth flow again.
                prefs1.edit().putString("access-token", Dropboxaccesstoken).apply();
                dropboxLinked = true;

                // Folder label rule: "" shows home, "nofolder" (the default when no path is saved)
                // keeps the layout's text, and any other path is shown with a reset hint.
                dropboxFolder = getSharedPreferences("dropbox-path", MODE_PRIVATE).getString("access-path","nofolder");

                if (dropboxFolder.equals(""))
                    dropboxFolderButton.setText("Current Folder: \r\nhome\r\n\r\nTap to Reset");
                else if (!dropboxFolder.equals("nofolder"))
                    dropboxFolderButton.setText("Current Folder: \r\n"+dropboxFolder+"\r\n\r\nTap to Reset");

                initDropbox(Dropboxaccesstoken);
            }
            else {
                // With no stored or returned token the login button offers login.
                dropboxLoginButton.setText("LOGIN");
            }

        }
        else {
            dropboxLinked = true;

            dropboxFolder = getSharedPreferences("dropbox-path", MODE_PRIVATE).getString("access-path","nofolder");

            // dropboxFolderButton is found only in sync mode, so list screens skip the label and
            // still initialise the Dropbox clients.
            if (dropboxFolder.equals("")) {
                if(dropboxFolderButton!=null)
                    dropboxFolderButton.setText("Current Folder: \r\nhome\r\n\r\nTap to Reset");
            }
            else if (!dropboxFolder.equals("nofolder")) {
                if(dropboxFolderButton!=null)
                    dropboxFolderButton.setText("Current Folder: \r\n"+dropboxFolder+"\r\n\r\nTap to Reset");
            }

            // Runs on every resume with a stored token, so the Dropbox clients are set up again
            // each time the screen comes back.
            initDropbox(Dropboxaccesstoken);
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // FREE builds skip the login check; other builds send a restarted screen with no logged-in
        // user to LoginActivity and close this one.
        if(AppConfig.buildVariant == AppConfig.BuildVariant.FREE){
            //don't do anything since pro features are disabled
        }
        else {
            if(LoginActivity.userLogin.equals(""))

            {
                Intent googlerestartIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(googlerestartIntent);
                finish();
            }
        }
    }

    /**
     * DropboxClientHolder must be initialised first, since both Picasso holders read its client.
     */
    private void initDropbox(String accessToken) {
        DropboxClientHolder.init(accessToken);
        DropboxPicassoHolder.init(getApplicationContext(), DropboxClientHolder.getClient());
        ThumbnailPicassoHolder.init(getApplicationContext(), DropboxClientHolder.getClient());
        // picasso is assigned only here, so it stays null until a Dropbox token is known.
        picasso = DropboxPicassoHolder.getInstance();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guil_recycle);
        listType = "";
        adaptertype = "";
        context = this;
        fab = (FloatingActionButton) findViewById(R.id.guillfab);
        titleView = (TextView) findViewById(R.id.t1);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Assumes extras carrying "archortrash" and "source"; a missing bundle or mode string
        // throws here or in the equals test below.
        Bundle gotBundle = getIntent().getExtras();
        archortraCode = gotBundle.getString("archortrash");

        sourceScreen = gotBundle.getString("source");
        // Each mode fixes listType, the archortra value sortNotes queries, and adaptertype, the
        // view type passed to NotesAdapter: archive "a" and 5, trash "t" and 4, reminders "r" and
        // 3, Today "r" and 6, bookmarks "s" and 7. Only archive and trash make the delete-all
        // button visible here.
        if (archortraCode.equals("arch")) {
            archortraCodeText = "a";
            fab.setVisibility(View.VISIBLE);
            titleView.setText("Archives");
            archiveMode = true;
            listType = "a";
            adaptertype = "5";
        }
        else if (archortraCode.equals("trash")) {
            archortraCodeText = "t";
            fab.setVisibility(View.VISIBLE);
            titleView.setText("Trash");
            trashMode = true;
            listType = "t";
            adaptertype = "4";
        } else if (archortraCode.equals("sync"))
            syncMode = true;
        else if (archortraCode.equals("reminder")) {
            titleView.setText("Reminders");
            reminderMode = true;
            listType = "r";
            adaptertype = "3";
        } else if (archortraCode.equals("today")) {
            titleView.setText("Today");
            todayMode = true;
            // Today reads the same "r" rows as Reminders and keeps only those still due later
            // today.
            listType = "r";
            adaptertype = "6";
        } else if (archortraCode.equals("starred")) {
            titleView.setText("BookMarked");
            starredMode = true;
            // Bookmarks come from RealmNote, so sortNotes never queries archortra "s" and runs its
            // starred branches instead.
            listType = "s";
            adaptertype = "7";
        }

        searchLayout = (RelativeLayout) findViewById(R.id.searchrelativeview_guilrecy);
        searchView = (SearchView) findViewById(R.id.search_view_guil_recy);
        backButton = (ImageView) findViewById(R.id.gobackguilrecy);
        // Same routing as onBackPressed: "0" and any unknown source go to MainActivity, "1" to "4"
        // open NotesActivity on pages "0" to "3"; this screen is finished in every branch.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sourceScreen.equals("0")) {
                    Intent mainIntent = new Intent(GuilRecycle.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                } else if (sourceScreen.equals("1")) {
                    Intent notesIntent = new Intent(GuilRecycle.this, NotesActivity.class);
                    notesIntent.putExtra("viewpagerselect", "0");
                    startActivity(notesIntent);
                    finish();
                } else if (sourceScreen.equals("2")) {
                    Intent pinnedIntent = new Intent(GuilRecycle.this, NotesActivity.class);
                    pinnedIntent.putExtra("viewpagerselect", "1");
                    startActivity(pinnedIntent);
                    finish();
                } else if (sourceScreen.equals("3")) {
                    Intent reminderIntent = new Intent(GuilRecycle.this, NotesActivity.class);
                    reminderIntent.putExtra("viewpagerselect", "2");
                    startActivity(reminderIntent);
                    finish();
                } else if (sourceScreen.equals("4")) {
                    Intent scheduleIntent = new Intent(GuilRecycle.this, NotesActivity.class);
                    scheduleIntent.putExtra("viewpagerselect", "3");
                    startActivity(scheduleIntent);
                    finish();
                } else {
                    Intent mainIntent = new Intent(GuilRecycle.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }


            }
        });


        searchButton = (ImageView) findViewById(R.id.recycsearch_guilrecy);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap hides the bar again without clearing the query.
                if (searchVisible) {
                    searchVisible = false;
                    searchLayout.setVisibility(View.GONE);
                } else {
                    searchVisible = true;
                    searchLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        sortButton = (ImageView) findViewById(R.id.recysort_guilrecy);

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sort entry maps to a two-letter code, field then direction: e creation
                // date, u update date, t title, each followed by a for ascending or d for
                // descending.
                PopupMenu popupMenu = new PopupMenu(GuilRecycle.this, sortButton);
                popupMenu.getMenuInflater().inflate(R.menu.sortlayout, popupMenu.getMenu());

                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        if (menuItem.getItemId() == R.id.sortCreatDateAsc) {
                            sortNotes(listType, "ea");
                        } else if (menuItem.getItemId() == R.id.sortCreatDateDes) {
                            sortNotes(listType, "ed");
                        } else if (menuItem.getItemId() == R.id.sortUpdateDateAsc) {
                            sortNotes(listType, "ua");
                        } else if (menuItem.getItemId() == R.id.sortUpdateDateDes) {
                            sortNotes(listType, "ud");
                        } else if (menuItem.getItemId() == R.id.sortTitleAsc) {
                            sortNotes(listType, "ta");
                        } else if (menuItem.getItemId() == R.id.sortTitleDes) {
                            sortNotes(listType, "td");
                        }

                        return true;
                    }
                });

            }
        });

        // Now is formatted with the same pattern as note dates and then cut at fixed offsets; for
        // example "07/03/2024 14:05:09" gives day "07", month "03" and year "2024", all kept as
        // strings with leading zeros.
        Calendar cal = Calendar.getInstance();
        cal.getTimeInMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        currentDateTime = sdf.format(cal.getTime());
        currentDay = currentDateTime.substring(0, 2);
        currentMonth = currentDateTime.substring(3, 5);
        currentYear = currentDateTime.substring(6, 10);

        recyclerView = (RecyclerView) findViewById(R.id.guilrecycleview);
        // Read through the application context, so the value is the same one other screens store
        // under "popup".
        popupSetting = StarterApplication.appContext.getSharedPreferences("PopupPreference", MODE_PRIVATE).getString("popup", "null");

        // Swipe handling is attached before the list is filled, and in sync mode too, where the
        // list is hidden.
        setupSwipe();

        // The confirm dialog exists only when deletes should ask; onSwiped checks the same
        // preference value before showing it.
        if (!popupSetting.equals("popupoff")) {
            buildDeleteDialog();
        }

        // Taps route by the row view: the Today layout opens its reminder directly, other note
        // rows with a RelativeLayout root go through the offline checks below, and any other view
        // does nothing.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Every row root needs a resource id, since getResourceEntryName throws
                        // Resources.NotFoundException for an id it cannot resolve.
                        if (getResources().getResourceEntryName(view.getId()).equals("todayitem"))
                        {
                            Intent intent = new Intent(GuilRecycle.this, ImageViewScroll.class);

                            TextView titleText = (TextView) view.findViewById(R.id.todaystitle);
                            // The Today row keeps the note id in its title's tag; it is sent both
                            // as "reminder_edit" and under ExtraKeys.editSourceKey.
                            String noteIdString = titleText.getTag().toString();
                            intent.putExtra("reminder_edit", noteIdString);
                            intent.putExtra(ExtraKeys.editSourceKey, noteIdString);
                            intent.putExtra("source", sourceScreen);

                            startActivity(intent);
                            finish();

                        } else if (view instanceof RelativeLayout) {


                            // Not cancelable, so the user waits until one of the paths below
                            // dismisses it.
                            final ProgressDialog progress = new ProgressDialog(context);
                            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progress.setCancelable(false);
                            progress.setMessage("Opening Note");
                            progress.show();
                            progressDialog = progress;

                            TextView titleText = (TextView) view.findViewById(R.id.textView1);
                            // The title's tag must hold a Long; the cast throws for any other
                            // type.
                            Long idLocal = (Long) titleText.getTag();
                            String noteIdString = String.valueOf(idLocal);

                            // Stored for connectionHandler, which may open this note once its
                            // timer has run out.
                            selectedNoteIdBoxed = idLocal;
                            selectedItemView = view;

                            // FREE builds open the note at once, with no image or network checks.
                            if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
                                progressDialog.dismiss();

                                Intent intent = new Intent(GuilRecycle.this, ImageViewScroll.class);

                                // The extra's key tells ImageViewScroll which list the id comes
                                // from, and "source" lets that screen route back the same way this
                                // one does.
                                if (reminderMode) {

                                    intent.putExtra("reminder_edit", noteIdString);
                                    intent.putExtra("source", sourceScreen);
                                } else if (trashMode) {

                                    intent.putExtra("Trash", noteIdString);
                                    intent.putExtra("source", sourceScreen);
                                } else if (archiveMode) {

                                    intent.putExtra("Archives", noteIdString);
                                    Log.d("archivetest", "archivetest");
                                    intent.putExtra("source", sourceScreen);

                                } else if (starredMode) {
                                    intent.putExtra("Starred", noteIdString);
                                    intent.putExtra("source", sourceScreen);
                                }

                                startActivity(intent);

                                finish();
                            }
                            else {
                                // Bookmarked rows live in RealmNote and the rest in
                                // RealmTrashArchive; findFirst must find the row for the current
                                // user, otherwise getFlag throws.
                                Realm realm = Realm.getDefaultInstance();

                                int match=0;

                                if (starredMode) {
                                     // match is the first index of "1" in the flag string, or -1
                                     // when there is none; for example "01" gives 1 and "10" gives
                                     // 0.
                                     match = realm.where(RealmNote.class).equalTo("id",idLocal).equalTo("userlogin",LoginActivity.userLogin).findFirst().getFlag().indexOf("1");
                                }
                                else {
                                     match = realm.where(RealmTrashArchive.class).equalTo("id", idLocal).equalTo("userlogin", LoginActivity.userLogin).findFirst().getFlag().indexOf("1");
                                }

                                realm.close();


                                // Only an index above 0 takes the image-checking path; other flags
                                // open the note at once in the else branch.
                                if (match > 0) {


                                    // With no active network the note opens from local data
                                    // straight away, without the five second timer.
                                    if(connectivityManager.getActiveNetworkInfo()==null)
                                        openNote(idLocal, progress, view);
                                    else {
                                        Realm realm1 = Realm.getDefaultInstance();

                                        // Images already stored locally for this note and user let
                                        // it open without contacting the server.
                                        RealmResults<RealmImage> images = realm1.where(RealmImage.class).equalTo("id",idLocal).equalTo("userlogin",LoginActivity.userLogin).findAll();

                                        if(images.size()>0)
                                        {
                                            Intent intent = new Intent(GuilRecycle.this, ImageViewScroll.class);

                                            if (reminderMode) {
                                                intent.putExtra("reminder_edit", noteIdString);
                                                intent.putExtra("source", sourceScreen);
                                            } else if (trashMode) {
                                                intent.putExtra("Trash", noteIdString);
                                                intent.putExtra("source", sourceScreen);
                                            } else if (archiveMode) {

                                                intent.putExtra("Archives", noteIdString);
                                                intent.putExtra("source", sourceScreen);
                                            } else if (starredMode) {
                                                intent.putExtra("Starred", noteIdString);
                                                intent.putExtra("source", sourceScreen);
                                            }

                                            startActivity(intent);
                                            finish();
                                        }
                                        else
                                        {
                                            // No local images but a network present:
                                            // ConnectionCheckTask checks real reachability off the
                                            // main thread while its timer races it; the dialog
                                            // stays up until one of them acts.
                                            ConnectionCheckTask task = new ConnectionCheckTask(getApplicationContext(), progress, idLocal, view);
                                            task.execute((Void) null);
                                            realm1.close();
                                        }

                                        realm1.close();
                                    }

                                } else {
                                    // Notes whose flag does not take the image path open
                                    // immediately.
                                    progressDialog.dismiss();
                                    Intent intent = new Intent(GuilRecycle.this, ImageViewScroll.class);

                                    if (reminderMode) {
                                        intent.putExtra("reminder_edit", noteIdString);
                                        intent.putExtra("source", sourceScreen);
                                    } else if (trashMode) {
                                        intent.putExtra("Trash", noteIdString);
                                        intent.putExtra("source", sourceScreen);
                                    } else if (archiveMode) {

                                        intent.putExtra("Archives", noteIdString);
                                        intent.putExtra("source", sourceScreen);
                                    } else if (starredMode) {
                                        intent.putExtra("Starred", noteIdString);
                                        intent.putExtra("source", sourceScreen);
                                    }

                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }


                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                })
        );
        // Draws a divider between rows; it is added in every mode, including sync where the list
        // is hidden.
        recyclerView.addItemDecoration(new LineDividerDecoration(this));

        dropboxLoginButton = (Button) findViewById(R.id.synchDBlogin);
        googleLoginButton = (Button) findViewById(R.id.synchGooglelogin);
        syncLayout = (LinearLayout) findViewById(R.id.synch);
        toolbar = (Toolbar) findViewById(R.id.toolbarguilrecyc);
        // Setting toolbar to AppCompat
        if (toolbar != null) {
            // The custom titleView shows the screen title, so the action bar's own title is
            // cleared.
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
        }

        // Cloud storage screen: no notes are loaded and the list stays invisible behind the sync
        // buttons.
        if (syncMode) {

            titleView.setText("Cloud Storage");
            searchButton.setVisibility(View.GONE);
            sortButton.setVisibility(View.GONE);

            dropboxButton = (Button) findViewById(R.id.synchDB);
            googleButton = (Button) findViewById(R.id.synchGoogle);

            // The same marker drawable goes above whichever provider is currently chosen.
            Drawable img = ContextCompat.getDrawable(this, R.drawable.ic_dbselect);

            // Any value other than 2 or 3 leaves both buttons unmarked.
            int imageSelection = PreferenceStore.getImageSelection(getApplicationContext());

            // 2: Google Drive selected, 3: Dropbox selected
            if (imageSelection == 2) {
                googleButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                googleButton.setPadding(0, 200, 0, 0);
            } else if (imageSelection == 3) {
                dropboxButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                dropboxButton.setPadding(0, 200, 0, 0);

            }

            syncLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);

            // The label reflects a Google Drive authorisation already saved in PreferenceStore.
            if(PreferenceStore.isGoogleDriveAuthorized(getApplicationContext())) {
                googleLoginButton.setText("Authenticated");
            }

            googleLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // From API 23 GET_ACCOUNTS is a runtime permission; request code 12345 ties
                    // the answer to onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                        if (checkSelfPermission(permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                            //  Request permission

                            if (shouldShowRequestPermissionRationale(permission.GET_ACCOUNTS))
                            {
                                // Android reports a rationale is due after an earlier refusal, so
                                // the dialog explains first and requests the permission only when
                                // OK is pressed.
                                showConfirmDialog(
                                        "Please provide your approval to access Contacts when prompted. " +
                                                "Mangata Notes will not access your contacts but this approval is needed for configuring Google Drive.",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    GuilRecycle.this.requestPermissions(new String[]{permission.GET_ACCOUNTS}, 12345);
                                                }
                                            }

                                        });

                            }
                            else
                                GuilRecycle.this.requestPermissions(new String[]{permission.GET_ACCOUNTS}, 12345);

                        } else {
                            //  Google Drive Account Permission Already Granted
                            if (!PreferenceStore.isGoogleDriveAuthorized(getApplicationContext())) {

                                // Permission already held: folder selection opens unless Drive is
                                // already authorised, and this screen is closed behind it.
                                Intent intent = new Intent(GuilRecycle.this, GoogleDriveSelectionActivity.class);
                                GuilRecycle.this.startActivity(intent);
                                GuilRecycle.this.finish();
                            } else {
                                Toast.makeText(GuilRecycle.this, "Google Drive Already authenticated", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

            dropboxLoginButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // FREE builds only explain that Dropbox storage needs the pro version.
                    if(AppConfig.buildVariant == AppConfig.BuildVariant.FREE){
                        Toast.makeText(GuilRecycle.this, "This feature is available only in pro version. Sorry about that. " +
                                "You can get Mangata Notes Pro version from Play Store and you can store your images in DROPBOX along with other great features!", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        final SharedPreferences prefs = getSharedPreferences("dropbox-sample", MODE_PRIVATE);
                        String token = prefs.getString("access-token", null);

                        // No stored token: start the Dropbox OAuth flow; onResume picks up the
                        // resulting token when this screen comes back to the front.
                        if (token == null) {
                            Auth.startOAuth2Authentication(GuilRecycle.this, getString(R.string.app_key));
                        } else {
                            Toast.makeText(GuilRecycle.this, "DropBox Already Authenticated", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

            googleFolderButton = (Button) findViewById(R.id.synchGooglefolder);

            // Always opens Drive folder selection and closes this screen, so the choice can be
            // changed even when a folder is set.
            googleFolderButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(GuilRecycle.this, GoogleDriveSelectionActivity.class);
                    GuilRecycle.this.startActivity(intent);
                    GuilRecycle.this.finish();
                }
            });

            // The saved Drive upload folder is shown only when Drive is authorised and a folder
            // has been chosen.
            if(PreferenceStore.isGoogleDriveAuthorized(getApplicationContext())) {
                String uploadDir = PreferenceStore.getGoogleDriveUploadDir(getApplicationContext());
                if(!uploadDir.equals("")) {
                    googleFolderButton.setText("Current Folder: \r\n" + uploadDir + "\r\n\r\nTap to Reset");
                }
            }


            dropboxFolderButton = (Button) findViewById(R.id.synchDBfolder);

            dropboxFolderButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The folder browser starts at the root path "" and carries sourceScreen; this
                    // screen stays open beneath it.
                    if (dropboxLinked) {
                        Intent intent = DB_FilesActivity.createIntent(GuilRecycle.this, "", sourceScreen);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Authenticate to Select Folder!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else {

            // List screens: fixed-size rows and a vertical layout, with the sync buttons hidden.
            syncLayout.setVisibility(View.INVISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Only "UD" changes the order: rows sort by update date and show it. Any other value,
            // including the default "null", sorts and shows the creation date, newest first.
            String sortBy = StarterApplication.appContext.getSharedPreferences("SortPreference", MODE_PRIVATE).getString("sortby", "null");

            RealmResults<RealmTrashArchive> trashArchiveRows = null;
            RealmResults<RealmNote> starredNotes = null;

            // One Realm instance serves all queries here and is closed after the rows have been
            // copied into NoteItems.
            Realm realm = Realm.getDefaultInstance();

            if (trashMode) {

                if(sortBy.equals("UD")) {
                    trashArchiveRows = realm.where(RealmTrashArchive.class).equalTo("archortra", "t").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("updatedate",Sort.DESCENDING);
                }
                else {
                    trashArchiveRows = realm.where(RealmTrashArchive.class).equalTo("archortra", "t").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("date",Sort.DESCENDING);
                }
            } else if (archiveMode) {

                if(sortBy.equals("UD")) {
                    trashArchiveRows = realm.where(RealmTrashArchive.class).equalTo("archortra", "a").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("updatedate",Sort.DESCENDING);
                }
                else {
                    trashArchiveRows = realm.where(RealmTrashArchive.class).equalTo("archortra", "a").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("date",Sort.DESCENDING);
                }

            } else if (reminderMode) {

                if(sortBy.equals("UD")) {
                    trashArchiveRows = realm.where(RealmTrashArchive.class).equalTo("archortra", "r").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("updatedate",Sort.DESCENDING);
                }
                else {
                    trashArchiveRows = realm.where(RealmTrashArchive.class).equalTo("archortra", "r").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("date",Sort.DESCENDING);
                }
            } else if (todayMode) {

                // Today sorts on the aTime string, earliest first; with two-digit hours and
                // minutes, as isLaterToday reads them, text order is clock order.
                trashArchiveRows = realm.where(RealmTrashArchive.class).equalTo("archortra", "r").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("aTime",Sort.ASCENDING);
            } else if (starredMode) {

                if(sortBy.equals("UD")) {
                    starredNotes = realm.where(RealmNote.class).equalTo("starred", "FAV").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("updatedate",Sort.DESCENDING);
                }
                else {
                    starredNotes = realm.where(RealmNote.class).equalTo("starred", "FAV").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("date",Sort.DESCENDING);
                }
            }



            // Each Realm row becomes a NoteItem whose date string uses the sdf pattern, so
            // groupByDate can cut it at fixed offsets.
            if (starredMode) {
                String title = " ";
                String description = " ";
                String descriptionwithoutlink = " ";
                long id = 0;
                long date;
                String Adate;
                String Atime;
                String starred = " ";

                // Constructor order used throughout: formatted date, id, title, description,
                // description without link, starred value.
                for (RealmNote starredNote : starredNotes) {
                    id = starredNote.getId();
                    title = starredNote.getTitle();
                    description = starredNote.getDescription();

                    if(sortBy.equals("UD")) {
                        date = starredNote.getUpdatedate();
                    }
                    else {
                        date = starredNote.getDate();
                    }


                    Adate = starredNote.getaDate();
                    Atime = starredNote.getaTime();
                    descriptionwithoutlink = starredNote.getDescriptionwithoutlink();


                    // A fresh Calendar per row turns the stored millisecond date into local time
                    // before formatting.
                    Calendar cal1 = Calendar.getInstance();

                    cal1.setTimeInMillis(date);

                    String dateTime = sdf.format(cal1.getTime());

                    starred = starredNote.getStarred();

                    notes.add(new NoteItem(dateTime, id, title, description, descriptionwithoutlink, starred));

                }
            } else {

                String title = " ";
                String description = " ";
                String descriptionwithoutlink = " ";
                long id = 0;
                long date;
                String Adate;
                String Atime;
                String starred = " ";

                for (RealmTrashArchive trashArchiveRow : trashArchiveRows) {
                    id = trashArchiveRow.getId();
                    title = trashArchiveRow.getTitle();
                    description = trashArchiveRow.getDescription();

                    if(sortBy.equals("UD")) {
                        date = trashArchiveRow.getUpdatedate();
                    }
                    else {
                        date = trashArchiveRow.getDate();
                    }

                    Adate = trashArchiveRow.getaDate();
                    Atime = trashArchiveRow.getaTime();
                    descriptionwithoutlink = trashArchiveRow.getDescriptionwithoutlink();

                    // Only cal is moved to the note's date. The current day, month and year were
                    // already taken from it.
                    cal.setTimeInMillis(date);

                    // The displayed date is the update date or the creation date, matching the
                    // order chosen above.
                    String dateTime = sdf.format(cal.getTime());


                    // Today keeps only reminders whose aDate is today and whose aTime is still
                    // ahead, and labels them "Today  " plus the time instead of a date.
                    if (todayMode) {
                        if (isLaterToday(Adate, Atime)) {
                            starred = trashArchiveRow.getStarred();
                            notes.add(new NoteItem("Today  " + Atime, id, title, description, descriptionwithoutlink, starred));
                        }
                    } else {
                        starred = trashArchiveRow.getStarred();
                        notes.add(new NoteItem(dateTime, id, title, description, descriptionwithoutlink, starred));
                    }

                }
            }
            // Grouping adds header rows to notes before the adapter takes the list; the last
            // argument 0 is the sortFlag value for date order.
            if (trashMode) {

                notes = groupByDate(notes);
                adapter = new NotesAdapter(notes, GuilRecycle.this, 4,0);
                recyclerView.setAdapter(adapter);

            } else if (archiveMode) {

                notes = groupByDate(notes);
                adapter = new NotesAdapter(notes, GuilRecycle.this, 5,0);
                recyclerView.setAdapter(adapter);

            } else if (reminderMode) {

                notes = groupByDate(notes);
                adapter = new NotesAdapter(notes, GuilRecycle.this, 3,0);
                recyclerView.setAdapter(adapter);

            } else if (todayMode) {

                // "Today  HH:mm" strings are not in the dd/MM/yyyy form groupByDate reads, so this
                // list reaches the adapter ungrouped.
                adapter = new NotesAdapter(notes, GuilRecycle.this, 6,0);
                recyclerView.setAdapter(adapter);

            } else if (starredMode) {

                notes = groupByDate(notes);
                adapter = new NotesAdapter(notes, GuilRecycle.this, 7,0);
                recyclerView.setAdapter(adapter);

            }

             // The NoteItems hold plain strings and numbers read from the rows, so the list stays
             // usable after the Realm is closed.
             realm.close();
            // Each keystroke filters the whole notes list afresh, so deleting characters widens
            // the result again; returning false on submit leaves submit to the default handling.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    final List<NoteItem> filteredModelList = filterNotes(notes, newText);
                    adapter.setItems(filteredModelList);
                    return true;
                }
            });
        }

        // Delete-all for the archive or trash list: after confirmation it clears the screen and
        // the matching Realm rows and, outside FREE builds, the server copies.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Realm is opened when the dialog is built and used by the YES handler, which
                // closes it once the deletes are started.
                final Realm realm = Realm.getDefaultInstance();

                final AlertDialog.Builder alert = new AlertDialog.Builder(
                        GuilRecycle.this);
                alert.setTitle("Delete");
                alert.setCancelable(true);
                alert.setIcon(R.drawable.ic_warning);
                alert.setMessage("Do you really wanna Delete All?");
                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                         {


                            // The count is taken before clearing because the removed range needs
                            // the old size.
                            int size = notes.size();

                            notes.clear();
                            adapter.notifyItemRangeRemoved(0, size);

                             // FREE builds delete only the local rows of this user with this
                             // archortra value.
                             if(AppConfig.buildVariant == AppConfig.BuildVariant.FREE)
                             {
                                 RealmResults<RealmTrashArchive> trash = realm.where(RealmTrashArchive.class).equalTo("userlogin",LoginActivity.userLogin).equalTo("archortra", archortraCodeText).findAll();
                                 realm.beginTransaction();
                                 trash.deleteAllFromRealm();
                                 realm.commitTransaction();
                             }
                             else {

                                 RealmResults<RealmTrashArchive> trash = realm.where(RealmTrashArchive.class).equalTo("userlogin",LoginActivity.userLogin).equalTo("archortra", archortraCodeText).findAll();

                                 // A RealmPendingParse row with id 99999 and type "trash" or
                                 // "archive" records that the server side of this delete-all is
                                 // still owed; it is written in the same transaction as the local
                                 // delete, so both happen together.
                                 String type = "";
                                 long id = 0;

                                 if (archortraCodeText.equals("t")) {
                                     type = "trash";
                                     id = 99999;
                                 } else if (archortraCodeText.equals("a")) {
                                     type = "archive";
                                     id = 99999;
                                 }

                                 // The pending row is stamped with the current time in
                                 // milliseconds.
                                 long savedDate = Calendar.getInstance().getTimeInMillis();
                                 final RealmPendingParse pending = new RealmPendingParse(id, "a", "", "", "", "", "", "",
                                         0L, savedDate, "", "", "", "", "", 0, 0, type, 0);

                                 realm.beginTransaction();
                                 trash.deleteAllFromRealm();
                                 realm.copyToRealm(pending);
                                 realm.commitTransaction();

                                 // Up to 1000 server rows with this archortra value are fetched
                                 // and each deleted in the background; a failed delete is queued
                                 // with deleteEventually.
                                 ParseQuery<ParseObject> trashQuery = ParseQuery.getQuery("ParseTrashArchive");
                                 trashQuery.setLimit(1000);
                                 trashQuery.whereEqualTo("archortra", archortraCodeText);
                                 trashQuery.findInBackground(new FindCallback<ParseObject>() {
                                     @Override
                                     public void done(List<ParseObject> list, ParseException e) {

                                         if (e == null) {
                                             // A one-element array lets the anonymous callbacks
                                             // share a mutable flag; once a successful delete has
                                             // removed the 99999 marker rows, later successes skip
                                             // the Realm work.
                                             final boolean[] pendingCleared = {false};

                                             for (final ParseObject trashRow : list) {
                                                 trashRow.deleteInBackground(new DeleteCallback() {
                                                     public void done(ParseException e) {
                                                         if (e != null) {
                                                             trashRow.deleteEventually();
                                                         } else if (e == null) {
                                                             Realm realm = Realm.getDefaultInstance();
                                                             // Parse runs these callbacks on the main thread, so
                                                             // the shared flag is read and written from one
                                                             // thread.
                                                             if (!pendingCleared[0]) {
                                                                 RealmResults<RealmPendingParse> pending = realm.where(RealmPendingParse.class).equalTo("userlogin",LoginActivity.userLogin).equalTo("id", 99999).findAll();
                                                                 realm.beginTransaction();
                                                                 if (pending.size() > 0) {
                                                                     pendingCleared[0] = true;
                                                                     pending.deleteAllFromRealm();
                                                                 }
                                                                 realm.commitTransaction();
                                                                 realm.close();
                                                             }
                                                         }
                                                     }
                                                 });
                                             }
                                         }
                                     }
                                 });

                                 // Image records tagged with the same trash-or-archive code are
                                 // deleted the same way, with no marker row tracking them.
                                 ParseQuery<ParseObject> imageQuery = ParseQuery.getQuery("ImageHolder");
                                 imageQuery.whereEqualTo("trashorarchive", archortraCodeText);
                                 imageQuery.setLimit(1000);
                                 imageQuery.findInBackground(new FindCallback<ParseObject>() {
                                     @Override
                                     public void done(List<ParseObject> list, ParseException e) {
                                         if (e == null) {
                                             for (final ParseObject imageRow : list) {
                                                 imageRow.deleteInBackground(new DeleteCallback() {
                                                     @Override
                                                     public void done(ParseException e) {
                                                         if (e != null) {
                                                             imageRow.deleteEventually();
                                                         }
                                                     }
                                                 });
                                             }
                                         }
                                     }
                                 });
                             }

                             // The server calls continue in the background after this Realm is
                             // closed; their callbacks open their own instance.
                             realm.close();

                        }
                    }
                });

                // Cancel only closes the dialog; nothing has been changed at that point.
                alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.show();


            }
        });
    }

    private void showConfirmDialog(String msg, DialogInterface.OnClickListener okListener) {

        // Cancel has no listener, so it closes the dialog and no permission is requested.
        new android.app.AlertDialog.Builder(GuilRecycle.this).setMessage(msg)
                .setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only 12345, the code used by the Google login button, is handled here; other codes go to
        // the superclass.
        switch (requestCode) {

            case 12345: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Same outcome as a tap with the permission already held: folder selection
                    // unless Drive is already authorised.
                    if (!PreferenceStore.isGoogleDriveAuthorized(getApplicationContext())) {

                        Intent i = new Intent(GuilRecycle.this, GoogleDriveSelectionActivity.class);
                        startActivity(i);
                        finish();

                    } else
                        Toast.makeText(GuilRecycle.this, "Google Drive Already authenticated", Toast.LENGTH_SHORT).show();
                } else {
                    // A refusal, or an empty result from a cancelled request, ends with this
                    // message and no folder selection.
                    Toast.makeText(getApplicationContext(), "Access Denied. Unable to Proceed!:(. Please provide access to 'Contacts' in Settings for this app to access google accounts!", Toast.LENGTH_LONG).show();

                }

                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }


    }

    @Override
    public void onBackPressed() {

        // super is not called; instead the screen named by sourceScreen is started, as the back
        // arrow does, and this one is finished.
        if (sourceScreen.equals("0")) {
            Intent mainIntent = new Intent(GuilRecycle.this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        } else if (sourceScreen.equals("1")) {
            Intent notesIntent = new Intent(GuilRecycle.this, NotesActivity.class);
            notesIntent.putExtra("viewpagerselect", "0");
            startActivity(notesIntent);
            finish();
        } else if (sourceScreen.equals("2")) {
            Intent pinnedIntent = new Intent(GuilRecycle.this, NotesActivity.class);
            pinnedIntent.putExtra("viewpagerselect", "1");
            startActivity(pinnedIntent);
            finish();
        } else if (sourceScreen.equals("3")) {
            Intent reminderIntent = new Intent(GuilRecycle.this, NotesActivity.class);
            reminderIntent.putExtra("viewpagerselect", "2");
            startActivity(reminderIntent);
            finish();
        } else if (sourceScreen.equals("4")) {
            Intent scheduleIntent = new Intent(GuilRecycle.this, NotesActivity.class);
            scheduleIntent.putExtra("viewpagerselect", "3");
            startActivity(scheduleIntent);
            finish();
        } else {
            Intent mainIntent = new Intent(GuilRecycle.this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }

    }

    /**
     * Walks the list in its given order and puts a header row before the first item of each date
     * bucket: Today, Yesterday, Two Days ago, four week-based buckets and month names within the
     * current year, or the year. Items sharing the previous item's calendar day never start a
     * bucket, and a bucket already seen gets no second header because its counter is above 1. Each
     * input item's header ends as "2", and a new list is returned.
     */
    public List<NoteItem> groupByDate(List<NoteItem> inputModelList) {

        List<NoteItem> finalModelList = new ArrayList<>();
        finalModelList.clear();

        boolean newDate = false;

        // Month counters cover January to December of the current year; year counters hold 2016 to
        // 2027 at indexes 0 to 11, then 2015 and 2014 at 12 and 13.
        int[] monthCount = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int[] yearCount = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        // Counter fields are reset on each call, so a regrouped list after sorting starts fresh.
        fewDaysCount = 0;
        weekCount = 0;
        twoWeekCount = 0;
        threeWeekCount = 0;

        for (int i = 0; i < inputModelList.size(); i++) {

            // The date must follow "dd/MM/yyyy ..."; a shorter string throws here, and non-digits
            // throw in parseInt below.
            String noteDay = inputModelList.get(i).date.substring(0, 2);
            String noteMonth = inputModelList.get(i).date.substring(3, 5);
            String noteYear = inputModelList.get(i).date.substring(6, 10);

            // The day difference is used only when month and year equal the current ones, where it
            // is a plain count of days back.
            int dayDifference = Integer.parseInt(currentDay) - Integer.parseInt(noteDay);

            // newDate compares with the previous item's date, so only a change of calendar day can
            // start a new bucket.
            if (i != 0) {
                if (noteDay.equals(prevDay) && noteMonth.equals(prevMonth) && noteYear.equals(prevYear)) {
                    newDate = false;
                } else {
                    newDate = true;
                }
            }

            // Example with today 28/03/2024 and items dated 28/03, 28/03, 24/03, 22/03, 10/01/2024
            // and 05/06/2023: header "1 Today" then both 28/03 items; "1 Few Days ago" then 24/03;
            // 22/03 is a new date but fewDaysCount is now 2, so it gets no header; then "1
            // January" and "1 2023" before their items, ten rows in all.
            if (i == 0 || newDate) {

                int monthDifference = Integer.parseInt(currentMonth) - Integer.parseInt(noteMonth);
                int yearDifference = Integer.parseInt(currentYear) - Integer.parseInt(noteYear);

                if (noteYear.equals(currentYear)) {


                    if (noteMonth.equals(currentMonth)) {

                        // With today on the 28th: 28 is Today, 27 Yesterday, 26 Two Days ago, 21
                        // to 25 Few Days ago, 15 to 20 A week ago, 8 to 14 Two weeks ago, and 1 to
                        // 7 Three weeks ago. The first three labels have no counter because each
                        // covers a single calendar day.
                        if (dayDifference == 0) {
                            dateLabel = "Today";

                        } else if (dayDifference == 1) {
                            dateLabel = "Yesterday";

                        } else if (dayDifference == 2) {
                            dateLabel = "Two Days ago";
                        } else if (dayDifference > 2 && dayDifference <= 7) {
                            dateLabel = "Few Days ago";
                            fewDaysCount++;
                        } else if (dayDifference > 7 && dayDifference <= 13) {
                            dateLabel = "A week ago";
                            weekCount++;
                        } else if (dayDifference > 13 && dayDifference <= 20) {
                            dateLabel = "Two weeks ago";
                            twoWeekCount++;
                        } else if (dayDifference > 20 && dayDifference <= 31) {
                            dateLabel = "Three weeks ago";
                            threeWeekCount++;
                        }
                    } else {

                        // Earlier months of the current year bump that month's counter and use its
                        // name; both branches turn the month into an index, for example "03"
                        // through its second digit to monthNames[2], "March", and "11" whole to
                        // monthNames[10].
                        if (noteMonth.substring(0, 1).equals("0")) {


                            if (noteMonth.equals("01")) {
                                monthCount[0] = monthCount[0] + 1;
                            }
                            if (noteMonth.equals("02")) {
                                monthCount[1] = monthCount[1] + 1;
                            }
                            if (noteMonth.equals("03")) {
                                monthCount[2] = monthCount[2] + 1;
                            }
                            if (noteMonth.equals("04")) {
                                monthCount[3] = monthCount[3] + 1;
                            }
                            if (noteMonth.equals("05")) {
                                monthCount[4] = monthCount[4] + 1;
                            }
                            if (noteMonth.equals("06")) {
                                monthCount[5] = monthCount[5] + 1;
                            }
                            if (noteMonth.equals("07")) {
                                monthCount[6] = monthCount[6] + 1;
                            }
                            if (noteMonth.equals("08")) {
                                monthCount[7] = monthCount[7] + 1;
                            }
                            if (noteMonth.equals("09")) {
                                monthCount[8] = monthCount[8] + 1;
                            }

                            dateLabel = monthNames[Integer.parseInt(noteMonth.substring(1, 2)) - 1];
                        } else {


                            if (noteMonth.equals("10")) {
                                monthCount[9] = monthCount[9] + 1;
                            }
                            if (noteMonth.equals("11")) {
                                monthCount[10] = monthCount[10] + 1;
                            }
                            if (noteMonth.equals("12")) {
                                monthCount[11] = monthCount[11] + 1;
                            }

                            dateLabel = monthNames[Integer.parseInt(noteMonth.substring(0, 2)) - 1];
                        }
                    }

                } else {


                    // Other years are labelled with the year string; only 2014 to 2027 have
                    // counters, so each new date in any other year gets its own header.
                    if (noteYear.equals("2016")) {
                        yearCount[0] = yearCount[0] + 1;
                    } else if (noteYear.equals("2017")) {
                        yearCount[1] = yearCount[1] + 1;
                    } else if (noteYear.equals("2018")) {
                        yearCount[2] = yearCount[2] + 1;
                    } else if (noteYear.equals("2019")) {
                        yearCount[3] = yearCount[3] + 1;
                    } else if (noteYear.equals("2020")) {
                        yearCount[4] = yearCount[4] + 1;
                    } else if (noteYear.equals("2021")) {
                        yearCount[5] = yearCount[5] + 1;
                    } else if (noteYear.equals("2022")) {
                        yearCount[6] = yearCount[6] + 1;
                    } else if (noteYear.equals("2023")) {
                        yearCount[7] = yearCount[7] + 1;
                    } else if (noteYear.equals("2024")) {
                        yearCount[8] = yearCount[8] + 1;
                    } else if (noteYear.equals("2025")) {
                        yearCount[9] = yearCount[9] + 1;
                    } else if (noteYear.equals("2026")) {
                        yearCount[10] = yearCount[10] + 1;
                    } else if (noteYear.equals("2027")) {
                        yearCount[11] = yearCount[11] + 1;
                    } else if (noteYear.equals("2015")) {
                        yearCount[12] = yearCount[12] + 1;
                    } else if (noteYear.equals("2014")) {
                        yearCount[13] = yearCount[13] + 1;
                    }

                    dateLabel = noteYear;

                }
            }

            // Stored after the label is chosen so the next item compares against this one.
            prevDay = noteDay;
            prevMonth = noteMonth;
            prevYear = noteYear;


            if (i == 0 || newDate) {


                // Headers start as "1 " plus the label; a counter above 1 turns this into "2",
                // meaning the bucket already has a header above.
                inputModelList.get(i).setHeader("1 " + dateLabel);

                if (dateLabel.equals("Few Days ago")) {

                    if (fewDaysCount > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("A week ago")) {

                    if (weekCount > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("Two weeks ago")) {

                    if (twoWeekCount > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("Three weeks ago")) {

                    if (threeWeekCount > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("January")) {

                    if (monthCount[0] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("February")) {

                    if (monthCount[1] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("March")) {

                    if (monthCount[2] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("April")) {

                    if (monthCount[3] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("May")) {

                    if (monthCount[4] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("June")) {

                    if (monthCount[5] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("July")) {

                    if (monthCount[6] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("August")) {

                    if (monthCount[7] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("September")) {

                    if (monthCount[8] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("October")) {

                    if (monthCount[9] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("November")) {

                    if (monthCount[10] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("December")) {

                    if (monthCount[11] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2016")) {

                    if (yearCount[0] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2017")) {

                    if (yearCount[1] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2018")) {

                    if (yearCount[2] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2019")) {

                    if (yearCount[3] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2020")) {

                    if (yearCount[4] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2021")) {

                    if (yearCount[5] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2022")) {

                    if (yearCount[6] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2023")) {

                    if (yearCount[7] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2024")) {

                    if (yearCount[8] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2025")) {

                    if (yearCount[9] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2026")) {

                    if (yearCount[10] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2027")) {

                    if (yearCount[11] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2015")) {

                    if (yearCount[12] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                } else if (dateLabel.equals("2014")) {

                    if (yearCount[13] > 1) {
                        inputModelList.get(i).setHeader("2");
                    }
                }

                // A header starting with "1" marks a new bucket here: a header row is added whose
                // description carries the "1 label" text, with an empty date and id 0, unless
                // sortFlag is 1. The item itself is then marked "2" and follows.
                if (inputModelList.get(i).getHeader().substring(0, 1).equals("1")) {

                    if(sortFlag != 1)
                        finalModelList.add(new NoteItem("", 0L, " ", inputModelList.get(i).getHeader(), " ", " "));

                    inputModelList.get(i).setHeader("2");

                    finalModelList.add(inputModelList.get(i));
                } else {
                    finalModelList.add(inputModelList.get(i));
                }


            } else {
                // Items that share the previous date are plain rows marked "2".
                inputModelList.get(i).setHeader("2");
                finalModelList.add(inputModelList.get(i));
            }

        }

        return finalModelList;


    }

    private void setupSwipe() {
        // Left and right swipes with no dragging: left deletes or trashes the row, right toggles
        // the bookmark in Reminders and Bookmarks, restores the note in Trash and snaps back
        // elsewhere; onChildDraw paints the action behind the sliding row.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Only NoteViewHolder rows act on a swipe; other holders are left as they are.
                if (viewHolder instanceof NotesAdapter.NoteViewHolder) {

                    int fromPosition = viewHolder.getAdapterPosition();
                    View v = viewHolder.itemView;
                    TextView titleText = (TextView) v.findViewById(R.id.textView1);
                    ImageView favoriteIcon = (ImageView) v.findViewById(R.id.imagefavorite);
                    // The note id travels in the title view's tag and is parsed from its string
                    // form, so both Long and String tags work here.
                    selectedNoteId = Long.parseLong(titleText.getTag().toString());

                    if (swipeDir == ItemTouchHelper.LEFT) {

                        swipedPosition = fromPosition;

                        // With "popupoff" the row goes at once; otherwise the dialog's Yes button
                        // does the same two steps later, reading swipedPosition.
                        if (popupSetting.equals("popupoff")) {

                            removeRow(swipedPosition);

                            deleteSelectedTrash();

                        } else {

                            // The builder is reused, and each show creates a new dialog, so title,
                            // icon and cancelable are set again before every show.
                            deleteDialogBuilder.setCancelable(false);
                            deleteDialogBuilder.setTitle(
                                    "Confirm Delete!");
                            deleteDialogBuilder.setIcon(R.drawable.ic_warning);

                            deleteDialogBuilder.show();
                        }
                    } else if (reminderMode | starredMode) {

                        // Right swipe in Reminders or Bookmarks flips the starred value between
                        // "FAV" and " " in Realm, on the server outside FREE builds, in the
                        // adapter item and on the row's icon.
                        Realm realm = Realm.getDefaultInstance();

                        if (reminderMode) {

                            RealmResults<RealmTrashArchive> trash = realm.where(RealmTrashArchive.class).equalTo("id", selectedNoteId).equalTo("userlogin",LoginActivity.userLogin).findAll();

                            // Reminder rows live in RealmTrashArchive; only an existing row for
                            // this user is toggled.
                            if (trash.size() > 0) {
                                selectedTrash = trash.get(0);

                                // Changes to a managed Realm object need an open transaction,
                                // committed after both branches.
                                realm.beginTransaction();

                                if (selectedTrash.getStarred().equals("FAV")) {
                                    selectedTrash.setStarred(" ");

                                    if(AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                                        // The server row is found by the same id and only its
                                        // first match is updated.
                                        ParseQuery<ParseObject> query = ParseQuery.getQuery("ParseTrashArchive");
                                        query.whereEqualTo("id", selectedNoteId);
                                        query.findInBackground(new FindCallback<ParseObject>() {
                                            @Override
                                            public void done(final List<ParseObject> list, ParseException e) {
                                                if (e == null) {
                                                    if (list.size() > 0) {
                                                        list.get(0).put("starred", " ");
                                                        list.get(0).saveInBackground(new SaveCallback() {
                                                            @Override
                                                            public void done(ParseException e) {
                                                                if (e != null) {
                                                                    // On failure the same object is queued with
                                                                    // saveEventually for a later retry.
                                                                    list.get(0).saveEventually();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    // The adapter item is changed directly so the star shows
                                    // without reloading from Realm.
                                    adapter.items.get(fromPosition).setStarred(" ");

                                    favoriteIcon.setVisibility(View.INVISIBLE);

                                } else {

                                    selectedTrash.setStarred("FAV");

                                    if(AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                                        ParseQuery<ParseObject> query = ParseQuery.getQuery("ParseTrashArchive");
                                        query.whereEqualTo("id", selectedNoteId);
                                        query.findInBackground(new FindCallback<ParseObject>() {
                                            @Override
                                            public void done(final List<ParseObject> list, ParseException e) {
                                                if (e == null) {
                                                    if (list.size() > 0) {
                                                        list.get(0).put("starred", "FAV");
                                                        list.get(0).saveInBackground(new SaveCallback() {
                                                            @Override
                                                            public void done(ParseException e) {
                                                                if (e != null) {
                                                                    list.get(0).saveEventually();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    adapter.items.get(fromPosition).setStarred("FAV");

                                    favoriteIcon.setImageResource(R.drawable.ic_star_green_favorite);
                                }

                                realm.commitTransaction();
                                // Notifying the adapter also brings the swiped row back into
                                // place, since a swipe leaves it off-screen until the adapter
                                // changes.
                                adapter.notifyDataSetChanged();
                            }

                        } else if (starredMode) {

                            // Bookmarked rows are RealmNote records; the one found here is used by
                            // the toggle below.
                            RealmResults<RealmNote> swipedNotes = realm.where(RealmNote.class).equalTo("id", selectedNoteId).equalTo("userlogin",LoginActivity.userLogin).findAll();

                            if (swipedNotes.size() > 0) {
                                selectedNote = swipedNotes.get(0);
                            }

                            realm.beginTransaction();

                            if (selectedNote.getStarred().equals("FAV")) {

                                selectedNote.setStarred(" ");

                                if(AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                                    ParseQuery<ParseObject> query = ParseQuery.getQuery("ParseNote");
                                    // Server notes keep the local id in ImageID, so the lookup
                                    // uses that column.
                                    query.whereEqualTo("ImageID", selectedNoteId);
                                    query.findInBackground(new FindCallback<ParseObject>() {
                                        @Override
                                        public void done(final List<ParseObject> list, ParseException e) {
                                            if (e == null) {
                                                if (list.size() > 0) {
                                                    list.get(0).put("starred", " ");
                                                    list.get(0).saveInBackground(new SaveCallback() {
                                                        @Override
                                                        public void done(ParseException e) {
                                                            if (e != null) {
                                                                list.get(0).saveEventually();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                                }

                                // Unbookmarking leaves the row in this list until the list is
                                // built again.
                                adapter.items.get(fromPosition).setStarred(" ");

                                favoriteIcon.setVisibility(View.INVISIBLE);

                            } else {

                                selectedNote.setStarred("FAV");

                                if(AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                                    ParseQuery<ParseObject> query = ParseQuery.getQuery("ParseNote");
                                    query.whereEqualTo("ImageID", selectedNoteId);
                                    query.findInBackground(new FindCallback<ParseObject>() {
                                        @Override
                                        public void done(final List<ParseObject> list, ParseException e) {
                                            if (e == null) {
                                                if (list.size() > 0) {
                                                    list.get(0).put("starred", "FAV");
                                                    list.get(0).saveInBackground(new SaveCallback() {
                                                        @Override
                                                        public void done(ParseException e) {
                                                            if (e != null) {
                                                                list.get(0).saveEventually();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                                }

                                adapter.items.get(fromPosition).setStarred("FAV");

                                favoriteIcon.setImageResource(R.drawable.ic_star_green_favorite);

                            }

                            realm.commitTransaction();
                            adapter.notifyDataSetChanged();

                        }
                    } else if (trashMode) {
                        // Right swipe in Trash restores the note: the trash row's values go into a
                        // new RealmNote and a new ParseNote before the row is deleted, because a
                        // deleted managed object can no longer be read.
                        Realm realm = Realm.getDefaultInstance();
                        RealmResults<RealmTrashArchive> trash = realm.where(RealmTrashArchive.class).equalTo("id", selectedNoteId).equalTo("userlogin",LoginActivity.userLogin).findAll();

                        if (trash.size() > 0) {

                            selectedTrash = trash.get(0);
                        }

                        final RealmNote restoredNote = new RealmNote(selectedTrash.getId(), selectedTrash.getTitle(), selectedTrash.getDescription(),
                                selectedTrash.getDescriptionwithoutlink(), selectedTrash.getFlag(), selectedTrash.getType(), selectedTrash.getSavein(),
                                selectedTrash.getDate(), selectedTrash.getUpdatedate(), selectedTrash.getaDate(), selectedTrash.getaTime(), "", LoginActivity.userLogin,
                                LoginActivity.getDeviceNumber(), selectedTrash.getAlarmid(), "", 0);

                        // Server side, outside FREE builds: the trash row is deleted and a
                        // ParseNote is created from the same values.
                        if(AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                            ParseQuery<ParseObject> parseTrashArchive = ParseQuery.getQuery("ParseTrashArchive");
                            parseTrashArchive.whereEqualTo("id", selectedNoteId);
                            parseTrashArchive.findInBackground(new FindCallback<ParseObject>() {
                                @Override
                                public void done(final List<ParseObject> list, ParseException e) {
                                    if (e == null) {
                                        if (list.size() > 0) {
                                            list.get(0).deleteInBackground(new DeleteCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    if (e != null) {
                                                        list.get(0).deleteEventually();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });

                            // The new ParseNote stores the local id in ImageID, matching how
                            // bookmarked notes are looked up in the swipe and delete code.
                            final ParseObject parseTrashRestore = new ParseObject("ParseNote");

                            parseTrashRestore.put("ImageID", selectedTrash.getId());
                            parseTrashRestore.put("title", selectedTrash.getTitle());
                            parseTrashRestore.put("description", selectedTrash.getDescription());
                            parseTrashRestore.put("descriptionwithoutlink", selectedTrash.getDescriptionwithoutlink());
                            parseTrashRestore.put("flag", selectedTrash.getFlag());
                            parseTrashRestore.put("type", selectedTrash.getType());
                            parseTrashRestore.put("savein", selectedTrash.getSavein());
                            parseTrashRestore.put("date", selectedTrash.getDate());
                            parseTrashRestore.put("updatedate", selectedTrash.getUpdatedate());
                            parseTrashRestore.put("aDate", selectedTrash.getaDate());
                            parseTrashRestore.put("aTime", selectedTrash.getaTime());
                            parseTrashRestore.put("starred", selectedTrash.getStarred());
                            parseTrashRestore.put("userlogin", LoginActivity.userLogin);
                            parseTrashRestore.put("reserveStr", "");
                            parseTrashRestore.put("reserveInt", 0);
                            parseTrashRestore.put("deviceid", selectedTrash.getDeviceid());

                            // A failed save is queued with saveEventually; success is only logged.
                            parseTrashRestore.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e == null) {
                                        Log.d("save", "save Successful");
                                    } else {
                                        parseTrashRestore.saveEventually();
                                    }

                                }
                            });
                        }
                        // Delete and insert share one transaction, so the note is committed into
                        // the notes table and out of trash together.
                        realm.beginTransaction();
                        selectedTrash.deleteFromRealm();
                        realm.copyToRealm(restoredNote);
                        realm.commitTransaction();
                        // removeRow takes the row out of both the adapter and notes, so a later
                        // search does not bring it back.
                        removeRow(fromPosition);
                        adapter.notifyDataSetChanged();

                    } else {

                        // Archive and Today have no right-swipe action; notifying the adapter
                        // slides the row back in place.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                if (viewHolder instanceof NotesAdapter.NoteViewHolder) {

                    // Only swipes are painted; other action states fall straight through to the
                    // default drawing.
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        View itemView = viewHolder.itemView;
                        // Example: a row 90 px high gives width 30, so the icon is a 30 px square
                        // 30 px from the top and 30 px in from the edge the swipe started at.
                        float height = (float) itemView.getBottom() - itemView.getTop();
                        float width = height / 3;

                        // dX above 0 is a right swipe, uncovering the left side; otherwise the
                        // band grows from the right edge leftwards by dX, which is negative.
                        if (dX > 0) {

                            paint.setColor(Color.parseColor("#99A3A4"));
                            // The band ends at dX, so it covers exactly the strip the row has slid
                            // away from.
                            RectF background = new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom());
                            c.drawRect(background, paint);

                            Bitmap starIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_starswipe);

                            Bitmap cancelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_cancel);

                            // The icon sits one third of the row height from the left edge and
                            // from the top and bottom.
                            RectF iconDest = new RectF(itemView.getLeft() + width, itemView.getTop() + width, itemView.getLeft() + 2 * width, itemView.getBottom() - width);

                            // Only Reminders shows the star icon on a right swipe; the other modes
                            // show the cancel icon.
                            if (reminderMode) {
                                c.drawBitmap(starIcon, null, iconDest, paint);
                            } else {
                                c.drawBitmap(cancelIcon, null, iconDest, paint);
                            }

                        } else {

                            paint.setColor(Color.parseColor("#99A3A4"));
                            RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                            c.drawRect(background, paint);

                            Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_icon_swipe);

                            // Mirrored placement: the icon spans from two thirds of the row height
                            // to one third of it from the right edge.
                            RectF iconDest = new RectF(itemView.getRight() - 2 * width, itemView.getTop() + width, itemView.getRight() - width, itemView.getBottom() - width);

                            c.drawBitmap(deleteIcon, null, iconDest, paint);
                        }
                    }

                    // super translates the row by dX; it is skipped for other holders, so this
                    // callback does not move them.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };

        // Attaching hooks the callback into the list's touch and drawing.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void deleteSelectedTrash() {

        // Acts on selectedNoteId: in Reminders it moves the reminder to trash and cancels its
        // alarm; in other modes it deletes the row from Realm and, outside FREE builds, its image
        // record and server row. It is called after removeRow, so only the data changes here.
        Realm tempRealm = Realm.getDefaultInstance();

        RealmResults<RealmTrashArchive> trash = tempRealm.where(RealmTrashArchive.class).equalTo("id", selectedNoteId).equalTo("userlogin",LoginActivity.userLogin).findAll();

        if (trash.size() > 0) {
            selectedTrash = trash.get(0);
        }

        // Only Reminders moves a row to trash; every other mode, Today included, deletes it
        // outright.
        if (reminderMode) {

            if(AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("ParseTrashArchive");
                query.whereEqualTo("id", selectedNoteId);
                query.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(final List<ParseObject> list, ParseException e) {
                        if (e == null) {
                            if (list.size() > 0) {
                                // Moving to trash is a change of archortra to "t", done both on
                                // the server and locally.
                                list.get(0).put("archortra", "t");

                                list.get(0).saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {

                                        if (e != null) list.get(0).saveEventually();

                                    }
                                });
                            }
                        }
                    }
                });
            }

            // The row stays in Realm with archortra "t", so it shows up in the Trash list.
            tempRealm.beginTransaction();
            selectedTrash.setArchortra("t");
            tempRealm.commitTransaction();

            // A PendingIntent for AlarmReceiver under the row's alarmid as request code matches an
            // alarm scheduled with an equal intent and the same request code; cancelling it and
            // passing it to AlarmManager.cancel both stop that alarm.
            Intent reminderIntent = new Intent(getBaseContext(), AlarmReceiver.class);
            reminderIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), selectedTrash.getAlarmid(), reminderIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            pendingIntent.cancel();
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            // The alarm id is read above while the Realm is still open; reading the managed row
            // after close would throw.
            tempRealm.close();

        } else {

            // The bookmarked row must exist for this user, since findFirst returning null makes
            // deleteFromRealm throw.
            tempRealm.beginTransaction();
            // Bookmarked rows are RealmNote records, not trash or archive ones.
            if (starredMode)
                tempRealm.where(RealmNote.class).equalTo("id", selectedNoteId).equalTo("userlogin",LoginActivity.userLogin).findFirst().deleteFromRealm();
            else
                selectedTrash.deleteFromRealm();
            tempRealm.commitTransaction();
            tempRealm.close();

            // The local row is gone by now, but the server lookups need only selectedNoteId.
            if(AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                // ImageHolder stores the note id as a string under NoteID; only the first match is
                // deleted.
                ParseQuery<ParseObject> parseImageHolder = ParseQuery.getQuery("ImageHolder");
                parseImageHolder.whereEqualTo("NoteID", String.valueOf(selectedNoteId));
                parseImageHolder.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(final List<ParseObject> list, ParseException e) {
                        if (e == null) {
                            if (list.size() > 0) {
                                list.get(0).deleteInBackground(new DeleteCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e != null) list.get(0).deleteEventually();
                                    }
                                });
                            }
                        }
                    }
                });

                // A bookmarked note's server row is a ParseNote, keyed by ImageID.
                ParseQuery<ParseObject> parseTrashArchive = ParseQuery.getQuery(starredMode ? "ParseNote" : "ParseTrashArchive");
                // Server trash and archive rows are keyed by id and notes by ImageID; again only
                // the first match is deleted, with deleteEventually on failure.
                parseTrashArchive.whereEqualTo(starredMode ? "ImageID" : "id", selectedNoteId);
                parseTrashArchive.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(final List<ParseObject> list, ParseException e) {
                        if (e == null) {
                            if (list.size() > 0) {
                                list.get(0).deleteInBackground(new DeleteCallback() {
                                    @Override
                                    public void done(ParseException e) {


                                        if (e != null) list.get(0).deleteEventually();
                                    }
                                });
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Removes the adapter's row at position, and its entry from notes, which a search filters.
     */
    private void removeRow(int position) {
        NoteItem removedItem = adapter.items.get(position);
        adapter.removeItem(position);
        // Taking the item before removing it from the adapter lets notes drop the same entry even
        // when the adapter shows a filtered list at a different position.
        notes.remove(removedItem);
    }

    /**
     * The Today test: aDate ("dd MM yyyy") is today and aTime ("HH:mm") still ahead of now.
     */
    private boolean isLaterToday(String Adate, String Atime) {
        Calendar now = Calendar.getInstance();

        // A short or empty aDate is replaced by ten zeros, so the substrings below cannot throw
        // and day "00" never equals the current day.
        if(Adate.length()<10) {
            Adate = "0000000000";
        }
        String reminderYear = Adate.substring(6, 10);
        String reminderDay = Adate.substring(0, 2);
        String reminderMonth = Adate.substring(3, 5);

        // The date parts are compared as strings, so both sides must carry leading zeros, as the
        // sdf output does.
        if (currentYear.equals(reminderYear) && currentMonth.equals(reminderMonth) && currentDay.equals(reminderDay)) {

            int hour = now.get(Calendar.HOUR_OF_DAY);
            int min = now.get(Calendar.MINUTE);

            // Example at 14:30: "15:05" is later by hour, "14:45" by minute, while "14:30" and
            // "09:50" are not; aTime needs a two-digit hour at offset 0 and minutes at offset 3.
            if (Integer.parseInt(Atime.substring(0, 2)) > hour) {

                return true;

            } else if ((Integer.parseInt(Atime.substring(0, 2)) == hour) && (Integer.parseInt(Atime.substring(3, 5)) > min)) {

                return true;

            }
        }
        return false;
    }

    private void buildDeleteDialog() {
        // Prepares the shared confirm builder; setupSwipe sets its title and icon and shows it on
        // each left swipe.
        deleteDialogBuilder = new AlertDialog.Builder(this);
        deleteDialogBuilder.setMessage("Are you sure you want to delete this?");
        deleteDialogBuilder.setCancelable(false);

        LayoutInflater inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_layout, null);

        // Yes removes the swiped row from the screen first and then changes the data for
        // selectedNoteId.
        deleteDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        //Action for 'Yes' Button
                        removeRow(swipedPosition);

                        dialog.dismiss();

                        deleteSelectedTrash();

                    }
                });

        // No leaves the data untouched; notifying the adapter slides the swiped row back into
        // view.
        deleteDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Case-insensitive substring match on the title when the "searchby" preference is "Title",
     * otherwise on the title and text. An empty query keeps every item. Lowercasing uses the default
     * locale.
     */
    private List<NoteItem> filterNotes(List<NoteItem> models, String query) {
        final List<NoteItem> filteredModelList = new ArrayList<>();

        // Any value other than "Title", including the default "null", searches the content
        // instead.
        String searchBy = StarterApplication.appContext.getSharedPreferences("SearchPreference", MODE_PRIVATE).getString("searchby", "null");

        // The query is lowercased once, outside the loop; an empty query matches every text, so
        // the full list comes back.
        query = query.toLowerCase();
        for (final NoteItem note : models) {
            final String text;
            if (searchBy.equals("Title")) {
                text = note.getTitle().toLowerCase();

            } else {
                text = note.getContent().toLowerCase();
            }
            // Matching items keep their original order, so results stay in date or title order.
            if (text.contains(query)) {
                filteredModelList.add(note);
            }
        }
        return filteredModelList;
    }

    public void sortNotes(String listType, String sortText) {

        RealmResults<RealmTrashArchive> trashArchiveRows = null;
        RealmResults<RealmNote> starredNotes = null;

        // Rebuilds notes from Realm in the chosen order, groups it unless in Today, and installs a
        // new adapter with adaptertype and sortFlag; an unknown sort code falls back to creation
        // date, newest first.
        sortFlag = 0;

        Realm realm1 = Realm.getDefaultInstance();

        if (sortText.equals("ea")) {

            if (starredMode) {
                starredNotes = realm1.where(RealmNote.class).equalTo("starred", "FAV").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("date",Sort.ASCENDING);
            } else {
                trashArchiveRows = realm1.where(RealmTrashArchive.class).equalTo("archortra", listType).equalTo("userlogin",LoginActivity.userLogin).findAll().sort("date",Sort.ASCENDING);
            }

        } else if (sortText.equals("ed")) {
            if (starredMode) {
                starredNotes = realm1.where(RealmNote.class).equalTo("starred", "FAV").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("date",Sort.DESCENDING);
            } else {
                trashArchiveRows = realm1.where(RealmTrashArchive.class).equalTo("archortra", listType).equalTo("userlogin",LoginActivity.userLogin).findAll().sort("date",Sort.DESCENDING);
            }

        } else if (sortText.equals("ua")) {
            if (starredMode) {
                starredNotes = realm1.where(RealmNote.class).equalTo("starred", "FAV").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("updatedate",Sort.ASCENDING);
            } else {
                trashArchiveRows = realm1.where(RealmTrashArchive.class).equalTo("archortra", listType).equalTo("userlogin",LoginActivity.userLogin).findAll().sort("updatedate",Sort.ASCENDING);
            }

        } else if (sortText.equals("ud")) {
            if (starredMode) {
                starredNotes = realm1.where(RealmNote.class).equalTo("starred", "FAV").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("updatedate",Sort.DESCENDING);
            } else {
                trashArchiveRows = realm1.where(RealmTrashArchive.class).equalTo("archortra", listType).equalTo("userlogin",LoginActivity.userLogin).findAll().sort("updatedate",Sort.DESCENDING);
            }

        } else if (sortText.equals("ta")) {
            // Title sorts set sortFlag to 1, which makes groupByDate leave out header rows.
            sortFlag = 1;
            if (starredMode) {
                starredNotes = realm1.where(RealmNote.class).equalTo("starred", "FAV").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("title",Sort.ASCENDING);
            } else {
                trashArchiveRows = realm1.where(RealmTrashArchive.class).equalTo("archortra", listType).equalTo("userlogin",LoginActivity.userLogin).findAll().sort("title",Sort.ASCENDING);
            }

        } else if (sortText.equals("td")) {
            sortFlag = 1;
            if (starredMode) {
                starredNotes = realm1.where(RealmNote.class).equalTo("starred", "FAV").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("title",Sort.DESCENDING);
            } else {
                trashArchiveRows = realm1.where(RealmTrashArchive.class).equalTo("archortra", listType).equalTo("userlogin",LoginActivity.userLogin).findAll().sort("title",Sort.DESCENDING);
            }

        } else {

            if (starredMode) {
                starredNotes = realm1.where(RealmNote.class).equalTo("starred", "FAV").equalTo("userlogin",LoginActivity.userLogin).findAll().sort("date",Sort.DESCENDING);
            } else {
                trashArchiveRows = realm1.where(RealmTrashArchive.class).equalTo("archortra", listType).equalTo("userlogin",LoginActivity.userLogin).findAll().sort("date",Sort.DESCENDING);
            }

        }


        notes.add(new NoteItem(" ", 0L, " ", " ", " ", " "));

        notes.clear();

        // Bookmarks read RealmNote rows and every other mode reads RealmTrashArchive rows with
        // this listType.
        if (starredMode) {
            String title = " ";
            String description = " ";
            String descriptionwithoutlink = " ";
            long id = 0;
            long date;
            String starred = " ";

            for (RealmNote starredNote : starredNotes) {
                id = starredNote.getId();
                title = starredNote.getTitle();
                description = starredNote.getDescription();

                // Update-date sorts show update dates; title and creation-date sorts show creation
                // dates.
                if (sortText.charAt(0) == 'u') {
                    date = starredNote.getUpdatedate();
                } else {
                    date = starredNote.getDate();
                }

                Calendar cal1 = Calendar.getInstance();

                cal1.setTimeInMillis(date);

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String dateTime = sdf.format(cal1.getTime());

                descriptionwithoutlink = starredNote.getDescriptionwithoutlink();


                starred = starredNote.getStarred();

                notes.add(new NoteItem(dateTime, id, title, description, descriptionwithoutlink, starred));

            }
        } else {

            String title = " ";
            String description = " ";
            String descriptionwithoutlink = " ";
            long id = 0;
            long date;
            String starred = " ";

            for (RealmTrashArchive trashArchiveRow : trashArchiveRows) {
                id = trashArchiveRow.getId();
                title = trashArchiveRow.getTitle();
                description = trashArchiveRow.getDescription();

                if (sortText.charAt(0) == 'u') {
                    date = trashArchiveRow.getUpdatedate();
                } else {
                    date = trashArchiveRow.getDate();
                }

                Calendar cal1 = Calendar.getInstance();

                cal1.setTimeInMillis(date);

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String dateTime = sdf.format(cal1.getTime());

                descriptionwithoutlink = trashArchiveRow.getDescriptionwithoutlink();

                starred = trashArchiveRow.getStarred();

                // Today keeps the rows onCreate shows: reminders still due today, by their time.
                if (!todayMode) {
                    // Every non-Today row is kept; Today keeps only reminders still due, with the
                    // same label onCreate gives them.
                    notes.add(new NoteItem(dateTime, id, title, description, descriptionwithoutlink, starred));
                } else if (isLaterToday(trashArchiveRow.getaDate(), trashArchiveRow.getaTime())) {
                    notes.add(new NoteItem("Today  " + trashArchiveRow.getaTime(), id, title, description, descriptionwithoutlink, starred));
                }

            }


        }

        // Today's rows have no header type, so its list stays ungrouped as in onCreate.
        if (!todayMode)
            notes = groupByDate(notes);

        for (int i = 0; i < notes.size(); i++) {
        }

        // adaptertype holds the number set for the list mode in onCreate; the sort button that
        // leads here is hidden in sync mode, where adaptertype stays empty.
        if (recyclerView != null) {
            adapter = new NotesAdapter(notes, GuilRecycle.this, Integer.parseInt(adaptertype),sortFlag);

            // The listener is set again along with the new adapter; it reads the notes and adapter
            // fields each time it runs, so it filters the re-sorted list.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    final List<NoteItem> filteredModelList = filterNotes(notes, newText);
                    adapter.setItems(filteredModelList);
                    return true;
                }
            });
            recyclerView.setAdapter(adapter);
        }


        // Closed only after the rows have been copied into NoteItems.
        realm1.close();
    }

    /**
     * Opens a note from local data. A flag containing '1' needs locally stored images; without
     * them a toast says the note is not available offline and nothing opens. The note must exist
     * for the current user, in RealmNote for a starred row and in RealmTrashArchive otherwise,
     * since a null from findFirst throws. It runs on the main thread, from the row click, the
     * timer handler and the connection task.
     */
    public void openNote(long id, Dialog dialog, View view) {

        Realm realm = Realm.getDefaultInstance();

        // Looked up for every mode but read only for rows that are not bookmarked.
        RealmTrashArchive trashArchiveRow = realm.where(RealmTrashArchive.class).equalTo("id", id).equalTo("userlogin",LoginActivity.userLogin).findFirst();

        // Starred rows are RealmNote records, as in the row click.
        int match = starredMode ? realm.where(RealmNote.class).equalTo("id", id).equalTo("userlogin",LoginActivity.userLogin).findFirst().getFlag().indexOf("1") : trashArchiveRow.getFlag().indexOf("1");

        // match >= 0 means the flag holds a "1" anywhere, index 0 included; such notes need local
        // images to open.
        if (match >= 0) {

            RealmResults<RealmImage> images = realm.where(RealmImage.class).equalTo("id", id).equalTo("userlogin",LoginActivity.userLogin).findAll();


            // Local images for this note and user let it open while offline.
            if (images.size() > 0) {

                dialog.dismiss();

                String noteIdString = String.valueOf(id);

                Intent intent = new Intent(GuilRecycle.this, ImageViewScroll.class);

                if (reminderMode) {
                    intent.putExtra("reminder_edit", noteIdString);
                    intent.putExtra("source", sourceScreen);
                } else if (trashMode) {
                    intent.putExtra("Trash", noteIdString);
                    intent.putExtra("source", sourceScreen);
                } else if (archiveMode) {

                    intent.putExtra("Archives", noteIdString);
                    intent.putExtra("source", sourceScreen);
                } else if (starredMode) {
                    intent.putExtra("Starred", noteIdString);
                    intent.putExtra("source", sourceScreen);
                }

                startActivity(intent);

                finish();

            } else {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Notes Not Available Offline. Please goto Settings > Offline Notes to fix this", Toast.LENGTH_LONG).show();
            }

        } else {
            // Notes without a "1" in the flag open directly.
            dialog.dismiss();

            String noteIdString = String.valueOf(id);

            Intent intent = new Intent(GuilRecycle.this, ImageViewScroll.class);

            if (reminderMode) {
                intent.putExtra("reminder_edit", noteIdString);
                intent.putExtra("source", sourceScreen);
            } else if (trashMode) {
                intent.putExtra("Trash", noteIdString);
                intent.putExtra("source", sourceScreen);
            } else if (archiveMode) {

                intent.putExtra("Archives", noteIdString);
                intent.putExtra("source", sourceScreen);
            } else if (starredMode) {
                intent.putExtra("Starred", noteIdString);
                intent.putExtra("source", sourceScreen);
            }

            startActivity(intent);

            finish();
        }

        realm.close();
    }

    /**
     * Checks reachability in doInBackground and reports on the main thread in onPostExecute; the
     * timer thread it starts reaches connectionHandler with the offline fallback. Whichever
     * answers first opens the note, as recorded in connectionStatus.
     */
    private class ConnectionCheckTask extends AsyncTask<Void, Void, String> {

        Context context;
        ProgressDialog dialog;
        long noteId;
        View view;

        /**
         * The dialog, note id and view come from the tapped row so the result handler can open the
         * note without reading the shared fields.
         */
        public ConnectionCheckTask(Context context, ProgressDialog dialog, long noteId, View view) {
            this.context = context;
            this.dialog = dialog;
            this.noteId = noteId;
            this.view = view;

        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs on an AsyncTask worker thread, so the network check below does not block the
            // main thread.
            return connectToServer(voids);
        }

        /* Starts a five second timer that falls back to the local database,
           then checks whether the internet is reachable. */
        protected String connectToServer(Void... voids) {
            // The dialog is shown, so it may only be changed on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the main thread while this worker carries on.
                    dialog.setMessage("Trying to Connect to Server...");
                }
            });

            // A separate thread lets the five seconds run independently of the network check,
            // which can itself take 1.5 s to connect plus 5 s to read.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    waitFiveSeconds();
                    // sendEmptyMessage hands the fallback to the main thread; the message carries
                    // no note, so the handler uses selectedNoteIdBoxed.
                    connectionHandler.sendEmptyMessage(0);
                }
            }).start();


            boolean status = true;
            if (isInternetAvailable()) {
                status = true;
            } else {
                status = false;
            }
            // "av" means the server answered as expected, "na" means it did not.
            return status ? "av" : "na";

        }

        @Override
        protected void onPostExecute(String result) {

            // onPostExecute runs on the main thread, the same thread as connectionHandler, so
            // their use of connectionStatus does not overlap.
            onConnectionResult(result);
        }

        protected void onConnectionResult(String connectionresult) {

            // An empty status means the timer has not fired yet, so this answer decides how the
            // note opens.
            if (connectionStatus.equals("")) {

                connectionStatus = connectionresult;

                if (connectionresult.equals("na")) {

                    // Not reachable: open from local data, with the same image checks as the
                    // offline path.
                    openNote(noteId, dialog, view);

                } else {

                    // Reachable: open the note directly.
                    dialog.dismiss();

                    String noteIdString = String.valueOf(noteId);

                    Intent intent = new Intent(getApplicationContext(), ImageViewScroll.class);

                    if (reminderMode) {
                        intent.putExtra("reminder_edit", noteIdString);
                        intent.putExtra("source", sourceScreen);
                    } else if (trashMode) {
                        intent.putExtra("Trash", noteIdString);
                        intent.putExtra("source", sourceScreen);
                    } else if (archiveMode) {

                        intent.putExtra("Archives", noteIdString);
                        intent.putExtra("source", sourceScreen);
                    } else if (starredMode) {
                        intent.putExtra("Starred", noteIdString);
                        intent.putExtra("source", sourceScreen);
                    }

                    startActivity(intent);

                    finish();

                }
            } else {
                // The timer already fired and opened the note from local data; reset for the next
                // tap.
                connectionStatus = "";
            }

        }


    }

    /**
     * Does network I/O on the calling thread, so it must not run on the main thread; it is called
     * from doInBackground. Only a 204 with an empty body returns true, so a network that redirects
     * or returns content counts as offline, and any IOException, a timeout included, gives false.
     */
    public static boolean isInternetAvailable() {
        try {

            final HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://clients3.google.com/generate_204").openConnection();
            urlConnection.setRequestProperty("User-Agent", "Android");
            urlConnection.setRequestProperty("Connection", "close");
            // At most 1.5 s to connect and 5 s to read, so the whole check can outlast the five
            // second timer.
            urlConnection.setConnectTimeout(1500);
            urlConnection.setReadTimeout(5000);

            urlConnection.connect();

            // Both the status code and a zero content length must match.
            return (urlConnection.getResponseCode() == 204 && urlConnection.getContentLength() == 0);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Spins until five seconds have passed; the return value is always true.
     */
    private boolean waitFiveSeconds() {

        long start = System.nanoTime();

        // 5 × 1,000,000,000 ns is five seconds; the L suffix keeps the product in long arithmetic.
        long end = start + 5 * 1000000000L;

        // System.nanoTime is monotonic, so clock changes on the device do not shorten or stretch
        // the wait.
        while (System.nanoTime() < end) {


        }

        return true;
    }

}
