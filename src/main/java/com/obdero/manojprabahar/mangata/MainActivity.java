/*
 * Runs the home screen of a notes app: four tiles open ImageViewScroll in a mode chosen by an
 * extra and close this screen, a hamburger menu slides over the page, and a reveal panel hides the
 * logo for six seconds at a time. The static setupGuillotineMenu wires that menu for this and
 * other screens, keyed by a source string, and its settings page can start a copy of cloud notes
 * into the local Realm store. That copy runs as a chain: a confirmation dialog, a progress dialog,
 * CopyNotesTask pinging the network against a five second timer, a Parse session check, then
 * copyNotesFromCloud merging cloud notes into local rows on a worker thread. The timer and the
 * ping coordinate only through the static networkStatus. The progress dialog and context that the
 * timer needs are parked in static fields before the task starts.
 */
package com.obdero.manojprabahar.mangata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.manojprabahar.mangata.free.R;
import com.cloud.storage.PreferenceStore;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;
import com.truizlop.fabreveallayout.FABRevealLayout;
import com.yalantis.guillotine.animation.GuillotineAnimation;
import com.truizlop.fabreveallayout.OnRevealChangeListener;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Main Activity
 * This includes the features
 * - container for guillotine menu and home page layout
 * - Function to trigger copy notes from cloud to local if it is not the free build
 * - Function to setup guillotine menu with all features including logout in non-free builds
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The logo image, the logo text and homeButton are hidden together while the reveal layout
     * shows its secondary view, and shown again when the main view returns.
     */
    ImageView logoImage;
    TextView logoText;
    Toolbar toolbar;
    View hamburgerView;
    RelativeLayout mainLayout;
    FABRevealLayout fabRevealLayout;
    FrameLayout rootFrame;
    Button homeButton;
    /**
     * Built anew on each camera tile click and kept so the reveal listener can close it when the
     * main view reappears; null until the first such click.
     */
    private PopupMenu popupMenu;
    /**
     * Set to the running home screen in onCreate and not cleared anywhere in this class, so it
     * refers to the last instance created.
     */
    static Activity activity = null;
    LinearLayout notesLayout,listLayout,drawLayout,cameraLayout;
    /**
     * Display size in pixels, measured in onCreate from the default display; both stay zero until
     * the first onCreate runs.
     */
    static int screenWidth,screenHeight;
    /**
     * Context of the screen whose menu started the last copy, stored just before the progress
     * dialog shows so the timer's handler can raise its toast.
     */
    static Context appContext;
    /**
     * Latest copy progress dialog; the timeout handler has no other reference to it, so it must be
     * assigned before CopyNotesTask runs.
     */
    private static ProgressDialog progressDialog;
    /**
     * Holds only "", "av" or "na". The Proceed button refuses to start a copy while it reads "na",
     * which covers the gap between a timeout and the late ping result.
     */
    private static String networkStatus = "";
    private static long copyStartTime;

    /**
     * The timer and the ping result share networkStatus as a handshake. Whichever arrives first
     * acts, and the later one only resets the flag. If the timer finds "" (no result yet), it
     * marks the network unavailable, shows a toast and dismisses progressDialog. If "av" or "na"
     * already arrived, it clears the flag to "" for the next run.
     */
    @SuppressLint("HandlerLeak")
    static Handler networkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: the ping is still waiting at five seconds, so the flag is "" and becomes
            // "na" and the dialog closes; when the ping returns later, onConnectionChecked sees
            // "na" and only clears it, so no copy starts.
            if (networkStatus.equals("")) {
                networkStatus = "na";
                Toast.makeText(MainActivity.appContext, "Weak/No Internet Connection. Please check your Internet Connection.", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            } else {
                networkStatus = "";
            }
        }
    };


    /**
     * Measures the screen, tints the status bar, wires the four tiles and the home button, and
     * mounts the hamburger menu over the root frame with source "0", which marks the home screen
     * in setupGuillotineMenu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;

        // Read once per onCreate; the static size fields keep the values of the orientation at
        // that moment.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // setStatusBarColor exists only from API 21, hence the version check; the flag lets the
        // window draw the status bar background so the color takes effect.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color
            window.setStatusBarColor(Color.parseColor("#292B3C"));
        }

        hamburgerView = findViewById(R.id.content_hamburger);
        rootFrame = (FrameLayout) findViewById(R.id.root);

        logoImage = (ImageView) findViewById(R.id.logomain);
        logoText = (TextView) findViewById(R.id.mainlogotext);


        mainLayout = (RelativeLayout) findViewById(R.id.mannn);
        fabRevealLayout = (FABRevealLayout) findViewById(R.id.fab_reveal_layout);
        setupRevealListener(fabRevealLayout);

        // Each tile opens ImageViewScroll and finishes this screen; the mode is signalled by which
        // extra key is present (none for notes, then List, Camera, Gallery or Draw), the value
        // being the same in all of them.
        notesLayout = (LinearLayout) findViewById(R.id.mainnotell);

        notesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,ImageViewScroll.class);
                startActivity(intent);
                // Finishing removes the home screen from the back stack, so coming back to it
                // means starting MainActivity anew, as the menu's home entry does.
                finish();
            }
        });

        listLayout = (LinearLayout) findViewById(R.id.mainlistll);

        listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,ImageViewScroll.class);
                intent.putExtra("List","Sam");
                startActivity(intent);
                finish();
            }
        });

        cameraLayout = (LinearLayout) findViewById(R.id.maincamerall);

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu = new PopupMenu(MainActivity.this,v);
                popupMenu.getMenuInflater().inflate(R.menu.main_cameraorgallery, popupMenu.getMenu());

                popupMenu.show();

                // The listener is attached after show(), which still works because it is only
                // consulted when an item is tapped; an item other than camera or gallery returns
                // true without leaving the screen.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if(item.getItemId() == R.id.gotocamera)
                        {
                            Intent intent = new Intent(MainActivity.this,ImageViewScroll.class);
                            intent.putExtra("Camera","Sam");
                            startActivity(intent);
                            finish();
                        }
                        else if(item.getItemId() == R.id.gotogallery)
                        {
                            Intent intent = new Intent(MainActivity.this,ImageViewScroll.class);
                            intent.putExtra("Gallery","Sam");
                            startActivity(intent);
                            finish();
                        }
                        return true;
                    }
                });
            }
        });

        drawLayout = (LinearLayout) findViewById(R.id.maindrawll);

        drawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,ImageViewScroll.class);
                intent.putExtra("Draw","Sam");
                startActivity(intent);
                finish();
            }
        });


        toolbar = (Toolbar) findViewById(R.id.toolman);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
        }


        // Inflated with no parent so it can be laid over rootFrame below; source "0" turns on the
        // home-only entries (logout, about, sync) and hides starred, home and help.
        View guillotineMenu = LayoutInflater.from(this).inflate(R.layout.guillotinenew, null);

        setupGuillotineMenu(guillotineMenu,this,"0");


        rootFrame.addView(guillotineMenu);

        // hamburgerView opens the menu and gu_hamburger inside the menu closes it; the animation
        // waits 250 ms before starting, moves the toolbar with it, and starts closed so the menu
        // is hidden on launch.
        new GuillotineAnimation.GuillotineBuilder(guillotineMenu, guillotineMenu.findViewById(R.id.gu_hamburger), hamburgerView)
                .setStartDelay(250L).setActionBarViewForAnimation(toolbar).setClosedOnStart(true).build();

        // The view with the appcompat home id opens NotesActivity and finishes this screen; the
        // reveal listener hides it while the secondary view is up.
        homeButton = (Button) findViewById(android.support.v7.appcompat.R.id.home);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent i = new Intent(MainActivity.this, NotesActivity.class);

                    startActivity(i);
                    finish();
            }
        });
    }

    /**
     * Runs when the user returns to a stopped home screen. Outside the FREE build an empty
     * LoginActivity.userLogin sends the user to login and closes this screen; the FREE build skips
     * the check.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
            if (LoginActivity.userLogin.equals("")) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

    /**
     * Back sends the whole task to the background instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * This method setup all the click listeners & actions for HAMBURGER MENU
     * @param guillotineMenu : Guillotine Menu view
     * @param context : context of the main activity
     * @param source : identifies the screen that shows the hamburger menu ("0" for the home screen)
     */
    public static void setupGuillotineMenu(final View guillotineMenu, final Context context, final String source)
    {

        // Used by the offline copy entry; it only tells whether any active network exists, while
        // real reachability is tested later by CopyNotesTask.
        final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The list entries open GuilRecycle with a new-task flag, which Android requires when
        // context is not an Activity; archortrash names the list (today, arch, trash, starred,
        // reminder, sync) and source tells it which screen opened it.
        LinearLayout homeGroup = (LinearLayout) guillotineMenu.findViewById(R.id.todays_group);
        homeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,GuilRecycle.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle b = new Bundle();
                b.putString("archortrash","today");
                b.putString("source",source);
                i.putExtras(b);
                context.startActivity(i);
            }
        });

        LinearLayout archiveGroup = (LinearLayout) guillotineMenu.findViewById(R.id.archive_group);
        archiveGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,GuilRecycle.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle b = new Bundle();
                b.putString("archortrash","arch");
                b.putString("source",source);
                i.putExtras(b);
                context.startActivity(i);
            }
        });

        LinearLayout trashGroup = (LinearLayout) guillotineMenu.findViewById(R.id.trash_group);
        trashGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,GuilRecycle.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle b = new Bundle();
                b.putString("archortrash","trash");
                b.putString("source",source);
                i.putExtras(b);
                context.startActivity(i);
            }
        });

        LinearLayout starredGroup = (LinearLayout) guillotineMenu.findViewById(R.id.starredgroup);

        // Starred appears only for sources "1" and "2", while sync below appears for every other
        // source; about and home instead test for "0", so a source outside "0", "1" and "2" shows
        // sync and home together and neither starred nor about.
        if(source.equals("1") || source.equals("2")){
            starredGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context,GuilRecycle.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle b = new Bundle();
                    b.putString("archortrash","starred");
                    b.putString("source",source);
                    i.putExtras(b);
                    context.startActivity(i);
                }
            });
        } else {
            starredGroup.setVisibility(View.GONE);
        }

        LinearLayout alarmGroup = (LinearLayout) guillotineMenu.findViewById(R.id.alarm_group);
        alarmGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,GuilRecycle.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle b = new Bundle();
                b.putString("archortrash","reminder");
                b.putString("source",source);
                i.putExtras(b);
                context.startActivity(i);
            }
        });

        LinearLayout syncGroup = (LinearLayout) guillotineMenu.findViewById(R.id.sync_group);

        if(source.equals("1") || source.equals("2")){
            syncGroup.setVisibility(View.GONE);
        } else {
            syncGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, GuilRecycle.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle b = new Bundle();
                    b.putString("archortrash", "sync");
                    b.putString("source", source);
                    i.putExtras(b);
                    context.startActivity(i);
                }
            });
        }

        LinearLayout heartGroup = (LinearLayout) guillotineMenu.findViewById(R.id.heart_group);
        heartGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page of the running variant; an exception from startActivity,
                // such as when nothing can handle the link, ends in a toast instead of a crash.
                try {
                    if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                               Uri.parse("https://play.google.com/store/apps/details?id=com.example.notes.mangata.free")));
                    }
                    else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.example.notes.mangata")));
                    }
                }catch(Exception e)
                {
                    Toast.makeText(context,"Please check the internet connection/play store and retry later",Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView logout = (TextView) guillotineMenu.findViewById(R.id.logout);

        // In FREE builds logout gets no listener; elsewhere it ends the Parse session and opens
        // LoginActivity, and nothing here finishes the screen that showed the menu.
        if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
            logout.setVisibility(View.GONE);
        }
        else {
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ParseUser.logOut();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        TextView help = (TextView) guillotineMenu.findViewById(R.id.help);

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("source",source);
                intent.putExtra("about","no");
                context.startActivity(intent);
            }
        });

        // The home screen shows logout and hides help; every other source does the reverse.
        if(source.equals("0"))
        {
            logout.setVisibility(View.VISIBLE);
            help.setVisibility(View.GONE);
        } else
        {
            logout.setVisibility(View.GONE);
            help.setVisibility(View.VISIBLE);
        }

        // Needed after the source test, which forces logout visible on the home screen; without
        // this second check the FREE build would show a logout entry that has no click listener.
        if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
            logout.setVisibility(View.GONE);
        }

        // Opening settings swaps the menu list for the settings panel and the hamburger for a back
        // arrow inside the same view. Each opening re-reads the stored values and re-attaches
        // listeners, replacing the earlier ones.
        LinearLayout settingsGroup = (LinearLayout) guillotineMenu.findViewById(R.id.settings_group);

        settingsGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    LinearLayout menuIcons = (LinearLayout) guillotineMenu.findViewById(R.id.guillmenu);
                    LinearLayout settings = (LinearLayout) guillotineMenu.findViewById(R.id.guillsettings);
                    ImageView tbBack = (ImageView) guillotineMenu.findViewById(R.id.tbgobackguil);
                    ImageView hamburgerMenu = (ImageView) guillotineMenu.findViewById(R.id.gu_hamburger);
                    menuIcons.setVisibility(View.GONE);
                    settings.setVisibility(View.VISIBLE);
                    hamburgerMenu.setVisibility(View.GONE);
                    tbBack.setVisibility(View.VISIBLE);
                    // Back does not swap the panels again; it starts a fresh MainActivity with a
                    // new-task flag.
                    tbBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });

                    // Each control is set from its stored value before its listener is attached,
                    // so restoring the state writes nothing back; a missing value reads as "null"
                    // and leaves the control unchecked.
                    final Switch searchSwitch = (Switch) settings.findViewById(R.id.searchswitch);
                    // Checked means search by title and unchecked stores AllContent. The switch
                    // reads SearchPreference directly, so it reflects a saved choice only if
                    // PreferenceStore writes "Title" under searchby in that file.
                    if(StarterApplication.appContext.getSharedPreferences("SearchPreference",Context.MODE_PRIVATE).getString("searchby","null").equals("Title")){
                        searchSwitch.setChecked(true);
                    }
                    searchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked)
                            {
                                PreferenceStore.setSearchBy(StarterApplication.appContext,"Title");
                            }
                            else
                            {
                                PreferenceStore.setSearchBy(StarterApplication.appContext,"AllContent");
                            }
                        }
                    });

                    // Checked stores UD and unchecked ED, and the initial state is read back from
                    // SortPreference under sortby.
                    final Switch sortSwitch = (Switch) settings.findViewById(R.id.SortSwitch);
                    if(StarterApplication.appContext.getSharedPreferences("SortPreference",Context.MODE_PRIVATE).getString("sortby","null").equals("UD")){
                        sortSwitch.setChecked(true);
                    }
                    sortSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked)
                            {
                                PreferenceStore.setSortBy(StarterApplication.appContext.getApplicationContext(),"UD");

                            }
                            else {
                                PreferenceStore.setSortBy(StarterApplication.appContext.getApplicationContext(),"ED");
                            }
                        }
                    });

                    CheckBox popupCheckBox = (CheckBox) settings.findViewById(R.id.checkpopup);

                    //Left padding of the checkbox.
                    popupCheckBox.setPadding(popupCheckBox.getPaddingLeft()+35, popupCheckBox.getPaddingTop(),
                            popupCheckBox.getPaddingRight(),
                            popupCheckBox.getPaddingBottom());

                    // Checked means the popup is off: checking stores popupoff and clearing stores
                    // popupon. A click listener is used, and by the time it runs the click has
                    // already toggled the box, so isChecked gives the new state.
                    if(StarterApplication.appContext.getSharedPreferences("PopupPreference",Context.MODE_PRIVATE).getString("popup","null").equals("popupoff"))
                    {
                      popupCheckBox.setChecked(true);
                    }

                    popupCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox cb = (CheckBox) v;

                            if(cb.isChecked())
                            {
                               PreferenceStore.setPopupPreference(StarterApplication.appContext.getApplicationContext(),"popupoff");
                            }else
                            {
                                PreferenceStore.setPopupPreference(StarterApplication.appContext.getApplicationContext(),"popupon");
                            }
                        }
                    });

                    CheckBox imageQualityCheckBox = (CheckBox) settings.findViewById(R.id.imagequalitycb);

                    //Left padding of the checkbox.
                    imageQualityCheckBox.setPadding(imageQualityCheckBox.getPaddingLeft()+35, imageQualityCheckBox.getPaddingTop(),
                            imageQualityCheckBox.getPaddingRight(),
                            imageQualityCheckBox.getPaddingBottom());

                    // Checked stores imagequalon and shows a warning about data and memory; the
                    // warning appears on each manual check, not when the saved state is restored
                    // above.
                    if(StarterApplication.appContext.getSharedPreferences("ImagequalPreference",Context.MODE_PRIVATE).getString("imagequal","null").equals("imagequalon"))
                    {
                        imageQualityCheckBox.setChecked(true);
                    }

                    imageQualityCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox cb = (CheckBox) v;

                            if(cb.isChecked())
                            {
                                Toast.makeText(context,"This might consume more Data and memory. Please don't add more than 3 - 5 images to a note if this option is turned on or the app might " +
                                        "experience slowness(rarely crashes)",Toast.LENGTH_LONG).show();

                                PreferenceStore.setImageQuality(StarterApplication.appContext.getApplicationContext(),"imagequalon");
                            }
                            else {
                                PreferenceStore.setImageQuality(StarterApplication.appContext.getApplicationContext(),"imagequaloff");
                            }
                        }
                    });

                    // Outside FREE, checked stores High and unchecked Normal. In FREE a check is
                    // undone at once with a toast; that setChecked(false) fires this listener
                    // again with isChecked false, which lands in the FREE branch and does nothing,
                    // so there is no loop and nothing is stored.
                    final Switch cloudSwitch = (Switch) settings.findViewById(R.id.cloudswitch);
                    if(StarterApplication.appContext.getSharedPreferences("CloudQualityPreference",Context.MODE_PRIVATE).getString("cloudquality","null").equals("High")){
                        cloudSwitch.setChecked(true);
                    }
                    cloudSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                                if(isChecked)
                                {
                                    Toast.makeText(context,"This feature might consume more load time and data!.",Toast.LENGTH_SHORT).show();
                                    PreferenceStore.setCloudQuality(StarterApplication.appContext,"High");
                                }
                                else
                                {
                                    PreferenceStore.setCloudQuality(StarterApplication.appContext,"Normal");
                                }
                            }

                            else {
                                if (isChecked) {
                                    cloudSwitch.setChecked(false);
                                    Toast.makeText(context,"Sorry, This feature is available only in Mangata Notes Pro Version. The image quality is still good when normal.",Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    });

                    // The offline copy entry is shown only outside FREE, and it asks for
                    // confirmation before any network work starts.
                    LinearLayout offlineLL = (LinearLayout) settings.findViewById(R.id.offlineimages);

                    if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
                        offlineLL.setVisibility(View.GONE);
                    }
                    else {
                        offlineLL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Confirmation Needed");
                                builder.setMessage("This action needs Internet Connectivity, to Download notes and it might take more time to accomplish this action based on volume of notes. Please don't close the app or move it to background until notified");

                                builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Not cancelable, so it stays until the timer, an error
                                        // path or copyNotesFromCloud dismisses it; it is put in
                                        // the static fields before the checks so the timer's
                                        // handler can reach it.
                                        ProgressDialog progressDialog2 = new ProgressDialog(context);
                                        progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        progressDialog2.setCancelable(false);
                                        progressDialog2.setMessage("Initializing Copying..");
                                        progressDialog = progressDialog2;
                                        appContext = context;
                                        progressDialog2.show();

                                        // Three outcomes: no active network closes the dialog at
                                        // once; "na" means a timed-out check from an earlier
                                        // attempt has not yet been answered, so this attempt is
                                        // refused; otherwise the task runs with a one-element
                                        // array holding null, which pingInternet ignores.
                                        if (cm.getActiveNetworkInfo() == null) {
                                            Toast.makeText(context, "Weak/No Internet Connection. Please check your Internet Connection.", Toast.LENGTH_SHORT).show();
                                            progressDialog2.dismiss();
                                        } else if (networkStatus.equals("na")) {
                                            Toast.makeText(context, "Weak/No Internet Connection. Please check your Internet Connectionn and try again later...", Toast.LENGTH_SHORT).show();
                                            progressDialog2.dismiss();
                                        } else {
                                            new CopyNotesTask(context, progressDialog2).execute(new Void[]{null});
                                        }
                                    }
                                });

                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();

                            }
                        });
                    }
            }
        });

        // About opens HelpActivity with about set to "about" and exists only on the home screen;
        // the help entry above passes "no" and is shown only off the home screen.
        LinearLayout about_group = (LinearLayout) guillotineMenu.findViewById(R.id.about_group);
        if(source.equals("0")){
            about_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HelpActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("source",source);
                    intent.putExtra("about","about");
                    context.startActivity(intent);
                }
            });
        } else{
            about_group.setVisibility(View.GONE);
        }

        // The home entry is hidden on the home screen itself; elsewhere it starts a new
        // MainActivity with a new-task flag.
        LinearLayout home_group = (LinearLayout) guillotineMenu.findViewById(R.id.home_group);
        if(source.equals("0")){
            home_group.setVisibility(View.GONE);
        }else {
            home_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });
        }
    }

    /**
     * Main view shown: restore the home button and logo and close the camera popup if one was ever
     * created. Secondary view shown: hide them and schedule the return to the main view.
     */
    private void setupRevealListener(FABRevealLayout fab) {
        fab.setOnRevealChangeListener(new OnRevealChangeListener() {
            @Override
            public void onMainViewAppeared(FABRevealLayout view, View mainView) {
                homeButton.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.VISIBLE);
                logoText.setVisibility(View.VISIBLE);
                if (popupMenu != null)
                    popupMenu.dismiss();
            }

            @Override
            public void onSecondaryViewAppeared(FABRevealLayout view, View mainView) {
                homeButton.setVisibility(View.INVISIBLE);
                logoImage.setVisibility(View.INVISIBLE);
                logoText.setVisibility(View.INVISIBLE);
                scheduleRevealClose(view);
            }
        });
    }

    /**
     * Posts to a new Handler bound to the looper of the thread running the reveal callback and
     * swaps back to the main view after 6000 ms; each opening of the secondary view queues its own
     * post.
     */
    private void scheduleRevealClose(final FABRevealLayout revealLayout) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                revealLayout.revealMainView();
            }
        }, 6000);
    }

    /**
     * This method copies the notes from cloud to local and dismisses the progress dialog
     * @param user : logged in Parse user
     * @param progressDialog : Progress dialog
     */
    public static void copyNotesFromCloud(final ParseUser user, final ProgressDialog progressDialog){

        copyStartTime = Calendar.getInstance().getTimeInMillis();
        // Fetches at most 1000 ImageHolder objects sorted by ImageNo ascending; the merge below
        // relies on that order, and cloud notes beyond the first 1000 are not seen in this run.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ImageHolder");
        query.setLimit(1000);
        query.orderByAscending("ImageNo");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> objects, ParseException e) {
                if(e == null)
                {

                    // getData() below downloads each file synchronously, and Parse calls back
                    // on the main thread, so the copy runs on a thread of its own.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (objects.size() > 0) {
                                Realm realm = Realm.getDefaultInstance();

                                // Rows with imageno 1 are the first image of each local note, which gives
                                // one row per note to merge against. The filter uses the Parse username
                                // while copied rows are stored under LoginActivity.userLogin, so the two
                                // must match for later runs to see those rows. They are copied into a
                                // list: live results would take in the notes copied below and shift j.
                                List<RealmImage> localImages = new ArrayList<RealmImage>(realm.where(RealmImage.class).equalTo("userlogin", user.getUsername().toString()).equalTo("imageno",1).findAll().sort("id",Sort.ASCENDING));

                                // Two-pointer merge over cloud notes (i, ascending ImageNo) and
                                // local first images (j, ascending id). Example: cloud 3, 5, 8 and
                                // local 5, 6: 3 < 5 copies 3; 5 == 5 advances both; 8 > 6 moves j
                                // to 2, the end of local; with j == local, 8 is copied. Notes 3
                                // and 8 are written, 5 and 6 are left untouched.
                                int i, j, cloud, local;

                                cloud = objects.size();
                                local = localImages.size();

                                i = 0;
                                j = 0;

                                if (cloud > 0) {
                                    realm.beginTransaction();
                                    realm.commitTransaction();

                                    // Both lists are sorted by image number; cloud notes missing locally are copied
                                    while (i < (cloud)) {
                                        ParseObject object = objects.get(i);

                                        // Local rows exhausted: every remaining cloud note is
                                        // missing locally, so it is copied and i moves on.
                                        if (j == local) {
                                            Realm r = Realm.getDefaultInstance();
                                            List<RealmImage> images = new ArrayList<RealmImage>();

                                            // mediaFiles and imagepatharray are read as parallel
                                            // lists: the n-th file gets the n-th path and the
                                            // image number m, which starts at 1, so the first
                                            // image of a copied note has imageno 1 and matches the
                                            // local filter on a later run.
                                            List mediaFiles = (ArrayList) object.get("mediaFiles");
                                            List pathList = (ArrayList) object.get("imagepatharray");

                                            int m = 1;
                                            int n = 0;
                                            for (Object imageFile : mediaFiles) {

                                                RealmImage realmImage = null;

                                                try {
                                                    // getData() downloads the file synchronously, so the
                                                    // copy thread waits until all images of the note
                                                    // are fetched.
                                                    realmImage = new RealmImage((long) object.get("ImageNo"), m++, (String) pathList.get(n++), ((ParseFile) imageFile).getData(), object.get("NoteList").toString(), "de", LoginActivity.userLogin,copyStartTime,copyStartTime,LoginActivity.getDeviceNumber(),0,"");
                                                } catch (ParseException e1) {
                                                    // A file that cannot be read leaves the whole note for
                                                    // a later copy.
                                                    e1.printStackTrace();
                                                    images.clear();
                                                    break;
                                                }
                                                images.add(realmImage);
                                            }
                                            // Each note is written in its own transaction on its
                                            // own Realm instance, so notes copied before a failed
                                            // note stay stored; an empty list commits an empty
                                            // transaction.
                                            r.beginTransaction();
                                            for (RealmImage image : images)
                                                r.copyToRealm(image);
                                            r.commitTransaction();
                                            r.close();
                                            i++;
                                        } else if ((Long) object.get("ImageNo") > localImages.get(j).getId()) {
                                            // The cloud number is past the current local note, so
                                            // that local note has no cloud match and j advances
                                            // without touching it.
                                            j++;
                                        } else if ((Long) object.get("ImageNo") < localImages.get(j).getId()) {
                                            // The cloud note falls before the current local note
                                            // and so is absent locally; it is copied the same way
                                            // as in the exhausted case.
                                            Realm r = Realm.getDefaultInstance();
                                            List<RealmImage> images = new ArrayList<RealmImage>();

                                            List mediaFiles = (ArrayList) object.get("mediaFiles");
                                            List pathList = (ArrayList) object.get("imagepatharray");

                                            int m = 1;
                                            int n = 0;
                                            for (Object imageFile : mediaFiles) {

                                                RealmImage realmImage = null;

                                                try {
                                                    realmImage = new RealmImage((long) object.get("ImageNo"), m++, (String) pathList.get(n++), ((ParseFile) imageFile).getData(), object.get("NoteList").toString(), "de", LoginActivity.userLogin,copyStartTime,copyStartTime,LoginActivity.getDeviceNumber(),0,"");
                                                } catch (ParseException e1) {
                                                    e1.printStackTrace();
                                                    images.clear();
                                                    break;
                                                }
                                                images.add(realmImage);
                                            }
                                            r.beginTransaction();
                                            for (RealmImage image : images)
                                                r.copyToRealm(image);
                                            r.commitTransaction();
                                            r.close();
                                            i++;

                                        } else if (((Long) object.get("ImageNo")).longValue() == localImages.get(j).getId()) {
                                            // The same number on both sides means the note already
                                            // exists locally, so it is skipped whatever its
                                            // content.
                                            i++;
                                            j++;
                                        }
                                    }

                                    if (j < local) {

                                        for (; j < local; j++) {
                                        }
                                    }
                                }
                                // Closes the Realm opened for the local list on this worker
                                // thread; Realm instances are tied to the thread that opened them.
                                realm.close();
                            }
                        }
                    }).start();
                }
            }
        });
        // Reached right after the query is queued, so the dialog closes before the results arrive
        // or any image is written; a failed query ends with only this dismiss.
        progressDialog.dismiss();
    }

    /**
     * Busy-waits on System.nanoTime without sleeping, keeping a CPU core busy for the whole span.
     * 5000 * 1000000L is 5,000,000,000 ns, five seconds; the L keeps the product in long, since as
     * int it would overflow past 2,147,483,647. It returns only true.
     */
    private static boolean waitFiveSeconds() {
        long start = System.nanoTime();
        long end=0;

        do{
            end = System.nanoTime();
        }while(start + (5000 * 1000000L) > end);

        return true;
    }

    // a method for checking internet availability
    public static boolean isInternetAvailable() {
        // Passes only on status 204 with a zero-length body; any other status, a body, or a
        // missing length header (which reads as -1) fails. Connecting may take 1.5 s and reading 5
        // s, and any IOException counts as offline. It blocks, so it runs off the main thread in
        // pingInternet.
        try {
            HttpURLConnection urlc = (HttpURLConnection) new URL("http://clients3.google.com/generate_204").openConnection();
            urlc.setRequestProperty("User-Agent", "Android");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(1500);
            urlc.setReadTimeout(5000);
            urlc.connect();
            return (urlc.getResponseCode() == 204 && urlc.getContentLength() == 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Task to copy the notes from cloud to local
     * This also verifies the internet connectivity before running the process.
     */
    private static class CopyNotesTask extends AsyncTask {

        /**
         * Context for toasts and the dialog this task updates and dismisses; the same dialog is
         * also held in the static progressDialog for the timer.
         */
        Context context;
        ProgressDialog dialog;

        public CopyNotesTask(Context context, ProgressDialog progressDialog) {
            this.context = context;
            dialog = progressDialog;
        }

        /**
         * Runs on the AsyncTask worker thread; the cast holds because execute is given a Void
         * array, and any other array type here would throw ClassCastException.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return pingInternet((Void[]) params);
        }

        // checks internet availability while a five second timeout runs on another thread
        protected String pingInternet(Void... params) {

            // Started before the blocking ping so the two race. It posts one message after five
            // seconds in every run, even when the ping finished long before, and in that case the
            // post is what resets networkStatus.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    waitFiveSeconds();
                    networkHandler.sendEmptyMessage(0);
                }
            }).start();

            // A ping that uses both timeouts can take 6.5 s, longer than the five second timer, so
            // a slow network is reported by the timer first.
            if (isInternetAvailable()) {
                return "av";
            } else {
                return "na";
            }
        }

        /**
         * Runs on the main thread with the status string returned by pingInternet.
         */
        @Override
        protected void onPostExecute(Object o) {
            onConnectionChecked((String) o);
        }

        /**
         * If networkStatus is still "", the ping won the race and its result is recorded and acted
         * on; otherwise the timer already closed the dialog and reported no connection, so the
         * late result only clears the flag. Example: the ping returns "av" after 2 s, the flag
         * becomes "av", the session check starts, and at 5 s the timer sees "av" and resets it to
         * "".
         */
        protected void onConnectionChecked(String status) {
            if (networkStatus.equals("")) {
                networkStatus = status;
                if (status.equals("av")) {

                    // The session query is a round trip to Parse before anything is copied. Any
                    // failure closes the dialog with a toast; only one whose message is exactly
                    // "i/o failure" is reported as a connection problem.
                    ParseQuery<ParseSession> sessionParseQuery = ParseSession.getQuery();
                    sessionParseQuery.findInBackground(new FindCallback<ParseSession>() {
                        @Override
                        public void done(List<ParseSession> objects, ParseException e) {
                            if (e == null) {

                                // The current Parse user is passed on for its username, which
                                // filters the local rows in copyNotesFromCloud; the new dialog
                                // text is set just before that method dismisses the dialog.
                                final ParseUser user = ParseUser.getCurrentUser();
                                dialog.setMessage("Copying Notes...");
                                copyNotesFromCloud(user,dialog);
                            } else {
                                dialog.dismiss();
                                Toast.makeText(context, "i/o failure".equals(e.getMessage())
                                        ? "Weak/No Internet Connection. Please check your Internet Connection."
                                        : "Notes could not be copied. Please try again later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // The ping finished first but found no connection: the dialog closes with a
                    // toast, and the timer later resets the flag.
                    dialog.dismiss();
                    Toast.makeText(context, "Weak/No Internet Connection. Please check your Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            } else {
                networkStatus = "";
            }
        }
    }


}
