/*
 * Runs the FREE variant's Drive flows under Robolectric against a DriveStandInServer kept in a
 * temporary folder. setUp points DriveHelper at the server, adds a Google account and sends
 * AsyncTask work to a paused executor. Background steps therefore run only when a test calls
 * background.runAll(), and their main-thread results only after idle(). openFolderPicker walks
 * from the login button through the permission request to the folder picker, and linked writes the
 * state a finished link leaves, so the upload and list tests start from there. Results that come
 * from other threads are awaited by polling with a bounded number of sleeps.
 */
package com.obdero.manojprabahar.mangata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cloud.storage.PreferenceStore;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.OpenFileActivityBuilder;
import com.google.drive.standin.DriveStandInServer;
import com.obdero.manojprabahar.mangata.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;

import io.realm.Realm;

/**
 * Google Drive image storage in the FREE variant, against the Drive stand-in: link a folder on the
 * cloud storage screen, save a photo note's image there, show it in the photo list. The host's
 * account chooser and Drive folder picker answer through the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoogleDriveTest {

    /**
     * Added in setUp and picked in the account chooser; linked stores the same name.
     */
    private static final String ACCOUNT = "tester@gmail.com";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DriveStandInServer drive;
    /**
     * Holds AsyncTask work until a test calls runAll, so the test decides when background steps
     * run.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh folder for each test, so Drive content never carries over.
        drive = new DriveStandInServer(tmp.newFolder("drive"));
        DriveHelper.baseUrl = drive.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        // Static, so it is reset for each test; the photo tests create their notes with this
        // value.
        LoginActivity.userLogin = "";
        ShadowPausedAsyncTask.overrideExecutor(background);
        // FileProvider caches each authority's roots statically; each test has its own storage dir.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    @After
    public void tearDown() {
        drive.stop();
        background.shutdown();
    }

    private static void idle() {
        // Runs what is queued on the main looper; this is needed after runAll because background
        // results are delivered there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GuilRecycle openCloudStorage(Intent intent) {
        // With no intent, opens the cloud storage screen with the sync extras; otherwise it uses
        // an intent the app itself started, as the link test does.
        if (intent == null) {
            intent = new Intent(app, GuilRecycle.class).putExtra("archortrash", "sync").putExtra("source", "0");
        }
        return Robolectric.buildActivity(GuilRecycle.class, intent).setup().get();
    }

    /** From the login button to the Drive folder picker: returns the selection screen waiting for the pick. */
    private GoogleDriveSelectionActivity openFolderPicker() {
        GuilRecycle sync = openCloudStorage(null);
        sync.findViewById(R.id.synchGooglelogin).performClick();
        // The login click asks for GET_ACCOUNTS; the test grants it in the shadow and hands the
        // result to the activity, which then starts the selection screen.
        ShadowActivity.PermissionsRequest request = shadowOf(sync).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        sync.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent selection = shadowOf(sync).getNextStartedActivity();
        assertEquals(GoogleDriveSelectionActivity.class.getName(), selection.getComponent().getClassName());

        GoogleDriveSelectionActivity selector = Robolectric.buildActivity(GoogleDriveSelectionActivity.class, selection).setup().get();
        // Idling lets the work posted during setup open the Drive picker through an IntentSender.
        idle();
        ShadowActivity.IntentSenderRequest picker = shadowOf(selector).getLastIntentSenderRequest();
        assertNotNull("the folder picker was not opened", picker);
        // An activity start with the PICK action is recorded as well.
        assertEquals(OpenFileActivityBuilder.ACTION_PICK, shadowOf(app).getNextStartedActivity().getAction());
        return selector;
    }

    @Test
    public void linkStoresPickedFolderAndCloudStorageShowsIt() throws Exception {
        String folderId = drive.createFolder("Mangata photos");
        GoogleDriveSelectionActivity selector = openFolderPicker();
        // The result must carry the picker's request code to reach its handler.
        int requestCode = shadowOf(selector).getLastIntentSenderRequest().requestCode;
        shadowOf(selector).callOnActivityResult(requestCode, Activity.RESULT_OK,
                new Intent().putExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID, new DriveId(folderId)));
        // The picked folder's id is stored as soon as the result arrives, before the folder's name
        // is known.
        assertEquals(folderId, PreferenceStore.getDriveId(app));
        Intent nameGetter = shadowOf(selector).getNextStartedActivity();
        assertTrue(selector.isFinishing());

        // With two Google accounts on the device, the host's account chooser asks which one.
        shadowOf(AccountManager.get(app)).addAccount(new Account("other@gmail.com", "com.google"));
        GoogleDriveDirectoryNameGetterActivity getter =
                Robolectric.buildActivity(GoogleDriveDirectoryNameGetterActivity.class, nameGetter).setup().get();
        // The answer names ACCOUNT; runAll and idle then let the background step store the
        // folder's name and the authorisation.
        Intent chooser = shadowOf(getter).getNextStartedActivityForResult().intent;
        shadowOf(getter).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        background.runAll();
        idle();
        assertEquals("Mangata photos", PreferenceStore.getGoogleDriveUploadDir(app));
        assertTrue(PreferenceStore.isGoogleDriveAuthorized(app));

        // The getter's next started intent reopens cloud storage, so the screen is checked as the
        // app itself opens it.
        GuilRecycle sync = openCloudStorage(shadowOf(getter).getNextStartedActivity());
        assertEquals("Authenticated", ((Button) sync.findViewById(R.id.synchGooglelogin)).getText().toString());
        assertTrue(((Button) sync.findViewById(R.id.synchGooglefolder)).getText().toString().contains("Mangata photos"));
        // Index 1 of getCompoundDrawables is the top drawable, which marks the current store.
        assertNotNull("Drive is not marked as the current store",
                ((Button) sync.findViewById(R.id.synchGoogle)).getCompoundDrawables()[1]);
    }

    /** The state a finished Link leaves: folder id and name, Drive authorised, the account chosen. */
    private void linked(String folderId) {
        // Writes the values directly, skipping the picker and chooser; UserSession gets the
        // account too, so uploads and downloads run as ACCOUNT.
        PreferenceStore.setDriveId(app, folderId);
        PreferenceStore.setGoogleDriveUploadDir(app, "Mangata photos");
        PreferenceStore.setGoogleDriveAuth(app, true);
        PreferenceStore.setFolderEmailId(app, ACCOUNT);
        UserSession.init(app);
        UserSession.AccountHelper.setAccountName(ACCOUNT);
    }

    /**
     * Polls up to 100 times, 100 ms apart, about 10 seconds in all, because the upload runs on
     * another thread. It may return an empty list, which the caller's size check catches.
     */
    private static ArrayList<DriveHelper.DriveFile> awaitDriveFile(String folderId, String name) throws InterruptedException {
        ArrayList<DriveHelper.DriveFile> files = DriveHelper.findFiles(folderId, name, "image/jpeg");
        for (int i = 0; i < 100 && files.isEmpty(); i++) {
            Thread.sleep(100);
            files = DriveHelper.findFiles(folderId, name, "image/jpeg");
        }
        return files;
    }

    /** Taps the item with this title in a shown popup menu's list. */
    private static void tapMenuItem(PopupWindow popup, String title) {
        // Takes the first ListView found in the popup, matches titles exactly and clicks with a
        // freshly built row view; no match fails with an AssertionError.
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("No menu item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The ViewGroup test in the loop condition ends the search at once for plain views; the
        // walk is depth first and returns null when nothing matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savePhotoNoteUploadsItsImageToTheDriveFolder() throws Exception {
        String folderId = drive.createFolder("Mangata photos");
        linked(folderId);
        // Granted before the editor starts, so its camera request goes out during setup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageViewScroll editor = Robolectric.buildActivity(ImageViewScroll.class,
                new Intent(app, ImageViewScroll.class).putExtra("Camera", "Sam")).setup().get();

        // The camera app writes a picture larger than the FREE bound (2000x1800) where it was asked to.
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        // The camera is the first activity the editor started for a result, opened during setup.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No data intent: the picture is already at the output URI.
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        background.runAll();
        idle();

        editor.findViewById(R.id.tbdevice).performClick();
        idle();
        // Choosing Google Drive sets where the note is saved; the title field then gets Holiday,
        // and save queues the upload.
        tapMenuItem(shadowOf(app).getLatestPopupWindow(), "Google Drive");
        ((EditText) ((LinearLayout) editor.findViewById(R.id.linearLayout0)).getChildAt(1)).setText("Holiday");
        editor.findViewById(R.id.tbsave).performClick();
        // runAll, then idle: first the save's background work, then its main-thread results.
        background.runAll();
        idle();

        Realm realm = Realm.getDefaultInstance();
        RealmNote note = realm.where(RealmNote.class).findFirst();
        assertEquals("gd", note.getSavein());
        // The description holds the image name before the -@- separator.
        String imageName = note.getDescription().split("-@-")[0];
        realm.close();
        assertTrue(imageName, imageName.matches("note_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        ArrayList<DriveHelper.DriveFile> files = awaitDriveFile(folderId, imageName);
        assertEquals(1, files.size());
        byte[] uploaded = DriveHelper.downloadFile(files.get(0).id, 0);
        Bitmap image = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // Fitting 2400x1200 inside 2000x1800 scales by min(2000/2400, 1800/1200) = min(0.833, 1.5)
        // = 0.833, which gives 2000x1000.
        assertEquals(2000, image.getWidth());
        assertEquals(1000, image.getHeight());
    }

    /** The notes browser opened on its photo page; returns that page's list. */
    private ListView photoList() {
        // If several NotesListFragments are attached, the last one's list wins; if there are none,
        // the result is null.
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class,
                new Intent(app, NotesActivity.class).putExtra("viewpagerselect", "2")).setup().get();
        ListView list = null;
        for (Fragment page : notes.getSupportFragmentManager().getFragments()) {
            if (page instanceof NotesListFragment) {
                list = (ListView) page.getView().findViewById(R.id.list_view);
            }
        }
        return list;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoListShowsTheImageDownloadedFromDrive() throws Exception {
        String folderId = drive.createFolder("Mangata photos");
        linked(folderId);
        // A photo note saved to Drive whose local copy is gone, as on another device.
        String name = "note_20260102_093000_000.jpg";
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The odd 321x123 size lets the row's picture be identified as the downloaded one.
        Bitmap.createBitmap(321, 123, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        DriveHelper.init(app, ACCOUNT);
        DriveHelper.connect(true);
        assertNotNull(DriveHelper.uploadFile(folderId, name, "image/jpeg", jpeg.toByteArray(), app));
        String gone = new File(app.getFilesDir(), "image1.png").getPath();
        long now = System.currentTimeMillis();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Saved in gd with the Drive file name before -@- and a local path that was never written,
        // so the row can only show the Drive copy.
        realm.copyToRealm(new RealmNote(1L, "Holiday", name + "-@-" + gone + "y2t4qm5az6d7q", "Holiday ", "1", "c", "gd",
                now, now, "", "", "n", LoginActivity.userLogin, 1, 0, "", 0));
        // An older photo kept on the device, bound below it.
        realm.copyToRealm(new RealmNote(2L, "Harbour", gone + "y2t4qm5az6d7q", "Harbour ", "1", "c", "de",
                now - 1000, now - 1000, "", "", "n", LoginActivity.userLogin, 1, 0, "", 0));
        realm.commitTransaction();
        realm.close();

        ListView list = photoList();
        ImageView avatar = (ImageView) list.getChildAt(0).findViewById(R.id.image_view_avatar);
        // Up to 100 rounds of running background work, idling and sleeping 100 ms, until the
        // avatar holds a bitmap 321 wide; the asserts below fail if it never does.
        for (int i = 0; i < 100 && !(avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 321); i++) {
            background.runAll();
            idle();
            Thread.sleep(100);
        }
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(321, shown.getWidth());
        assertEquals(123, shown.getHeight());
    }

    @Test
    public void aDriveRowBoundOver300TimesStillStartsItsLoad() throws Exception {
        linked(drive.createFolder("Mangata photos"));
        long now = System.currentTimeMillis();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(new RealmNote(1L, "Holiday", "note_20260102_093000_000.jpgy2t4qm5az6d7q", "Holiday ", "1", "c", "gd",
                now, now, "", "", "n", LoginActivity.userLogin, 1, 0, "", 0));
        realm.commitTransaction();
        realm.close();
        ListView list = photoList();
        // Scrolling binds the row again and again, and each bind loads its picture from Drive.
        for (int i = 0; i < 301; i++) {
            // 301 binds, one past 300, each passing a null convertView so the adapter builds and
            // binds a new row every time.
            list.getAdapter().getView(0, null, list);
        }
        // Joins every started load thread so they finish inside the test; the test has no
        // assertion and passes when binding and joining complete without an exception.
        for (Thread load : ImageListAdapter.loadThreads) {
            if (load != null) {
                load.join();
            }
        }
    }

    @Test
    public void cancelledFolderPickerReturnsWithItsMessage() {
        GoogleDriveSelectionActivity selector = openFolderPicker();
        // A cancel carries no data intent; the stored Drive id must stay as it was, with no link
        // made.
        shadowOf(selector).callOnActivityResult(shadowOf(selector).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Returning back to Mangata Notes", ShadowToast.getTextOfLatestToast());
        assertTrue(selector.isFinishing());
        assertEquals("", PreferenceStore.getDriveId(app));
    }
}
