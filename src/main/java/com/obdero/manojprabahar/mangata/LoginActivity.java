/*
 * Signs a Parse user in or up and, once this device has a number on the server, reconciles the
 * local Realm copies of notes, trash/archive rows and images with the Parse classes. onCreate
 * either resumes a cached Parse user, opening MainActivity at once while a background device check
 * runs, or wires up the email/password form whose login path ends in attemptLogin. The device
 * check reads the server "currentdevice" row, writes this device's number into it, and then either
 * downloads through syncNotes or pushes local edits through uploadPendingChanges. syncNotes and
 * syncTrashArchive each merge a server list sorted by id against a local list sorted the same way.
 * They share nextSyncIndex and the noteUpdateTimes map, start each other through the
 * noteSyncStarted and trashSyncStarted flags, and end the chain in checkPendingChanges.
 */
package com.obdero.manojprabahar.mangata;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.storage.PreferenceStore;
import com.obdero.manojprabahar.mangata.free.R;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity {

    // UI references.
    private AutoCompleteTextView emailField;
    private EditText passwordField;
    private View loginFormView;
    private TextView forgotPasswordView;
    private LinearLayout loginLinear;
    private AlertDialog alertDialog;
    /**
     * Realm instance each sync pass opens to load and edit its local rows. A pass that had server
     * rows closes it before it starts the next pass in the chain, so the two passes do not use it
     * at the same time.
     */
    Realm syncRealm;
    /**
     * Short-lived handle for single inserts and replacements during a merge. On the same thread
     * getDefaultInstance returns the cached Realm, so this is the same Realm as syncRealm, and
     * each close only drops one reference.
     */
    Realm tempRealm;
    private String sessionToken;
    /**
     * Installation id of the newest Parse session, filled by the session query in attemptLogin and
     * written into new DeviceHub and currentdevice rows; it keeps its single-space start value
     * until that query returns.
     */
    private String currentInstallationId = " ";
    /**
     * Device number as stored in the "device" preferences, or "nodevice" when this device has
     * none. It is passed to Integer.parseInt, so any other value must be a decimal number.
     */
    private String savedDeviceId;
    /**
     * Value of the "installationid" preference, "noinstall" when absent; updateInstallationId acts
     * only when it is exactly a single space.
     */
    private String installationId;
    private String sessionInstallationId;
    /**
     * Device number the server "currentdevice" row held before this device overwrote it; comparing
     * it with this device's number chooses between a full download and a pending-changes upload.
     */
    private int currentDeviceNo = 0;
    /**
     * On builds other than FREE, the static getDeviceNumber reads preferences through this
     * context, so onCreate must have run before it is called.
     */
    static Context appContext;
    /**
     * Login name that the Realm queries in the sync and upload code filter on, loaded from the
     * "ParseEmail" preferences with "noemail" as fallback; both navigation paths fill it before
     * MainActivity starts.
     */
    static String userLogin = "";
    /**
     * Row counts stay -1 until the matching pass has fetched its data.
     */
    private int serverNoteCount = -1;
    private int serverTrashCount = -1;
    /**
     * The local counts are taken from copied lists, so they stay fixed while the merge deletes
     * rows, and they bound the local index k in each merge loop.
     */
    private int localNoteCount = -1;
    int localTrashCount = -1;
    /**
     * Per-row archive date, set again for every server trash row; a row without aDate gets a
     * zero-filled placeholder, so the RealmTrashArchive constructor receives a string here.
     */
    private String archiveDate = "";
    /**
     * Set true once a pass has server rows to merge and never set back to false on this instance;
     * syncNotes and syncTrashArchive read both flags to decide whether to start the other pass or
     * finish with checkPendingChanges.
     */
    private boolean noteSyncStarted = false;
    private boolean trashSyncStarted = false;
    /**
     * Scratch lists for uploadPendingChanges: an old ImageHolder's paths and files, joined in
     * imageFileMap so that an image whose path is already on the server reuses its ParseFile
     * instead of uploading its bytes again.
     */
    private List<ParseFile> mediaFiles;
    private List<String> imagePaths;
    private Map<String, ParseFile> imageFileMap;
    /**
     * Server-row index at which the duplicate and conflict checks are skipped. The merge loops set
     * it to the current index, or one past it when the row was consumed, so a row revisited while
     * only k advances is checked once. Only syncTrashArchive resets it to -1.
     */
    private int nextSyncIndex = -1;
    /**
     * Per-row archive time, with a zero-filled placeholder for a missing aTime, set the same way
     * as archiveDate.
     */
    private String archiveTime = "";
    /**
     * Time onCreate ran, in milliseconds; every image the sync passes download gets it as both of
     * its date values.
     */
    private long startTime;
    /**
     * Links the two passes: syncNotes records each server note's updatedate under "n" plus its id,
     * and syncTrashArchive compares trash rows against it. When a trash row is newer, the entry
     * moves to "l" plus the id, so later trash rows with that id no longer match the "n" key.
     */
    private HashMap<String, Long> noteUpdateTimes;
    /**
     * Number of pending rows found by the latest uploadPendingChanges run.
     */
    private int pendingCount;
    /**
     * Spinner shown over MainActivity while syncNotes runs; it stays null when
     * MainActivity.activity was null at the start of the pass.
     */
    private ProgressDialog syncDialog = null;

    /**
     * Routes by cached session: a persisted Parse user skips the form and goes to MainActivity at
     * once, leaving the background device check running; otherwise only the form is wired, and
     * nothing talks to the server until the user acts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // startTime is fixed here, once per activity instance, and every image the sync passes
        // download later carries this same value.
        Calendar calendar = Calendar.getInstance();
        noteUpdateTimes = new HashMap<>();


        // getDeviceNumber reads preferences through this static context from inside sync
        // callbacks, so it is stored before any background work starts.
        appContext = getApplicationContext();
        startTime = calendar.getTimeInMillis();
        // Starting lists only; uploadPendingChanges clears them and then replaces them with lists
        // read from ImageHolder rows.
        mediaFiles = new ArrayList<ParseFile>();
        imagePaths = new ArrayList<>();
        imageFileMap = new HashMap<>();


        // Non-null when the Parse SDK kept a user from an earlier login; that alone selects the
        // resume path below.
        final ParseUser currentUser = ParseUser.getCurrentUser();

        // Both preference values are read once here; attemptLogin reads the device id again after
        // a successful login.
        SharedPreferences deviceIdPreferences = getSharedPreferences("device", Context.MODE_PRIVATE);
        savedDeviceId = deviceIdPreferences.getString("deviceid", "nodevice");

        SharedPreferences installationIdPreferences = getSharedPreferences("installation", Context.MODE_PRIVATE);
        installationId = installationIdPreferences.getString("installationid", "noinstall");

//checking existing session by ParseSession and Parse UserName
        if (currentUser != null) {
            // The session list itself is not read: a query that returns without exception is what
            // lets the installation update and the device check go ahead, so a start without
            // network skips both.
            ParseQuery<ParseSession> query = ParseSession.getQuery();
            query.findInBackground(new FindCallback<ParseSession>() {
                @Override
                public void done(List<ParseSession> objects, ParseException e) {
                    if (e == null) {
                        updateInstallationId(currentUser);

                        if (currentUser != null) {
                            // A device still marked "nodevice" takes no part in the device check;
                            // it gets a number only through the registration in attemptLogin.
                            if (!savedDeviceId.equals("nodevice")) {
                                // No constraints are set, so the first "currentdevice" row
                                // returned is taken as the record of the last active device.
                                ParseQuery<ParseObject> devicequery = ParseQuery.getQuery("currentdevice");
                                devicequery.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(List<ParseObject> objects, ParseException e) {
                                        if (e == null) {
                                            if (objects.size() > 0) {
                                                // The old number is read before put overwrites it on
                                                // the same object; reading it afterwards would
                                                // always give this device's own number.
                                                currentDeviceNo = objects.get(0).getInt("currentdevice");

                                                // savedDeviceId is parsed as a decimal int, matching
                                                // the String.valueOf value that attemptLogin hands
                                                // to PreferenceStore.setDeviceId at registration.
                                                objects.get(0).put("currentdevice", Integer.parseInt(savedDeviceId));
                                                // A failed immediate save is handed to
                                                // saveEventually, which the Parse SDK keeps and
                                                // retries later; the same pattern follows most saves
                                                // and deletes in this class.
                                                objects.get(0).saveInBackground(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        if (e != null)
                                                            objects.get(0).saveEventually();
                                                    }
                                                });
                                                // Another device was active last, so the server may
                                                // hold newer data and the full download runs.
                                                // Example: this device is 2 and the row said 1, so
                                                // syncNotes runs; had it said 2, only local pending
                                                // edits are pushed.
                                                if (currentDeviceNo != Integer.parseInt(savedDeviceId)) {
                                                    LoginActivity.this.syncNotes(currentUser);
                                                } else {
                                                    LoginActivity.this.uploadPendingChanges();
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        } else
                            Log.d("LoginStatus", " SignUp ");
                    }
                }
            });


            // Navigation does not wait for the queries above. userLogin is set here on the main
            // thread before their callbacks can run, and those callbacks filter Realm by it.
            if (currentUser != null) {
                SharedPreferences parseEmailPreferences = getSharedPreferences("ParseEmail", Context.MODE_PRIVATE);
                userLogin = parseEmailPreferences.getString("ParseEmailID", "noemail");
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            // No cached user: only now are the form views looked up, so emailField, passwordField
            // and the other view fields stay null on the resume path.
            emailField = (AutoCompleteTextView) findViewById(R.id.email);

            forgotPasswordView = (TextView) findViewById(R.id.forgotpwd);
            passwordField = (EditText) findViewById(R.id.password);

            passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                    // Submits on the custom IME action id R.id.login or on IME_NULL, which the
                    // enter key sends; returning true consumes the event so the keyboard does
                    // nothing more.
                    if (id == R.id.login || id == EditorInfo.IME_NULL) {
                        attemptLogin();
                        return true;
                    }
                    return false;
                }
            });

            final TextView signUpButton = (TextView) findViewById(R.id.email_sign_up_button);
            signUpButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    attemptSignUp();
                }
            });

            final Button loginButton = (Button) findViewById(R.id.email_login_button);
            loginButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button has two modes told apart only by its text: "Send Reset Link", set
                    // by the forgot-password link, sends a reset mail, and any other text logs in.
                    // Changing one of these strings without the other breaks the switch.
                    if (loginButton.getText().equals("Send Reset Link")) {
                        String email = emailField.getText().toString();
                        boolean cancel = false;
                        View focusView = null;

                        // Same email checks as attemptLogin, without any password check, since
                        // only the address is sent.
                        if (TextUtils.isEmpty(email)) {
                            emailField.setError("Please Enter a Email Address to proceed");
                            focusView = emailField;
                            cancel = true;
                        } else if (!isEmailValid(email)) {
                            emailField.setError("Please enter Email in valid format");
                            focusView = emailField;
                            cancel = true;
                        }

                        if (cancel) {
                            focusView.requestFocus();
                        } else {
                            // The callback only shows a toast; the form is put back into login
                            // mode right below without waiting for the result.
                            ParseUser.requestPasswordResetInBackground(email,
                                    new RequestPasswordResetCallback() {
                                        public void done(ParseException e) {
                                            if (e == null) {
                                                // An email was successfully sent with reset instructions.
                                                Toast.makeText(getApplicationContext(), "Please check your Email for Password Reset Link", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Network Error. Please Retry!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                            // loginLinear is assigned later in onCreate, but before any click can
                            // run this listener.
                            passwordField.setVisibility(View.VISIBLE);
                            signUpButton.setVisibility(View.VISIBLE);
                            loginLinear.setVisibility(View.VISIBLE);
                            loginButton.setText("LOGIN");
                        }
                    } else {
                        attemptLogin();
                    }
                }
            });

            // showProgress and both listeners above use these fields, and they run only after
            // onCreate has returned.
            loginFormView = findViewById(R.id.login_form);
            progressView = findViewById(R.id.login_progress);
            loginLinear = (LinearLayout) findViewById(R.id.loginlinear);

            forgotPasswordView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides everything but the email field and turns the login button into the
                    // reset sender that its listener checks for.
                    passwordField.setVisibility(View.GONE);
                    signUpButton.setVisibility(View.GONE);
                    loginLinear.setVisibility(View.GONE);
                    loginButton.setText("Send Reset Link");
                }
            });

        }
    }

    /**
     * Copies the installation id of the current user's own session into preferences and into this
     * device's DeviceHub row. It acts only when a device number is stored and the stored
     * installation id is exactly a single space; the default "noinstall" never qualifies.
     */
    private void updateInstallationId(final ParseUser user) {
        if (!savedDeviceId.equals("nodevice")) {
            if (!installationId.equals("noinstall") && installationId.equals(" ")) {
                if (user != null) {
                    ParseQuery<ParseSession> query = ParseSession.getQuery();
                    // The session whose token equals the user's own is this device's session, and
                    // its installationId is the value copied.
                    query.whereEqualTo("sessionToken", user.getSessionToken());
                    query.findInBackground(new FindCallback<ParseSession>() {
                        @Override
                        public void done(final List<ParseSession> objects, ParseException e) {
                            if (e == null) {
                                // Results were successfully found
                                if (objects.size() > 0) {
                                    // Kept in a field so the nested DeviceHub callback can read it
                                    // after this callback returns.
                                    sessionInstallationId = objects.get(0).get("installationId").toString();
                                    PreferenceStore.setInstallationId(getApplicationContext(), objects.get(0).get("installationId").toString());

                                    ParseQuery<ParseObject> querydevicehub = ParseQuery.getQuery("DeviceHub");
                                    // Device numbers are ints on the server, so the stored string
                                    // is parsed before matching.
                                    querydevicehub.whereEqualTo("deviceno", Integer.parseInt(savedDeviceId));

                                    querydevicehub.findInBackground(new FindCallback<ParseObject>() {
                                        @Override
                                        public void done(final List<ParseObject> objects, ParseException e) {
                                            if (e == null && objects.size() > 0) {
                                                // Only the first DeviceHub row carrying this device
                                                // number is updated.
                                                objects.get(0).put("installationid", sessionInstallationId);
                                                objects.get(0).saveInBackground(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        if (e != null)
                                                            objects.get(0).saveEventually();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Something went wrong.
                                e.getMessage();
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Last step of each sync chain: the upload runs only when at least one RealmPendingParse row
     * exists for userLogin.
     */
    private void checkPendingChanges() {
        Realm pendingRealm = Realm.getDefaultInstance();

        RealmResults<RealmPendingParse> results = pendingRealm.where(RealmPendingParse.class)
                .equalTo("userlogin", userLogin).findAll();
        if (results.size() > 0)
            uploadPendingChanges();

        // Only this method's own Realm reference is closed; uploadPendingChanges opens another.
        pendingRealm.close();
    }

    /**
     * Pushes every locally pending change for userLogin to the server. Each row replaces
     * the server copies of its id, then all pending rows are cleared.
     */
    private void uploadPendingChanges() {
        Realm pendingRealm = Realm.getDefaultInstance();
        final RealmResults<RealmPendingParse> results = pendingRealm.where(RealmPendingParse.class)
                .equalTo("userlogin", userLogin).findAll();
        // Size of the result set before the loop dispatches anything.
        pendingCount = results.size();

        // The loop only dispatches background requests and never waits for them. Each field is
        // copied into a final local first, because the rows are deleted from Realm right after the
        // loop, before the callbacks run, and a deleted Realm object can no longer be read.
        for (RealmPendingParse r : results) {
            final long currentImageID = r.getId();
            String currentPendingAction = r.getPendingaction();
            final String title = r.getTitle();
            final String description = r.getDescription();
            final String descriptionwithoutlink = r.getDescriptionwithoutlink();
            final String flag = r.getFlag();
            final String type = r.getType();
            final String savein = r.getSavein();
            final Long date = r.getDate();
            final Long updatedate = r.getUpdatedate();
            final String aDate = r.getaDate();
            final String aTime = r.getaTime();
            final String archortra = r.getArchortra();
            final int reserveint = r.getReserveInt();
            final String reservestring = r.getReserveStr();
            final String starred = r.getStarred();
            final String archUserlogin = r.getUserlogin();
            int currentAlarmid = r.getAlarmid();
            int currentDeviceid = r.getDeviceid();
            // Rows with this id take a separate branch: instead of writing one note they delete
            // server ParseTrashArchive and ImageHolder rows whose type matches reservestring and
            // whose time is older than this row's updatedate.
            if (currentImageID == 99999) {
                final String typeToDelete;

                // "trash" maps to the server code "t" and "archive" to "a"; any other value gives
                // an empty code, which matches only rows whose type field is empty.
                if (reservestring.equals("trash"))
                    typeToDelete = "t";
                else if (reservestring.equals("archive"))
                    typeToDelete = "a";
                else
                    typeToDelete = "";

                ParseQuery<ParseObject> trasharchivequery = ParseQuery.getQuery("ParseTrashArchive");
                // At most 1000 rows come back, so matching rows beyond that stay on the server
                // until a later run.
                trasharchivequery.setLimit(1000);
                trasharchivequery.whereEqualTo("archortra", typeToDelete);

                trasharchivequery.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> objects, ParseException e) {
                        if (e == null) {
                            for (final ParseObject obj : objects) {
                                // Only rows updated before the pending row are removed, so edits
                                // made after it survive. Example: a pending updatedate of 500
                                // deletes a row at 400 and keeps one at 600.
                                if (obj.getLong("updatedate") < updatedate) {
                                    obj.deleteInBackground(new DeleteCallback() {
                                        public void done(ParseException e) {
                                            obj.deleteEventually();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                ParseQuery<ParseObject> imagequery = ParseQuery.getQuery("ImageHolder");
                imagequery.setLimit(1000);
                imagequery.whereEqualTo("trashorarchive",typeToDelete);

                imagequery.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> objects, ParseException e) {
                        if (e == null) {
                            // Image holders keep their date under updateDate.
                            for (final ParseObject obj : objects) {
                                if (obj.getLong("updateDate") < updatedate) {
                                    obj.deleteInBackground(new DeleteCallback() {
                                        public void done(ParseException e) {
                                            if (e != null)
                                                obj.deleteEventually();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            } else if (archortra.equals("n")) {
                // Delete all notes from trash for that ImageID

                ParseQuery<ParseObject> archivequery = ParseQuery.getQuery("ParseTrashArchive");
                // The same local id appears as "id" in ParseTrashArchive, "ImageID" in ParseNote
                // and as a string NoteID in ImageHolder; each query here uses the matching field.
                archivequery.whereEqualTo("id", currentImageID);

                archivequery.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> objects, ParseException e) {
                        if (e == null) {
                            if (objects.size() > 0) {

                                for (final ParseObject obj : objects) {
                                    obj.deleteInBackground(new DeleteCallback() {
                                        public void done(ParseException e) {
                                            obj.deleteEventually();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });

                // Old ParseNote rows for the id are deleted and a fresh one is saved from the
                // pending values inside this same callback, so the new object is never among the
                // rows being deleted.
                ParseQuery<ParseObject> notesquery = ParseQuery.getQuery("ParseNote");
                notesquery.whereEqualTo("ImageID", currentImageID);

                notesquery.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> objects, ParseException e) {
                        if (e == null) {

                            for (final ParseObject obj : objects) {
                                obj.deleteInBackground(new DeleteCallback() {
                                    public void done(ParseException e) {
                                        obj.deleteEventually();
                                    }
                                });
                            }


                            // Then save to Notes.
                            final ParseObject parseObject = new ParseObject("ParseNote");
                            parseObject.put("ImageID", currentImageID);
                            parseObject.put("title", title);
                            parseObject.put("description", description);
                            parseObject.put("descriptionwithoutlink", descriptionwithoutlink);
                            parseObject.put("flag", flag);
                            parseObject.put("type", type);
                            parseObject.put("savein", savein);
                            parseObject.put("date", date);
                            parseObject.put("updatedate", updatedate);
                            // Archive date, archive time, star and reserve fields are written
                            // empty for a note row, whatever the pending row held.
                            parseObject.put("aDate", "");
                            parseObject.put("aTime", "");
                            parseObject.put("starred", "");
                            parseObject.put("userlogin", userLogin);
                            parseObject.put("reserveStr", "");
                            parseObject.put("reserveInt", 0);
                            // Tags the row with the device that wrote it, 1 on the FREE build.
                            parseObject.put("deviceid", getDeviceNumber());

                            parseObject.saveInBackground(new SaveCallback() {

                                @Override
                                public void done(ParseException e) {
                                    if (e == null) {
                                        Log.d("save", "save Successful");
                                    } else {
                                        parseObject.saveEventually();
                                    }
                                }

                            });

                            // Rebuilds the note's ImageHolder: files already on the server are
                            // found by path in an old holder and reused, the rest are uploaded
                            // from local bytes, and the old holders are deleted.
                            ParseQuery<ParseObject> imagequery = ParseQuery.getQuery("ImageHolder");
                            imagequery.whereEqualTo("NoteID", String.valueOf(currentImageID));

                            imagequery.findInBackground(new FindCallback<ParseObject>() {
                                @Override
                                public void done(List<ParseObject> objects, ParseException e) {
                                    if (e == null) {
                                        // Only the first old holder fills the path-to-file map,
                                        // unless its mediaFiles list came back empty, in which
                                        // case the next holder is tried. Example: two holders, the
                                        // first with files, give a map built from the first holder
                                        // only.
                                        boolean flag = false;
                                        for (final ParseObject obj : objects) {
                                            if (!flag || mediaFiles.size() == 0) {
                                                imagePaths.clear();
                                                mediaFiles.clear();
                                                imageFileMap.clear();

                                                // imagepatharray and mediaFiles are read as parallel
                                                // lists, index j of one belonging to index j of the
                                                // other, so mediaFiles must be at least as long as
                                                // imagepatharray.
                                                imagePaths = obj.getList("imagepatharray");
                                                mediaFiles = obj.getList("mediaFiles");
                                                for (int j = 0; j < imagePaths.size(); j++) {
                                                    imageFileMap.put(imagePaths.get(j), mediaFiles.get(j));
                                                }
                                                flag = true;
                                            }

                                            obj.deleteInBackground(new DeleteCallback() {
                                                public void done(ParseException e) {
                                                    obj.deleteEventually();
                                                }
                                            });
                                        }

                                        List<ParseFile> parseFileList = new ArrayList<ParseFile>();
                                        Realm imageRealm = Realm.getDefaultInstance();
                                        RealmResults<RealmImage> imageresults = imageRealm.where(RealmImage.class)
                                                .equalTo("userlogin", userLogin).equalTo("id", currentImageID).findAll().sort("imageno", Sort.ASCENDING);
                                        List<String> imagesPaths = new ArrayList<String>();
                                        long updateDate = 0;
                                        // Local images in imageno order decide the new holder's
                                        // contents. Example: local paths A and B with an old
                                        // holder holding A give a file list that reuses A's server
                                        // file and uploads B's bytes.
                                        for (RealmImage r : imageresults) {
                                            if (imageFileMap.get(r.getRealmimagepath()) != null) {
                                                parseFileList.add(imageFileMap.get(r.getRealmimagepath()));
                                            } else {
                                                // Bytes not found on the server become a new file,
                                                // which is added to the list before its own upload
                                                // has finished.
                                                final ParseFile imagefile = new ParseFile("mediaFiles.png", r.getRealmimagebytearray());
                                                imagefile.saveInBackground(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        if (e != null)
                                                            Log.d("saveerror", "saveerror");
                                                    }
                                                });
                                                parseFileList.add(imagefile);
                                            }
                                            // The holder's updateDate is the first non-zero
                                            // updatedate met in imageno order; it stays 0 when
                                            // there are no local images or all are 0.
                                            if (updateDate == 0)
                                                updateDate = r.getUpdatedate();

                                            imagesPaths.add(r.getRealmimagepath());
                                        }

                                        // The new holder ties files and paths to the note through
                                        // NoteID and ImageNo, with "na" as its trash/archive
                                        // state.
                                        final ParseObject imageHolder = new ParseObject("ImageHolder");

                                        imageHolder.addAll("mediaFiles", parseFileList);
                                        imageHolder.put("NoteID", String.valueOf(currentImageID));
                                        imageHolder.put("ImageNo", currentImageID);
                                        imageHolder.put("NoteList", type);
                                        imageHolder.put("updateDate", updateDate);
                                        imageHolder.put("trashorarchive", "na");
                                        imageHolder.addAll("imagepatharray", imagesPaths);


                                        imageHolder.saveInBackground(new SaveCallback() {

                                            @Override
                                            public void done(ParseException e) {
                                                if (e != null) {
                                                    imageHolder.saveEventually();
                                                }
                                            }

                                        });
                                        // Closes only this callback's Realm reference; the holder
                                        // save goes on in the background.
                                        imageRealm.close();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // Any other archortra takes this branch: ParseNote copies for the id are deleted
                // and the ParseTrashArchive row is replaced from the pending values.
                ParseQuery<ParseObject> notesquery = ParseQuery.getQuery("ParseNote");
                notesquery.whereEqualTo("ImageID", currentImageID);

                notesquery.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> objects, ParseException e) {
                        if (e == null) {
                            if (objects.size() > 0) {
                                for (final ParseObject obj : objects) {
                                    obj.deleteInBackground(new DeleteCallback() {
                                        public void done(ParseException e) {
                                            obj.deleteEventually();
                                        }
                                    });
                                }
                            }
                        }
                    }

                });

                ParseQuery<ParseObject> archivequery = ParseQuery.getQuery("ParseTrashArchive");
                archivequery.whereEqualTo("id", currentImageID);

                archivequery.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> objects, ParseException e) {
                        if (e == null) {

                            for (final ParseObject obj : objects) {
                                obj.deleteInBackground(new DeleteCallback() {
                                    public void done(ParseException e) {
                                        obj.deleteEventually();

                                    }
                                });
                            }
                            // The replacement is built inside the callback that listed the old
                            // rows, so it is never among the rows being deleted.
                            final ParseObject parseObject = new ParseObject("ParseTrashArchive");
                            parseObject.put("id", currentImageID);
                            parseObject.put("title", title);
                            parseObject.put("description", description);
                            parseObject.put("descriptionwithoutlink", descriptionwithoutlink);
                            parseObject.put("flag", flag);
                            parseObject.put("type", type);
                            parseObject.put("savein", savein);
                            parseObject.put("date", date);
                            parseObject.put("updatedate", updatedate);
                            parseObject.put("aDate", aDate);
                            parseObject.put("aTime", aTime);
                            parseObject.put("starred", starred);
                            // A reservestring of "a" or "t" overrides the row's own archortra,
                            // otherwise the row's value is kept; the image holder's trashorarchive
                            // is chosen the same way below.
                            if (reservestring.equals("a"))
                                parseObject.put("archortra", "a");
                            else if (reservestring.equals("t"))
                                parseObject.put("archortra", "t");
                            else
                                parseObject.put("archortra", archortra);
                            parseObject.put("userlogin", userLogin);
                            parseObject.put("reserveStr", "");
                            parseObject.put("reserveInt", 0);
                            parseObject.put("deviceid", getDeviceNumber());

                            parseObject.saveInBackground(new SaveCallback() {

                                @Override
                                public void done(ParseException e) {
                                    if (e == null) {
                                        Log.d("save", "save Successful");
                                    } else {
                                        parseObject.saveEventually();
                                    }
                                }

                            });

                            ParseQuery<ParseObject> imagequery = ParseQuery.getQuery("ImageHolder");
                            imagequery.whereEqualTo("NoteID", String.valueOf(currentImageID));

                            imagequery.findInBackground(new FindCallback<ParseObject>() {
                                @Override
                                public void done(List<ParseObject> objects, ParseException e) {
                                    if (e == null) {

                                        // Unlike the note branch, each old holder in turn refills
                                        // the map, so when several holders exist only the last
                                        // one's files are reused.
                                        for (final ParseObject obj : objects) {


                                            imagePaths.clear();
                                            mediaFiles.clear();
                                            imageFileMap.clear();

                                            imagePaths = obj.getList("imagepatharray");
                                            mediaFiles = obj.getList("mediaFiles");
                                            for (int j = 0; j < imagePaths.size(); j++) {
                                                imageFileMap.put(imagePaths.get(j), mediaFiles.get(j));
                                            }


                                            obj.deleteInBackground(new DeleteCallback() {
                                                public void done(ParseException e) {
                                                    obj.deleteEventually();
                                                }
                                            });
                                        }

                                        List<ParseFile> parseFileList = new ArrayList<ParseFile>();
                                        Realm imageRealm = Realm.getDefaultInstance();
                                        RealmResults<RealmImage> imageresults = imageRealm.where(RealmImage.class)
                                                .equalTo("userlogin", userLogin).equalTo("id", currentImageID).findAll().sort("imageno", Sort.ASCENDING);
                                        List<String> imagesPaths = new ArrayList<String>();
                                        long updateDate = 0;
                                        for (RealmImage r : imageresults) {
                                            if (imageFileMap.get(r.getRealmimagepath()) != null) {
                                                parseFileList.add(imageFileMap.get(r.getRealmimagepath()));
                                            } else {
                                                final ParseFile imagefile = new ParseFile("mediaFiles.png", r.getRealmimagebytearray());
                                                imagefile.saveInBackground(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        if (e != null)
                                                            Log.d("saveerror", "saveerror");
                                                    }
                                                });
                                                parseFileList.add(imagefile);
                                            }
                                            if (updateDate == 0)
                                                updateDate = r.getUpdatedate();

                                            imagesPaths.add(r.getRealmimagepath());
                                        }

                                        final ParseObject imageHolder = new ParseObject("ImageHolder");

                                        imageHolder.addAll("mediaFiles", parseFileList);
                                        imageHolder.put("NoteID", String.valueOf(currentImageID));
                                        imageHolder.put("ImageNo", currentImageID);
                                        imageHolder.put("NoteList", type);
                                        imageHolder.put("updateDate", updateDate);
                                        if (reservestring.equals("a"))
                                            imageHolder.put("trashorarchive", "a");
                                        else if (reservestring.equals("t"))
                                            imageHolder.put("trashorarchive", "t");
                                        else
                                            imageHolder.put("trashorarchive", archortra);


                                        imageHolder.addAll("imagepatharray", imagesPaths);


                                        imageHolder.saveInBackground(new SaveCallback() {

                                            @Override
                                            public void done(ParseException e) {
                                                if (e != null) {
                                                    imageHolder.saveEventually();
                                                }
                                            }

                                        });
                                        imageRealm.close();
                                    }
                                }
                            });
                        }
                    }
                });

            }
        }
        // Pending rows are removed as soon as every request has been dispatched; what follows
        // rests on the background calls and their saveEventually and deleteEventually fallbacks.
        pendingRealm.beginTransaction();
        results.deleteAllFromRealm();
        pendingRealm.commitTransaction();
        pendingRealm.close();

        // Holders whose NoteID is "0" are removed on every run, whatever the pending rows held.
        ParseQuery<ParseObject> imagequery = ParseQuery.getQuery("ImageHolder");
        imagequery.whereEqualTo("NoteID", "0");

        imagequery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {

                    for (final ParseObject obj : objects) {
                        obj.deleteInBackground(new DeleteCallback() {
                            public void done(ParseException e) {
                                if (e != null) {
                                    obj.deleteEventually();
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Device number used to tag rows: always 1 on the FREE build, otherwise the stored number, or
     * 0 when none is stored. Example: a stored "3" gives 3.
     */
    public static int getDeviceNumber() {
        int devno = 0;
        if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE)
            devno = 1;
        else {
            SharedPreferences deviceIdPreferences = appContext.getSharedPreferences("device", Context.MODE_PRIVATE);
            deviceId = deviceIdPreferences.getString("deviceid", "nodevice");
            if (!deviceId.equals("nodevice")) {
                devno = Integer.parseInt(deviceId);
            }
        }
        return devno;
    }

    /**
     * Same preference lookup as getDeviceNumber but through the caller's context and without the
     * FREE-build rule, so on the FREE build the two can return different numbers.
     */
    public static int readDeviceNumber(Context c) {
        int devno = 0;
        SharedPreferences deviceIdPreferences = c.getSharedPreferences("device", Context.MODE_PRIVATE);
        deviceId = deviceIdPreferences.getString("deviceid", "nodevice");
        if (!deviceId.equals("nodevice")) {
            devno = Integer.parseInt(deviceId);
        }
        return devno;
    }

    /**
     * Scratch value written by both static readers; it holds whatever string was read last.
     */
    static private String deviceId;

    /**
     * Validates the form and logs in. A verified account stores its login, registers this device
     * when it has no number yet and opens MainActivity; an unverified one is logged out again.
     */
    private void attemptLogin() {

        // Reset errors.
        emailField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the login attempt.
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;
        // An empty password passes this check and is left for the server to reject; only a
        // non-empty one must match the pattern. The email check runs afterwards, so when both fail
        // the focus ends on the email field.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            passwordField.setError("Invalid Password. Should be 6 to 14 char long and no spaces allowed!");
            focusView = passwordField;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            emailField.setError("Please Enter a Email Address to proceed");
            focusView = emailField;
            cancel = true;
        } else if (!isEmailValid(email)) {
            emailField.setError("Please enter Email in valid format");
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // The form is hidden while the request runs; each branch of the callback shows it
            // again.
            showProgress(true);
            ParseUser.logInInBackground(email, password, new LogInCallback() {
                @Override
                public void done(final ParseUser user, ParseException e) {
                    // A null user is the failure case and is reported with one generic message,
                    // whatever the cause.
                    if (user != null) {
                        showProgress(false);
                        sessionToken = user.getSessionToken();
                        // Only accounts whose emailVerified flag is set may continue past this
                        // point.
                        if (user.getBoolean("emailVerified")) {
                            // The login name is saved through PreferenceStore; further down,
                            // userLogin is read back from the "ParseEmail" preferences.
                            PreferenceStore.setParseEmailId(getApplicationContext(), user.getUsername());
                            SharedPreferences deviceIdPreferences = getSharedPreferences("device", Context.MODE_PRIVATE);
                            // Read again here because this value decides whether the device must
                            // register below.
                            savedDeviceId = deviceIdPreferences.getString("deviceid", "nodevice");
                            // The alert is dismissed by onPause once the finish below takes
                            // effect.
                            showAlert("Login Sucessful", user.getUsername().toString());
                            // Newest session first, and its installationId becomes
                            // currentInstallationId. This query runs alongside the DeviceHub query
                            // below, and neither waits for the other.
                            ParseQuery<ParseSession> query = ParseSession.getQuery();
                            query.orderByDescending("createdAt");
                            query.findInBackground(new FindCallback<ParseSession>() {
                                @Override
                                public void done(List<ParseSession> objects, ParseException e) {
                                    if (e == null) {
                                        // Results were successfully found
                                        if (objects.size() > 0)
                                            currentInstallationId = objects.get(0).get("installationId").toString();
                                        if (objects.size() > 1)
                                            for (int i = 1; i < objects.size(); i++) {
                                            }
                                    }
                                }
                            });

                            // Registration happens only for a device without a stored number; a
                            // device that already has one skips registration and the device check
                            // in this method.
                            if (savedDeviceId.equals("nodevice")) {
                                ParseQuery<ParseObject> devicequery = ParseQuery.getQuery("DeviceHub");
                                devicequery.setLimit(1000);

                                devicequery.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(List<ParseObject> objects, ParseException e) {
                                        if (e == null) {
                                            final ParseObject obj = new ParseObject("DeviceHub");
                                            obj.put("installationid", currentInstallationId);
                                            // The new device number is one more than the count of
                                            // DeviceHub rows seen, a count capped by the 1000-row
                                            // limit. Example: three existing rows make this device
                                            // number 4.
                                            obj.put("deviceno", objects.size() + 1);
                                            obj.put("reserveString", "");
                                            obj.put("reserveInt", 0);

                                            obj.saveInBackground(new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    if (e != null) {
                                                        Log.d("userlogin1000", e.getMessage());
                                                        obj.saveEventually();
                                                    }
                                                }
                                            });
                                            // The same number goes into local storage without
                                            // waiting for the server save to be confirmed.
                                            PreferenceStore.setDeviceId(getApplicationContext(), String.valueOf(objects.size() + 1));

                                            ParseQuery<ParseObject> query = ParseQuery.getQuery("currentdevice");
                                            // Again the first "currentdevice" row counts. If none
                                            // exists yet, one is created with this device's number
                                            // and no sync runs.
                                            query.findInBackground(new FindCallback<ParseObject>() {
                                                @Override
                                                public void done(List<ParseObject> objects, ParseException e) {
                                                    if (e == null) {
                                                        if (objects.size() == 0) {
                                                            final ParseObject obj = new ParseObject("currentdevice");
                                                            obj.put("currentdevice", getDeviceNumber());
                                                            obj.put("installationid", currentInstallationId);
                                                            obj.put("reserveString", "");
                                                            obj.put("reserveInt", 0);

                                                            obj.saveInBackground(new SaveCallback() {
                                                                @Override
                                                                public void done(ParseException e) {
                                                                    if (e != null)
                                                                        obj.saveEventually();
                                                                }
                                                            });
                                                        } else {
                                                            // An existing row picks the next step exactly as in
                                                            // onCreate, and then the row is claimed for this
                                                            // device.
                                                            currentDeviceNo = objects.get(0).getInt("currentdevice");
                                                            if (currentDeviceNo != getDeviceNumber()) {
                                                                LoginActivity.this.syncNotes(user);
                                                            } else {
                                                                LoginActivity.this.uploadPendingChanges();
                                                            }

                                                            objects.get(0).put("currentdevice", getDeviceNumber());
                                                            objects.get(0).saveInBackground(new SaveCallback() {
                                                                @Override
                                                                public void done(ParseException e) {
                                                                    if (e != null)
                                                                        objects.get(0).saveEventually();
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            });
                                            // Stored locally as soon as the DeviceHub list
                                            // returns, with whatever value currentInstallationId
                                            // holds at that moment.
                                            PreferenceStore.setInstallationId(getApplicationContext(), currentInstallationId);
                                        }
                                    }
                                });
                            }

                            SharedPreferences parseEmailPreferences = getSharedPreferences("ParseEmail", Context.MODE_PRIVATE);
                            userLogin = parseEmailPreferences.getString("ParseEmailID", "noemail");

                            // The activity finishes right after starting MainActivity. The
                            // background callbacks above keep running and rely on the static
                            // appContext and userLogin.
                            final Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Logging out drops the cached user, so the next start shows the form
                            // again instead of resuming.
                            ParseUser.logOut();
                            showAlert("Login Failed", "Please Verify Your EmailID. Email Sent");
                        }
                    } else {
                        showProgress(false);
                        showAlert("Login Failed", "Please check Network Connectivity & re-try OR use 'Forgot Password'");
                    }
                }
            });
        }
    }

    /**
     * Dismissing a dialog that is still showing before the window goes away keeps Android from
     * reporting a leaked window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Merge state carried from one server row to the next. lastNoteImageId and lastTrashId hold
     * the previous row's id; as the server lists are sorted by id, an equal value marks a
     * duplicate server row, and 0 means no previous row yet.
     */
    private long lastNoteImageId;
    /**
     * noteSkipped and trashSkipped mark a row consumed by the duplicate or note-conflict checks,
     * so the normal merge step is not run for it; both are cleared at the end of each iteration.
     */
    private boolean noteSkipped = false;
    private long lastTrashId = 0;
    /**
     * Update time of the previous row in each pass; a duplicate's updatedate is compared against
     * it.
     */
    private long lastNoteUpdate;
    private long lastTrashUpdate;
    private boolean trashSkipped = false;
    /**
     * Set when an older duplicate trash row is ignored, so lastTrashUpdate keeps the newer time
     * instead of taking the ignored row's time.
     */
    private boolean lastTrashSkipped = false;

    /**
     * Downloads the user's ParseTrashArchive rows and merges them into RealmTrashArchive,
     * resolving duplicate server rows and conflicts with notes through noteUpdateTimes, then
     * continues the sync chain.
     */
    public void syncTrashArchive(final ParseUser user) {
        syncRealm = Realm.getDefaultInstance();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("ParseTrashArchive");
        query.setLimit(1000);
        // Both lists are sorted by id ascending; the two-index merge below depends on that order.
        query.whereEqualTo("userlogin", user.getUsername().toString());
        query.orderByAscending("id");

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    serverTrashCount = objects.size();
                    // Warnings by server row count. 1000 equals the fetch limit, so at that count
                    // rows past the limit may be left out of the merge.
                    if (serverTrashCount == 1000) {
                        Toast.makeText(getApplicationContext(), "Notes count reached treshold. Please empty trash/archive/reminder notes immediately to avoid data loss!", Toast.LENGTH_LONG).show();
                    } else if (serverTrashCount >= 900) {
                        Toast.makeText(getApplicationContext(), "Notes count almost reached treshold. Please empty trash/archive/reminder notes to avoid data loss!", Toast.LENGTH_LONG).show();
                    } else if (serverTrashCount >= 800) {
                        Toast.makeText(getApplicationContext(), "Notes count is really high. Please delete trash/archive/reminder notes to avoid data loss during sync process", Toast.LENGTH_LONG).show();
                    } else if (serverTrashCount >= 600) {
                        Toast.makeText(getApplicationContext(), "Notes count is high. Please free memory by deleting trash/archive/reminder notes to keep up performance!", Toast.LENGTH_LONG).show();
                    }

                    // With no server rows nothing is merged, and local trash rows stay untouched.
                    if (serverTrashCount > 0) {
                        List<Long> idList = new ArrayList<Long>();
                        // Copied into a list: live results would drop the rows the merge deletes
                        // and shift the positions it walks with k.
                        List<RealmTrashArchive> results = new ArrayList<RealmTrashArchive>(syncRealm.where(RealmTrashArchive.class)
                                .equalTo("userlogin", user.getUsername().toString()).findAll().sort("id", Sort.ASCENDING));
                        localTrashCount = results.size();
                        long compArchiveid = 0;
                        // Reset at the start of this pass only.
                        nextSyncIndex = -1;
                        for (RealmTrashArchive r : results) {
                            idList.add(r.getId());
                        }
                        if (objects.size() > 0 || noteSyncStarted) {
                            trashSyncStarted = true;
                            int i = 0;
                            int k = 0;
                            // Walks server rows with i and local rows with k. Example: server ids
                            // 1 and 3, local ids 2 and 3. Server 1 is below local 2, so it is
                            // inserted and i moves; server 3 is above local 2, so local 2 is
                            // deleted and k moves; 3 against 3 compares times and both move,
                            // ending the loop.
                            while (i < objects.size()) {
                                // The local id at k is remembered while that row is still valid,
                                // so if the checks below delete it, it can be looked up again by
                                // id.
                                if (k < results.size() && results.get(k).isValid())
                                    compArchiveid = results.get(k).getId();

                                final ParseObject obj = objects.get(i);
                                if (obj.getString("aDate") == null)
                                    archiveDate = "0000000000";
                                else
                                    archiveDate = obj.getString("aDate");

                                if (obj.getString("aTime") == null)
                                    archiveTime = "00000";
                                else
                                    archiveTime = obj.getString("aTime");

                                // The duplicate and note-conflict checks run once per server row;
                                // when only k moved in the previous iteration, i equals
                                // nextSyncIndex and they are skipped.
                                if (nextSyncIndex != i) {
                                    if (lastTrashId != 0) {
                                        // Same id as the previous server row: a duplicate, and
                                        // only a newer one replaces what was stored for it.
                                        if (lastTrashId == obj.getLong("id")) {
                                            if (obj.getLong("updatedate") > lastTrashUpdate) {
                                                if (noteUpdateTimes.containsKey(("n" + obj.getLong("id")))) {
                                                    // The notes pass stored this id with an older time,
                                                    // so the trash row wins. Example: note time 100,
                                                    // trash row time 200: the local note is deleted,
                                                    // local trash rows with the id are replaced by this
                                                    // row, and the map entry moves to the "l" key.
                                                    if (noteUpdateTimes.get("n" + obj.getLong("id")) < obj.getLong("updatedate")) {
                                                        noteUpdateTimes.remove("n" + obj.getLong("id"));
                                                        noteUpdateTimes.put("l" + obj.getLong("id"), obj.getLong("updatedate"));

                                                        Realm realm = Realm.getDefaultInstance();
                                                        RealmNote localNote = realm.where(RealmNote.class)
                                                                .equalTo("id", obj.getLong("id")).equalTo("userlogin", userLogin).findFirst();
                                                        RealmResults<RealmTrashArchive> localTrashRows = realm.where(RealmTrashArchive.class)
                                                                .equalTo("id", obj.getLong("id")).equalTo("userlogin", userLogin).findAll();
                                                        RealmTrashArchive thistrasharchive = new RealmTrashArchive(obj.getLong("id"),
                                                                obj.getString("title"), obj.getString("description"),
                                                                obj.getString("descriptionwithoutlink"), obj.getString("flag"),
                                                                obj.getString("type"), obj.getString("savein"),
                                                                obj.getLong("date"), obj.getLong("updatedate"),
                                                                archiveDate, archiveTime, obj.getString("archortra"),
                                                                obj.getString("starred"), ParseUser.getCurrentUser().getUsername().toString(), obj.getInt("deviceid"), obj.getInt("alarmid"), "", 0);
                                                        realm.beginTransaction();
                                                        localNote.deleteFromRealm();
                                                        if (localTrashRows.size() > 0)
                                                            localTrashRows.deleteAllFromRealm();
                                                        realm.copyToRealm(thistrasharchive);
                                                        realm.commitTransaction();
                                                        realm.close();
                                                        trashSkipped = true;
                                                        i += 1;
                                                    } else {
                                                        // The note is as new or newer, so this duplicate
                                                        // trash row is dropped without local changes.
                                                        trashSkipped = true;
                                                        i += 1;
                                                    }
                                                } else {
                                                    // No note claims the id: the newer duplicate
                                                    // replaces the local trash rows and any local note
                                                    // that has the same id.
                                                    Realm realm = Realm.getDefaultInstance();
                                                    RealmResults<RealmTrashArchive> trashrealmresults = realm.where(RealmTrashArchive.class)
                                                            .equalTo("id", obj.getLong("id")).equalTo("userlogin", userLogin).findAll();
                                                    RealmResults<RealmNote> notesrealmresults = realm.where(RealmNote.class)
                                                            .equalTo("id", obj.getLong("id")).equalTo("userlogin", userLogin).findAll();

                                                    RealmTrashArchive thistrasharchive = new RealmTrashArchive(obj.getLong("id"),
                                                            obj.getString("title"), obj.getString("description"), obj.getString("descriptionwithoutlink"), obj.getString("flag"),
                                                            obj.getString("type"), obj.getString("savein"), obj.getLong("date"), obj.getLong("updatedate"),
                                                            archiveDate, archiveTime, obj.getString("archortra"), obj.getString("starred"), ParseUser.getCurrentUser().getUsername().toString(), obj.getInt("deviceid"), obj.getInt("alarmid"), "", 0);
                                                    realm.beginTransaction();

                                                    if (trashrealmresults.size() > 0)
                                                        trashrealmresults.deleteAllFromRealm();
                                                    realm.copyToRealm(thistrasharchive);

                                                    if (notesrealmresults.size() > 0)
                                                        notesrealmresults.deleteAllFromRealm();
                                                    realm.commitTransaction();
                                                    realm.close();
                                                    trashSkipped = true;
                                                    i += 1;
                                                }
                                            } else {
                                                // An older or equal duplicate is ignored. Example:
                                                // duplicates at 300 then 200 keep the first, and
                                                // lastTrashUpdate stays 300.
                                                trashSkipped = true;
                                                lastTrashSkipped = true;
                                                i += 1;
                                            }
                                        } else {
                                            // A new id: only the conflict with a note is checked.
                                            // If the note is older it is deleted and the row still
                                            // goes through the normal merge; if the note is as new
                                            // or newer the row is dropped.
                                            if (noteUpdateTimes.containsKey(("n" + obj.getLong("id")))) {
                                                if (noteUpdateTimes.get("n" + obj.getLong("id")) < obj.getLong("updatedate")) {
                                                    noteUpdateTimes.remove("n" + obj.getLong("id"));
                                                    noteUpdateTimes.put("l" + obj.getLong("id"), obj.getLong("updatedate"));

                                                    Realm realm = Realm.getDefaultInstance();
                                                    RealmNote localNote = realm.where(RealmNote.class)
                                                            .equalTo("id", obj.getLong("id")).equalTo("userlogin", userLogin).findFirst();

                                                    realm.beginTransaction();
                                                    localNote.deleteFromRealm();
                                                    realm.commitTransaction();
                                                    realm.close();
                                                } else {
                                                    trashSkipped = true;
                                                    i += 1;
                                                }
                                            }
                                        }
                                    } else {
                                        // First row of the pass, given the same note-conflict
                                        // check as a row with a new id.
                                        if (noteUpdateTimes.containsKey(("n" + obj.getLong("id")))) {
                                            if (noteUpdateTimes.get("n" + obj.getLong("id")) < obj.getLong("updatedate")) {
                                                noteUpdateTimes.remove("n" + obj.getLong("id"));
                                                noteUpdateTimes.put("l" + obj.getLong("id"), obj.getLong("updatedate"));

                                                Realm realm = Realm.getDefaultInstance();
                                                RealmNote localNote = realm.where(RealmNote.class)
                                                        .equalTo("id", obj.getLong("id")).equalTo("userlogin", userLogin).findFirst();

                                                realm.beginTransaction();
                                                localNote.deleteFromRealm();
                                                realm.commitTransaction();
                                                realm.close();
                                            } else {
                                                trashSkipped = true;
                                                i += 1;
                                            }
                                        }
                                    }
                                }
                                // Points past a consumed row, or at the current row so that a
                                // revisit while only k advances skips the checks.
                                if (trashSkipped)
                                    nextSyncIndex = i + 1;
                                else
                                    nextSyncIndex = i;

                                if (!trashSkipped) {
                                    // Local rows are used up, so every remaining server row is
                                    // inserted as it comes.
                                    if (k == localTrashCount) {
                                        tempRealm = Realm.getDefaultInstance();
                                        tempRealm.beginTransaction();
                                        RealmTrashArchive thistrasharchive = new RealmTrashArchive(obj.getLong("id"),
                                                obj.getString("title"), obj.getString("description"), obj.getString("descriptionwithoutlink"), obj.getString("flag"),
                                                obj.getString("type"), obj.getString("savein"), obj.getLong("date"), obj.getLong("updatedate"),
                                                archiveDate, archiveTime, obj.getString("archortra"), obj.getString("starred"), ParseUser.getCurrentUser().getUsername().toString(), obj.getInt("deviceid"), obj.getInt("alarmid"), "", 0);
                                        tempRealm.copyToRealm(thistrasharchive);
                                        tempRealm.commitTransaction();
                                        tempRealm.close();
                                        i += 1;
                                    } else {
                                        RealmTrashArchive realmTrashArchive;
                                        // A local row deleted earlier in this pass is no longer
                                        // valid; it is looked up again by the remembered id, and
                                        // when none remains k simply moves on.
                                        if (results.get(k).isValid()) {
                                            realmTrashArchive = results.get(k);
                                        } else {
                                            RealmResults<RealmTrashArchive> sameIdRows = syncRealm.where(RealmTrashArchive.class)
                                                    .equalTo("id", compArchiveid).equalTo("userlogin", userLogin).findAll();
                                            if (sameIdRows.size() > 0)
                                                realmTrashArchive = sameIdRows.get(0);
                                            else
                                                realmTrashArchive = null;
                                        }
                                        // Same merge rule as in syncNotes, by id: a greater server
                                        // id deletes the local row, a smaller one inserts the
                                        // server row, and equal ids compare updatedate. A local
                                        // row that is gone is passed over.
                                        if (realmTrashArchive == null) {
                                            k += 1;
                                        } else if ((long) obj.get("id") > realmTrashArchive.getId()) {
                                            syncRealm.beginTransaction();
                                            realmTrashArchive.deleteFromRealm();
                                            syncRealm.commitTransaction();
                                            k += 1;
                                        } else if ((long) obj.get("id") < realmTrashArchive.getId()) {
                                            tempRealm = Realm.getDefaultInstance();
                                            tempRealm.beginTransaction();
                                            RealmTrashArchive thistrasharchive = new RealmTrashArchive(obj.getLong("id"),
                                                    obj.getString("title"), obj.getString("description"), obj.getString("descriptionwithoutlink"), obj.getString("flag"),
                                                    obj.getString("type"), obj.getString("savein"), obj.getLong("date"), obj.getLong("updatedate"),
                                                    archiveDate, archiveTime, obj.getString("archortra"), obj.getString("starred"), ParseUser.getCurrentUser().getUsername().toString(), obj.getInt("deviceid"), obj.getInt("alarmid"), "", 0);
                                            tempRealm.copyToRealm(thistrasharchive);
                                            tempRealm.commitTransaction();
                                            tempRealm.close();
                                            i += 1;
                                        } else {
                                            if ((long) obj.get("id") == realmTrashArchive.getId()) {
                                                // A changed archortra is copied onto the local row
                                                // before the time comparison, so it is applied even
                                                // when the server row is not newer.
                                                if (!obj.getString("archortra").equals(realmTrashArchive.getArchortra())) {
                                                    tempRealm = Realm.getDefaultInstance();
                                                    tempRealm.beginTransaction();
                                                    realmTrashArchive.setArchortra(obj.getString("archortra"));
                                                    tempRealm.commitTransaction();
                                                    tempRealm.close();
                                                }
                                                // A newer server row replaces the local one; the
                                                // copy and the delete share one transaction on the
                                                // same cached Realm.
                                                if ((long) obj.get("updatedate") > realmTrashArchive.getUpdatedate()) {
                                                    tempRealm = Realm.getDefaultInstance();
                                                    tempRealm.beginTransaction();
                                                    RealmTrashArchive thistrasharchive = new RealmTrashArchive(obj.getLong("id"),
                                                            obj.getString("title"), obj.getString("description"), obj.getString("descriptionwithoutlink"), obj.getString("flag"),
                                                            obj.getString("type"), obj.getString("savein"), obj.getLong("date"), obj.getLong("updatedate"),
                                                            archiveDate, archiveTime, obj.getString("archortra"), obj.getString("starred"), ParseUser.getCurrentUser().getUsername().toString(), obj.getInt("deviceid"), obj.getInt("alarmid"), "", 0);
                                                    tempRealm.copyToRealm(thistrasharchive);
                                                    realmTrashArchive.deleteFromRealm();
                                                    tempRealm.commitTransaction();
                                                    tempRealm.close();
                                                    // For rows with archortra "r", the images are
                                                    // fetched again from the ImageHolder whose NoteID is
                                                    // this row's id.
                                                    if (obj.getString("archortra").equals("r")) {
                                                        ParseQuery<ParseObject> imagequery = ParseQuery.getQuery("ImageHolder");
                                                        imagequery.whereEqualTo("NoteID", String.valueOf(obj.getLong("id")));

                                                        imagequery.findInBackground(new FindCallback<ParseObject>() {
                                                            @Override
                                                            public void done(final List<ParseObject> objects, ParseException e) {
                                                                if (e == null) {
                                                                    // getData() downloads each file synchronously, and
                                                                    // Parse calls back on the main thread, so the images
                                                                    // are read on a thread of their own.
                                                                    new Thread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (objects.size() > 0) {
                                                                                Realm realm = Realm.getDefaultInstance();
                                                                                RealmResults<RealmImage> imagerealmresults = realm.where(RealmImage.class)
                                                                                        .equalTo("userlogin", userLogin).equalTo("id", obj.getLong("id")).findAll();
                                                                                // Only the first holder found for the id is read.
                                                                                ParseObject parseObject = objects.get(0);
                                                                                List<RealmImage> images = new ArrayList<RealmImage>();
                                                                                List<ParseFile> pfList = (ArrayList<ParseFile>) parseObject.get("mediaFiles");
                                                                                List<String> imagePathList = (ArrayList<String>) parseObject.get("imagepatharray");
                                                                                // imageNumber counts from 1, and imageNumber - 1 is
                                                                                // the index into imagepatharray, so mediaFiles and
                                                                                // imagepatharray must line up one to one. Example:
                                                                                // the second file becomes image number 2 with the
                                                                                // path at index 1.
                                                                                int imageNumber = 1;
                                                                                for (ParseFile pf : pfList) {
                                                                                    RealmImage image;
                                                                                    try {
                                                                                        image = new RealmImage((long) parseObject.get("ImageNo"), imageNumber, imagePathList.get(imageNumber - 1), pf.getData(), parseObject.get("NoteList").toString(), "de", userLogin, startTime, startTime, getDeviceNumber(), 0, "");
                                                                                    } catch (ParseException e1) {
                                                                                        // A file that cannot be read leaves the old
                                                                                        // images as they are.
                                                                                        e1.printStackTrace();
                                                                                        realm.close();
                                                                                        return;
                                                                                    }
                                                                                    imageNumber += 1;
                                                                                    images.add(image);
                                                                                }
                                                                                // The old images go before the new ones are stored:
                                                                                // live results would take the new ones along.
                                                                                realm.beginTransaction();
                                                                                imagerealmresults.deleteAllFromRealm();
                                                                                for (RealmImage image : images)
                                                                                    realm.copyToRealm(image);
                                                                                realm.commitTransaction();
                                                                                realm.close();
                                                                            }
                                                                        }
                                                                    }).start();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }

                                                // Equal ids consume one row from each side, whether
                                                // or not anything changed.
                                                i += 1;
                                                k += 1;
                                            }
                                        }
                                    }
                                }

                                trashSkipped = false;
                                // The state for the next row is taken from this one, even when it
                                // was skipped.
                                lastTrashId = obj.getLong("id");
                                if (!lastTrashSkipped)
                                    lastTrashUpdate = obj.getLong("updatedate");
                                lastTrashSkipped = false;
                            }

                            // Local rows left when the server list ends are deleted; rows already
                            // gone earlier in the pass are passed over.
                            if (k < localTrashCount) {
                                for (int l = k; l < localTrashCount; l++) {
                                    if (results.get(l).isValid()) {
                                        syncRealm.beginTransaction();
                                        if (results.get(l) != null)
                                            results.get(l).deleteFromRealm();
                                        syncRealm.commitTransaction();
                                    }
                                }
                            }
                        }
                        syncRealm.close();
                    }
                    // Chain step. Example: with no server notes, syncNotes left noteSyncStarted
                    // false and called this pass; if trash rows were merged here, syncNotes runs
                    // again, sees trashSyncStarted and ends in checkPendingChanges. Every other
                    // combination ends in checkPendingChanges directly.
                    if (!noteSyncStarted && trashSyncStarted) {
                        LoginActivity.this.syncNotes(user);
                    } else if (noteSyncStarted && trashSyncStarted) {
                        LoginActivity.this.checkPendingChanges();
                    } else if (!trashSyncStarted) {
                        LoginActivity.this.checkPendingChanges();
                    }
                }
            }
        });
    }

    /**
     * Downloads the user's ParseNote rows, merges them into RealmNote by id, records each server
     * note's time in noteUpdateTimes for the trash pass, refreshes images of changed notes and
     * continues the chain.
     */
    public void syncNotes(final ParseUser user) {
        Log.d("nullcheck", MainActivity.activity + "");
        // The dialog is attached to MainActivity, since this activity may already be finished; it
        // is skipped when no MainActivity is known.
        if (MainActivity.activity != null) {
            syncDialog = new ProgressDialog(MainActivity.activity);
            syncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable; the callback dismisses it on both the success and the error branch.
            syncDialog.setCancelable(false);
            syncDialog.setMessage("Syncing Notes. Please wait...");
            syncDialog.show();
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ParseNote");
        // At most 1000 notes, ordered by ImageID so the merge can walk them alongside the local
        // list.
        query.setLimit(1000);
        query.whereEqualTo("userlogin", user.getUsername().toString());
        query.orderByAscending("ImageID");

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    serverNoteCount = objects.size();
                    if (serverNoteCount == 1000) {
                        Toast.makeText(getApplicationContext(), "Notes count reached treshold. Please delete unwanted/older notes immediately to avoid data loss!", Toast.LENGTH_LONG).show();
                    } else if (serverNoteCount >= 900) {
                        Toast.makeText(getApplicationContext(), "Notes count almost reached treshold. Please delete unwanted/older notes to avoid data loss!", Toast.LENGTH_LONG).show();
                    } else if (serverNoteCount >= 800) {
                        Toast.makeText(getApplicationContext(), "Notes count is really high. Please delete older notes to avoid notes missing during sync process", Toast.LENGTH_LONG).show();
                    } else if (serverNoteCount >= 600) {
                        Toast.makeText(getApplicationContext(), "Notes count is high. Please free memory by deleting unwanted/older notes to keep up performance!", Toast.LENGTH_LONG).show();
                    }

                    // With no server notes the local notes are left as they are, and the chain
                    // goes straight on.
                    if (serverNoteCount > 0) {
                        syncRealm = Realm.getDefaultInstance();
                        // Copied into a list, as in the trash pass.
                        List<RealmNote> results = new ArrayList<RealmNote>(syncRealm.where(RealmNote.class)
                                .equalTo("userlogin", user.getUsername().toString()).findAll().sort("id", Sort.ASCENDING));
                        localNoteCount = results.size();


                        if (objects.size() > 0 || trashSyncStarted) {
                            noteSyncStarted = true;

                            // An empty transaction: beginning one moves syncRealm to the newest
                            // version before the merge writes through it.
                            syncRealm.beginTransaction();
                            syncRealm.commitTransaction();

                            int i = 0;
                            int k = 0;
                            long compImageid = 0;
                            while (i < objects.size()) {
                                final ParseObject obj = objects.get(i);
                                if (k < results.size() && results.get(k).isValid()) {
                                    compImageid = results.get(k).getId();
                                }

                                if (nextSyncIndex != i) {
                                    // Same id as the previous server note: the row is always
                                    // consumed here, and when it is also newer it replaces the
                                    // local note and its time is recorded.
                                    if (lastNoteImageId != 0) {
                                        if (lastNoteImageId == obj.getLong("ImageID")) {
                                            if (obj.getLong("updatedate") > lastNoteUpdate) {
                                                noteUpdateTimes.put(("n" + obj.getLong("ImageID")), obj.getLong("updatedate"));

                                                Realm realm = Realm.getDefaultInstance();
                                                RealmNote localNote = realm.where(RealmNote.class)
                                                        .equalTo("id", obj.getLong("ImageID")).equalTo("userlogin", userLogin).findFirst();
                                                RealmNote thisnote = new RealmNote(obj.getLong("ImageID"), obj.getString("title"), obj.getString("description"), obj.getString("descriptionwithoutlink"),
                                                        obj.getString("flag"), obj.getString("type"), obj.getString("savein"), obj.getLong("date"), obj.getLong("updatedate"), obj.getString("aDate"),
                                                        obj.getString("aTime"), obj.getString("starred"), ParseUser.getCurrentUser().getUsername().toString(), obj.getInt("deviceid"), obj.getInt("alarmid"), "", 0);

                                                realm.beginTransaction();
                                                if (localNote != null)
                                                    localNote.deleteFromRealm();
                                                realm.copyToRealm(thisnote);
                                                realm.commitTransaction();

                                                realm.close();
                                            }

                                            noteSkipped = true;
                                            i += 1;
                                        } else {
                                            // Non-duplicate notes record their time under "n" plus
                                            // their id for the trash pass to compare against.
                                            noteUpdateTimes.put(("n" + obj.getLong("ImageID")), obj.getLong("updatedate"));
                                        }
                                    } else {
                                        noteUpdateTimes.put(("n" + obj.getLong("ImageID")), obj.getLong("updatedate"));
                                    }
                                }

                                if (noteSkipped)
                                    nextSyncIndex = i + 1;
                                else
                                    nextSyncIndex = i;


                                if (!noteSkipped) {

                                    // Local notes are used up, so the rest of the server notes are
                                    // inserted.
                                    if (k == localNoteCount) {
                                        tempRealm = Realm.getDefaultInstance();
                                        tempRealm.beginTransaction();
                                        RealmNote thisnote = new RealmNote(obj.getLong("ImageID"), obj.getString("title"), obj.getString("description"), obj.getString("descriptionwithoutlink"),
                                                obj.getString("flag"), obj.getString("type"), obj.getString("savein"), obj.getLong("date"), obj.getLong("updatedate"), obj.getString("aDate"),
                                                obj.getString("aTime"), obj.getString("starred"), ParseUser.getCurrentUser().getUsername().toString(), obj.getInt("deviceid"), obj.getInt("alarmid"), "", 0);
                                        tempRealm.copyToRealm(thisnote);
                                        tempRealm.commitTransaction();
                                        tempRealm.close();
                                        i += 1;
                                    } else {
                                        RealmNote realmNote;
                                        if (results.get(k).isValid()) {
                                            realmNote = results.get(k);
                                        } else {
                                            // Same fallback as in the trash pass for a local note
                                            // deleted earlier in this pass.
                                            RealmResults<RealmNote> sameIdNotes = syncRealm.where(RealmNote.class)
                                                    .equalTo("id", compImageid).equalTo("userlogin", userLogin).findAll();
                                            if (sameIdNotes.size() > 0)
                                                realmNote = sameIdNotes.get(0);
                                            else
                                                realmNote = null;
                                        }


                                        // A local note that is gone is passed over.
                                        if (realmNote == null) {
                                            k += 1;
                                        } else if ((long) obj.get("ImageID") > realmNote.getId()) {
                                            syncRealm.beginTransaction();
                                            realmNote.deleteFromRealm();
                                            syncRealm.commitTransaction();
                                            k += 1;
                                        } else if ((long) obj.get("ImageID") < realmNote.getId()) {
                                            tempRealm = Realm.getDefaultInstance();
                                            tempRealm.beginTransaction();
                                            RealmNote thisnote = new RealmNote(obj.getLong("ImageID"), obj.getString("title"), obj.getString("description"), obj.getString("descriptionwithoutlink"),
                                                    obj.getString("flag"), obj.getString("type"), obj.getString("savein"), obj.getLong("date"), obj.getLong("updatedate"), obj.getString("aDate"),
                                                    obj.getString("aTime"), obj.getString("starred"), ParseUser.getCurrentUser().getUsername().toString(), obj.getInt("deviceid"), obj.getInt("alarmid"), "", 0);
                                            tempRealm.copyToRealm(thisnote);
                                            tempRealm.commitTransaction();
                                            tempRealm.close();
                                            i += 1;
                                        } else {
                                            if ((long) obj.get("ImageID") == realmNote.getId()) {
                                                // Decided from the local note's type before it is
                                                // replaced: only types "n" and "l" get their images
                                                // fetched again.
                                                boolean imageSync = realmNote.getType().equals("n") || realmNote.getType().equals("l");
                                                // Only a strictly newer server note replaces the
                                                // local one; an equal or older time keeps the local
                                                // copy.
                                                if ((long) obj.get("updatedate") > realmNote.getUpdatedate()) {


                                                    // On one thread, Realm.getDefaultInstance() returns
                                                    // the cached instance and counts references. This
                                                    // transaction therefore also covers realmNote, which
                                                    // came from syncRealm, and close() drops only one
                                                    // reference.
                                                    tempRealm = Realm.getDefaultInstance();
                                                    tempRealm.beginTransaction();
                                                    RealmNote thisnote = new RealmNote(obj.getLong("ImageID"), obj.getString("title"), obj.getString("description"), obj.getString("descriptionwithoutlink"),
                                                            obj.getString("flag"), obj.getString("type"), obj.getString("savein"), obj.getLong("date"), obj.getLong("updatedate"), obj.getString("aDate"),
                                                            obj.getString("aTime"), obj.getString("starred"), ParseUser.getCurrentUser().getUsername().toString(), obj.getInt("deviceid"), obj.getInt("alarmid"), "", 0);
                                                    tempRealm.copyToRealm(thisnote);
                                                    realmNote.deleteFromRealm();
                                                    tempRealm.commitTransaction();
                                                    tempRealm.close();

                                                    if (imageSync) {
                                                        ParseQuery<ParseObject> imagequery = ParseQuery.getQuery("ImageHolder");
                                                        imagequery.whereEqualTo("NoteID", String.valueOf(obj.get("ImageID")));

                                                        imagequery.findInBackground(new FindCallback<ParseObject>() {
                                                            @Override
                                                            public void done(final List<ParseObject> objects, ParseException e) {
                                                                if (e == null) {
                                                                    // getData() downloads each file synchronously, and
                                                                    // Parse calls back on the main thread, so the images
                                                                    // are read on a thread of their own.
                                                                    new Thread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (objects.size() > 0) {
                                                                                Realm realm = Realm.getDefaultInstance();
                                                                                RealmResults<RealmImage> imagerealmresults = realm.where(RealmImage.class)
                                                                                        .equalTo("userlogin", userLogin).equalTo("id", (long) obj.get("ImageID")).findAll();
                                                                                ParseObject parseObject = objects.get(0);
                                                                                List<RealmImage> images = new ArrayList<RealmImage>();
                                                                                List<ParseFile> pfList = (ArrayList<ParseFile>) parseObject.get("mediaFiles");
                                                                                List<String> imagePathList = (ArrayList<String>) parseObject.get("imagepatharray");
                                                                                // Same numbering as in the trash pass: imageNumber - 1
                                                                                // is the path index.
                                                                                int imageNumber = 1;
                                                                                for (ParseFile pf : pfList) {
                                                                                    RealmImage image;
                                                                                    try {
                                                                                        image = new RealmImage((long) parseObject.get("ImageNo"), imageNumber, imagePathList.get(imageNumber - 1), pf.getData(), parseObject.get("NoteList").toString(), "de", userLogin, startTime, startTime, getDeviceNumber(), 0, "");
                                                                                        imageNumber += 1;
                                                                                        images.add(image);
                                                                                    } catch (ParseException e1) {
                                                                                        // As in the trash pass, a file that cannot be
                                                                                        // read leaves the old images as they are.
                                                                                        e1.printStackTrace();
                                                                                        realm.close();
                                                                                        return;
                                                                                    }
                                                                                }
                                                                                realm.beginTransaction();
                                                                                imagerealmresults.deleteAllFromRealm();
                                                                                for (RealmImage image : images)
                                                                                    realm.copyToRealm(image);
                                                                                realm.commitTransaction();
                                                                                realm.close();
                                                                            }
                                                                        }
                                                                    }).start();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }

                                                i += 1;
                                                k += 1;
                                            }
                                        }
                                    }
                                }
                                // Kept for the duplicate check of the next server row.
                                lastNoteImageId = obj.getLong("ImageID");
                                lastNoteUpdate = obj.getLong("updatedate");
                                noteSkipped = false;
                            }

                            // Local notes left after the server list ends are deleted.
                            if (k < localNoteCount) {
                                for (int l = k; l < localNoteCount; l++) {
                                    if (results.get(l).isValid()) {
                                        syncRealm.beginTransaction();
                                        results.get(l).deleteFromRealm();
                                        syncRealm.commitTransaction();
                                    }
                                }
                            }

                        }
                        // Closed before the next pass in the chain is started, which opens it
                        // again.
                        syncRealm.close();
                    }
                    if (syncDialog != null && syncDialog.isShowing()) {
                        Log.d("nullcheck1", "dismiss1");
                        syncDialog.dismiss();
                    }

                    // Sync chain: syncNotes starts syncTrashArchive unless the trash pass has
                    // already run; otherwise pending local changes are uploaded.
                    if (!trashSyncStarted) {
                        LoginActivity.this.syncTrashArchive(user);
                    } else {
                        LoginActivity.this.checkPendingChanges();
                    }
                } else {
                    // On a failed query the dialog is dismissed and the chain stops: neither the
                    // trash pass nor the pending upload runs.
                    if (syncDialog != null && syncDialog.isShowing()) {
                        Log.d("nullcheck1", "dismiss1");
                        syncDialog.dismiss();
                    }

                }
            }
        });
    }

    /**
     * Back sends the whole task to the background instead of finishing this screen.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * Creates an account whose user name and email are both the entered address; attemptLogin lets
     * it through only after the email is verified.
     */
    private void attemptSignUp() {
        // Reset errors.
        emailField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the sign up attempt.
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Same rules and order as in attemptLogin; only the messages differ.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            passwordField.setError("\"Invalid Password. Should be 6 to 14 char long and no spaces allowed!\"");
            focusView = passwordField;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            emailField.setError("Please Enter a Email Address to Proceed");
            focusView = emailField;
            cancel = true;
        } else if (!isEmailValid(email)) {
            emailField.setError("This email address is invalid");
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            showProgress(true);
            ParseUser user = new ParseUser();
            user.setUsername(email);
            user.setPassword(password);
            user.setEmail(email);
            // Sign Up  a new user

            user.signUpInBackground(new SignUpCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        showProgress(false);
                        ParseUser.getCurrentUser();
                        showAlert("Account Created Successfully!", "Please verify your email before playing");
                    } else {
                        // Sign up didn't succeed. Look at the ParseException to figure out what went wrong
                        showProgress(false);
                        showAlert("Error Account Creation failed", "Account could not be created :" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Each call replaces alertDialog, so onPause and onDestroy dismiss only the latest one.
     */
    void showAlert(String title, String alertMsg) {
        alertDialog = new AlertDialog.Builder(LoginActivity.this)
                .setTitle(title)
                .setMessage(alertMsg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }

                })
                .create();
        alertDialog.show();
    }


    // Close Alertbox before onpause
    @Override
    protected void onPause() {
        super.onPause();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    //Is Email Validation
    private boolean isEmailValid(String email) {
        // Accepts a local part of letters, digits and common symbols, then either a bracketed
        // dotted address of four parts of one to three digits, or dot-separated labels ending in a
        // label of at least two letters. Example: a domain ending in a one-letter label fails, one
        // ending in two letters passes.
        String EMAIL_PATTERN = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";

        // Compiled on every call; matches() requires the whole string to fit the pattern.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    //Is Password Validation
    private boolean isPasswordValid(String password) {
        // Example: "abcdef" passes, "abcde" is too short, and "abc def" fails because the
        // lookahead rejects whitespace anywhere.
        String PASSWORD_PATTERN = "(?=\\S+$).{6,14}";     //Regex for 6 to 14 char and no space
        return password.matches(PASSWORD_PATTERN);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set now and again when the fade ends, so each view ends in the state
            // asked for once its animation finishes.
            loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            loginFormView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Progress spinner looked up in onCreate on the form path; showProgress swaps it with
     * loginFormView.
     */
    private View progressView;
}
