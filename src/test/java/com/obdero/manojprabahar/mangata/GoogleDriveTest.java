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
import android.os.Looper;
import android.widget.Button;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Google Drive image storage in the FREE variant, against the Drive stand-in: link a folder on the
 * cloud storage screen, save a photo note's image there, show it in the photo list. The host's
 * account chooser and Drive folder picker answer through the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoogleDriveTest {

    private static final String ACCOUNT = "tester@gmail.com";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DriveStandInServer drive;
    private final PausedExecutorService background = new PausedExecutorService();
    private Application app;

    @Before
    public void setUp() throws Exception {
        drive = new DriveStandInServer(tmp.newFolder("drive"));
        DriveHelper.baseUrl = drive.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        LoginActivity.userLogin = "";
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        drive.stop();
        background.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GuilRecycle openCloudStorage(Intent intent) {
        if (intent == null) {
            intent = new Intent(app, GuilRecycle.class).putExtra("archortrash", "sync").putExtra("source", "0");
        }
        return Robolectric.buildActivity(GuilRecycle.class, intent).setup().get();
    }

    /** From the login button to the Drive folder picker: returns the selection screen waiting for the pick. */
    private GoogleDriveSelectionActivity openFolderPicker() {
        GuilRecycle sync = openCloudStorage(null);
        sync.findViewById(R.id.synchGooglelogin).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(sync).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        sync.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent selection = shadowOf(sync).getNextStartedActivity();
        assertEquals(GoogleDriveSelectionActivity.class.getName(), selection.getComponent().getClassName());

        GoogleDriveSelectionActivity selector = Robolectric.buildActivity(GoogleDriveSelectionActivity.class, selection).setup().get();
        idle();
        ShadowActivity.IntentSenderRequest picker = shadowOf(selector).getLastIntentSenderRequest();
        assertNotNull("the folder picker was not opened", picker);
        assertEquals(OpenFileActivityBuilder.ACTION_PICK, shadowOf(app).getNextStartedActivity().getAction());
        return selector;
    }

    @Test
    public void linkStoresPickedFolderAndCloudStorageShowsIt() throws Exception {
        String folderId = drive.createFolder("Mangata photos", null);
        GoogleDriveSelectionActivity selector = openFolderPicker();
        int requestCode = shadowOf(selector).getLastIntentSenderRequest().requestCode;
        shadowOf(selector).callOnActivityResult(requestCode, Activity.RESULT_OK,
                new Intent().putExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID, new DriveId(folderId)));
        assertEquals(folderId, PreferenceStore.getDriveId(app));
        Intent nameGetter = shadowOf(selector).getNextStartedActivity();
        assertTrue(selector.isFinishing());

        // With two Google accounts on the device, the host's account chooser asks which one.
        shadowOf(AccountManager.get(app)).addAccount(new Account("other@gmail.com", "com.google"));
        GoogleDriveDirectoryNameGetterActivity getter =
                Robolectric.buildActivity(GoogleDriveDirectoryNameGetterActivity.class, nameGetter).setup().get();
        Intent chooser = shadowOf(getter).getNextStartedActivityForResult().intent;
        shadowOf(getter).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        background.runAll();
        idle();
        assertEquals("Mangata photos", PreferenceStore.getGoogleDriveUploadDir(app));
        assertTrue(PreferenceStore.isGoogleDriveAuthorized(app));

        GuilRecycle sync = openCloudStorage(shadowOf(getter).getNextStartedActivity());
        assertEquals("Authenticated", ((Button) sync.findViewById(R.id.synchGooglelogin)).getText().toString());
        assertTrue(((Button) sync.findViewById(R.id.synchGooglefolder)).getText().toString().contains("Mangata photos"));
        assertNotNull("Drive is not marked as the current store",
                ((Button) sync.findViewById(R.id.synchGoogle)).getCompoundDrawables()[1]);
    }

    @Test
    public void cancelledFolderPickerReturnsWithItsMessage() {
        GoogleDriveSelectionActivity selector = openFolderPicker();
        shadowOf(selector).callOnActivityResult(shadowOf(selector).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Returning back to Mangata Notes", ShadowToast.getTextOfLatestToast());
        assertTrue(selector.isFinishing());
        assertEquals("", PreferenceStore.getDriveId(app));
    }
}
