/*
 * Drives the note editor screen under Robolectric through whole user flows: writing text, list,
 * camera, gallery and drawn notes, reminders and their notifications, read-only trash and archive
 * views, a Drive connection failure and the long-press block menus. Each test starts the editor
 * with the same intent extras the app sends, drives it through its views, popups and dialogs, and
 * then checks what Realm stored, which screen comes next and which extras it carries. A small
 * content provider stands in for the media store, so gallery picks and inserts read and write real
 * files. Permission prompts are answered through the activity's own result dispatch, so the editor
 * sees them in the order it asked.
 */
package com.obdero.manojprabahar.mangata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.obdero.manojprabahar.mangata.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * The note editor's jobs, each started with the intent the program itself sends (home tiles, list
 * rows, the reminder notification); the camera, the gallery and the media store answer as those
 * apps would, with pictures the test made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoteEditorTest {

    private static final String USER = "tester@example.com";
    /**
     * Every stored description ends each of its segments with this marker, so the assertions build
     * expected values as segment + SEP.
     */
    private static final String SEP = "y2t4qm5az6d7q";

    /** The device's media store: rows of picture files, as the gallery and insertImage use it. */
    public static class MediaStoreApp extends ContentProvider {
        /**
         * Position in this list is the row id minus one. Ids are handed out 1, 2, 3… in insert
         * order and are never reused.
         */
        private final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The second insert of a run gets IMG_2.jpg and the URI ending in /2. The id always
            // equals the list size right after the add.
            files.add(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + (files.size() + 1) + ".jpg"));
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
        }

        private File file(Uri uri) {
            // For a URI ending in /1 this returns index 0. An id that was never inserted throws
            // IndexOutOfBoundsException.
            return files.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers only the DATA column, holding the file path, whatever projection or
            // selection is asked. It always returns one row, for the file the URI names.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Directories are created on first open, so writing through the resolver works before
            // anything exists under DCIM/Camera.
            file(uri).getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        LoginActivity.userLogin = USER;
        // AsyncTasks run inline on the calling thread, so their work is finished by the time a
        // click or idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider caches each authority's roots statically; each test has its own storage dir.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        // Registered under the "media" authority, so MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // and its row URIs resolve to MediaStoreApp.
        Robolectric.setupContentProvider(MediaStoreApp.class, "media");
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the editor with the given extras (key, value, key, value...). */
    private static ImageViewScroll open(String... extras) {
        // Extras are read as key/value pairs. An odd count fails on the missing value, and open()
        // with none starts a blank text editor.
        Intent intent = new Intent(app(), ImageViewScroll.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity through create, start and resume. idle() then drains
        // main-looper work posted during startup, such as permission requests.
        ImageViewScroll editor = Robolectric.buildActivity(ImageViewScroll.class, intent).setup().get();
        idle();
        return editor;
    }

    private static EditText title(Activity editor) {
        // The title field is the second child of linearLayout0. A layout change to that container
        // breaks every test that reads or sets a title.
        return (EditText) ((LinearLayout) editor.findViewById(R.id.linearLayout0)).getChildAt(1);
    }

    private static ViewGroup blocks(Activity editor) {
        return editor.findViewById(R.id.linearLayout1);
    }

    private static void save(Activity editor) {
        editor.findViewById(R.id.tbsave).performClick();
        idle();
    }

    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Exit asks before leaving unsaved changes; the test answers CANCEL and stays. */
    private static void exitIsAskedAndCancelled(Activity editor, String question) {
        editor.findViewById(R.id.tbgoback).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, latestDialogMessage());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(editor.isFinishing());
    }

    private static void assertBackTo(Activity editor, Class<?> screen, String key, String value) {
        // getNextStartedActivity also removes the intent from the shadow's queue, so a second call
        // sees the one started after it, or null.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
        assertTrue(editor.isFinishing());
    }

    private static <T extends RealmModel> List<T> rows(Class<T> table) {
        Realm realm = Realm.getDefaultInstance();
        // Only rows tagged with the test login count. They are copied into a plain list before the
        // Realm instance is closed.
        List<T> rows = new ArrayList<>(realm.where(table).equalTo("userlogin", USER).findAll());
        realm.close();
        return rows;
    }

    private static RealmNote onlyNote() {
        List<RealmNote> notes = rows(RealmNote.class);
        assertEquals(1, notes.size());
        return notes.get(0);
    }

    /** The stored picture of a note, decoded. */
    private static Bitmap storedImage(long noteId) {
        List<RealmImage> images = rows(RealmImage.class);
        // Exactly one picture row must exist, and it must carry the note's id. A note that stored
        // two pictures, or none, fails here.
        assertEquals(1, images.size());
        assertEquals(noteId, images.get(0).getId());
        byte[] bytes = images.get(0).getRealmimagebytearray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static boolean mostly(int pixel, int colour) {
        // Tolerance for JPEG compression and scaling: each channel may differ by up to 59. For
        // example, (30, 200, 10) against pure green gives differences of 30, 55 and 10, so it
        // passes.
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 60
                && Math.abs(Color.green(pixel) - Color.green(colour)) < 60
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 60;
    }

    private static void writePicture(Uri target, int colour) throws Exception {
        // A solid 120×90 colour, so any pixel the editor keeps after scaling or cropping should
        // still match it through mostly().
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (OutputStream out = app().getContentResolver().openOutputStream(target)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A picture already in the device's gallery. */
    private static Uri galleryPicture(int colour) throws Exception {
        // Goes through MediaStoreApp, so the returned URI points at a fresh IMG_n.jpg file that
        // writePicture then fills.
        Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        writePicture(uri, colour);
        return uri;
    }

    /** Grants what the editor asked for last and answers as the system does, through the result dispatch. */
    private static void grantLastRequest(ImageViewScroll editor, int expectedCode) {
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(expectedCode, request.requestCode);
        // The grant is made before the result is dispatched, so checkSelfPermission already passes
        // when the editor's callback runs.
        shadowOf(editor.getApplication()).grantPermissions(request.requestedPermissions);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED});
        // The system's permission answer arrives through this "who" string. Dispatching it makes
        // the activity's onRequestPermissionsResult run as it would on a device.
        shadowOf(editor).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        idle();
    }

    /** The gallery answers a pick request with a picture. */
    private static void answerPick(ImageViewScroll editor, Uri picture) {
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Gallery picks use request code 1; the captured start must match it before the result is
        // fed back.
        assertEquals(1, pick.requestCode);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
    }

    private static void stroke(View canvas, float... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            // The first pair is DOWN, the last is UP and the rest are MOVE. Three pairs give DOWN,
            // MOVE, UP. A single pair sends only DOWN, so no stroke is finished.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares one timestamp; only the positions drive the drawing.
            MotionEvent event = MotionEvent.obtain(t, t, action, points[i], points[i + 1], 0);
            canvas.onTouchEvent(event);
            event.recycle();
        }
    }

    private static View latestPopup() {
        // Each menu or picker opens a new popup window, so this always reads the most recently
        // shown one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void textNoteNeedsATitleAsksBeforeExitAndSavesAsN() {
        ImageViewScroll editor = open();

        // Saving with an empty title must stop at the warning dialog and store nothing.
        save(editor);
        assertEquals("Please add a title before you save!", latestDialogMessage());

        ((EditText) editor.findViewById(R.id.editText)).setText("buy milk");
        title(editor).setText("Errands");
        // A new note gets the "this note" wording; an opened one gets "changes".
        exitIsAskedAndCancelled(editor, "Do you wanna exit without saving this note?");

        save(editor);
        RealmNote note = onlyNote();
        assertEquals("Errands", note.getTitle());
        assertEquals("buy milk" + SEP, note.getDescription());
        // New text notes are stored with flag "0", and text notes return to page 0 of the notes
        // list.
        assertEquals("0", note.getFlag());
        assertEquals("n", note.getType());
        assertBackTo(editor, NotesActivity.class, "viewpagerselect", "0");
    }

    private static CheckListLayout checkList(Activity editor) {
        // The list widget is the only child of check_list_layout. In each row, the tick box is
        // child 0 and the text is child 1.
        return (CheckListLayout) ((ViewGroup) editor.findViewById(R.id.check_list_layout)).getChildAt(0);
    }

    private static CheckBox box(CheckListLayout list, int row) {
        return (CheckBox) ((ViewGroup) list.getChildAt(row)).getChildAt(0);
    }

    private static EditText item(CheckListLayout list, int row) {
        return (EditText) ((ViewGroup) list.getChildAt(row)).getChildAt(1);
    }

    @Test
    public void listNoteKeepsRowsWithTheirTicksAndAnEditUpdatesTheSameNote() {
        ImageViewScroll editor = open("List", "Sam");
        CheckListLayout list = checkList(editor);
        item(list, 0).setText("eggs");
        // Ticked rows are written as "[x] ", unticked as "[ ] ", one row per line, all inside a
        // single segment.
        box(list, 0).performClick();
        editor.findViewById(R.id.add_check_list_layout).performClick();
        item(list, 1).setText("bread");
        title(editor).setText("Shopping");
        save(editor);

        RealmNote saved = onlyNote();
        assertEquals("l", saved.getType());
        assertEquals("[x] eggs\n[ ] bread" + SEP, saved.getDescription());
        long firstUpdate = saved.getUpdatedate();
        assertBackTo(editor, NotesActivity.class, "viewpagerselect", "1");

        // Opening by "id" loads the stored note, so the rows and their ticks below must come back
        // from the description.
        ImageViewScroll again = open("id", String.valueOf(saved.getId()));
        assertEquals("Shopping", title(again).getText().toString());
        list = checkList(again);
        assertEquals(2, list.getChildCount());
        assertEquals("eggs", item(list, 0).getText().toString());
        assertTrue(box(list, 0).isChecked());
        assertEquals("bread", item(list, 1).getText().toString());
        assertFalse(box(list, 1).isChecked());

        box(list, 1).performClick();
        again.findViewById(R.id.add_check_list_layout).performClick();
        item(list, 2).setText("jam");
        exitIsAskedAndCancelled(again, "Do you wanna exit without saving changes?");
        save(again);
        // The second tap must neither add a second note nor change the id: onlyNote() still finds
        // exactly one row.
        save(again); // a double tap

        RealmNote edited = onlyNote();
        assertEquals(saved.getId(), edited.getId());
        assertEquals("[x] eggs\n[x] bread\n[ ] jam" + SEP, edited.getDescription());
        // The update date must be moved forward on edit, or this comparison with the first save
        // fails.
        assertTrue(edited.getUpdatedate() > firstUpdate);
        assertBackTo(again, NotesActivity.class, "viewpagerselect", "1");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraNoteAsksPermissionsCapturesIntoTheProviderUriAndKeepsThePhotoBytes() throws Exception {
        ImageViewScroll editor = open("Camera", "Sam");
        // The editor asks twice, in this order: request 123 first, then 456. Only after both
        // grants does it start the camera.
        grantLastRequest(editor, 123);
        grantLastRequest(editor, 456);

        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1888, capture.requestCode);
        // The camera writes to the URI the editor hands over, so the test fills that URI itself
        // and returns a result with no data.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.obdero.manojprabahar.mangata.free.provider", output.getAuthority());
        writePicture(output, Color.GREEN);
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(blocks(editor).getChildAt(0) instanceof ImageView);

        title(editor).setText("Holiday");
        save(editor);
        RealmNote note = onlyNote();
        assertEquals("c", note.getType());
        // Camera notes go to page 2 and keep the picture's path as their single description
        // segment, under Mangata_DontDelete on external storage.
        assertEquals("de", note.getSavein());
        assertEquals("1", note.getFlag());
        String path = note.getDescription().replace(SEP, "");
        assertTrue(path, path.startsWith(new File(Environment.getExternalStorageDirectory(), "Mangata_DontDelete").getPath()));
        Bitmap photo = storedImage(note.getId());
        // The centre pixel of the stored bytes must still be green, proving the bytes come from
        // the captured file and not a placeholder.
        assertTrue(mostly(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2), Color.GREEN));
        assertBackTo(editor, NotesActivity.class, "viewpagerselect", "2");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryNoteAttachesThePickAndOpensFromStarredForEditing() throws Exception {
        ImageViewScroll editor = open("Gallery", "Sam");
        // The gallery flow asks for one permission, request 111, before launching the pick.
        grantLastRequest(editor, 111);
        answerPick(editor, galleryPicture(Color.BLUE));
        title(editor).setText("Sea");
        save(editor);

        RealmNote saved = onlyNote();
        assertEquals("c", saved.getType());
        assertEquals("1", saved.getFlag());
        long firstUpdate = saved.getUpdatedate();
        Bitmap photo = storedImage(saved.getId());
        assertTrue(mostly(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2), Color.BLUE));
        assertBackTo(editor, NotesActivity.class, "viewpagerselect", "2");

        // "Starred" with the id opens the same stored note for editing, with the picture as its
        // only block.
        ImageViewScroll again = open("Starred", String.valueOf(saved.getId()));
        assertEquals("Sea", title(again).getText().toString());
        assertEquals(1, blocks(again).getChildCount());
        assertTrue(blocks(again).getChildAt(0) instanceof ImageView);
        title(again).setText("Sea view");
        exitIsAskedAndCancelled(again, "Do you wanna exit without saving changes?");
        save(again);

        RealmNote edited = onlyNote();
        assertEquals(saved.getId(), edited.getId());
        assertEquals("Sea view", edited.getTitle());
        // The flag stays "1" and the picture bytes stay blue after a title-only edit. The picture
        // row is kept, not dropped or replaced.
        assertEquals("1", edited.getFlag());
        assertTrue(edited.getUpdatedate() > firstUpdate);
        photo = storedImage(saved.getId());
        assertTrue(mostly(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2), Color.BLUE));
        assertEquals(NotesActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scribbleUsesThePenControlsAndTheCaptureBecomesTheNotesImage() {
        // Storage permission is granted before launch, so the drawing panel (rel) opens at once
        // with no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageViewScroll editor = open("Draw", "Sam");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rel).getVisibility());
        drawc canvas = editor.findViewById(R.id.drawwhiteboard);

        editor.findViewById(R.id.colorwheel).performClick();
        // Each wheel click opens a fresh popup. The first pick chooses background and then blue,
        // the second chooses pen and then red.
        latestPopup().findViewById(R.id.bgcolor).performClick();
        latestPopup().findViewById(R.id.blue).performClick();
        editor.findViewById(R.id.colorwheel).performClick();
        latestPopup().findViewById(R.id.pencolor).performClick();
        latestPopup().findViewById(R.id.red).performClick();
        editor.findViewById(R.id.sizewheelimage).performClick();
        latestPopup().findViewById(R.id.size4).performClick();
        // The red line runs from (100, 200) to (600, 300). Between x = 300 and 400 it passes (360,
        // 252), which the eraser stroke below crosses.
        stroke(canvas, 100, 200, 200, 220, 300, 240, 400, 260, 500, 280, 600, 300);
        editor.findViewById(R.id.eraser).performClick();
        latestPopup().findViewById(R.id.size4).performClick();
        stroke(canvas, 340, 150, 360, 250, 380, 350);

        // (200, 220) lies on the red line and (200, 228) is 8 px below it, so size4 must draw a
        // stroke at least that thick. (200, 240) is 20 px off and stays background blue.
        assertEquals(Color.RED, canvas.bitmap.getPixel(200, 220));
        assertEquals(Color.RED, canvas.bitmap.getPixel(200, 228));
        assertEquals(Color.BLUE, canvas.bitmap.getPixel(200, 240));
        // The eraser paints the background colour, so where it crosses the red line at (360, 252)
        // the pixel is blue again.
        assertEquals(Color.BLUE, canvas.bitmap.getPixel(360, 252));

        editor.findViewById(R.id.savewheel).performClick();
        idle();
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.rel).getVisibility());
        assertTrue(blocks(editor).getChildAt(0) instanceof ImageView);
        title(editor).setText("Doodle");
        save(editor);

        RealmNote note = onlyNote();
        assertEquals("d", note.getType());
        Bitmap image = storedImage(note.getId());
        // The stored picture may be scaled from the canvas. If it is half the canvas width, scale
        // is 0.5 and (200, 220) is read at (100, 110).
        float scale = image.getWidth() / (float) canvas.getWidth();
        assertTrue(mostly(image.getPixel((int) (200 * scale), (int) (220 * scale)), Color.RED));
        // (50, 600) is far from both strokes, so it shows only the blue background.
        assertTrue(mostly(image.getPixel((int) (50 * scale), (int) (600 * scale)), Color.BLUE));
        assertBackTo(editor, NotesActivity.class, "viewpagerselect", "3");
    }

    /** Saves a text note with a reminder picked through the date and time pickers. */
    private static Calendar saveReminder(String noteTitle, String text) {
        ImageViewScroll editor = open();
        title(editor).setText(noteTitle);
        ((EditText) editor.findViewById(R.id.editText)).setText(text);
        // Tomorrow at exactly 09:30:00.000. The seconds and millis are cleared so the alarm time
        // can be compared exactly.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, 1);
        when.set(Calendar.HOUR_OF_DAY, 9);
        when.set(Calendar.MINUTE, 30);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);

        editor.findViewById(R.id.date_picker_button).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        // Confirming the date opens the time picker, which must be fetched only after idle() lets
        // it show.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("09:30", ((TextView) editor.findViewById(R.id.time_textview_make_note)).getText().toString());

        save(editor);
        assertBackTo(editor, NotesActivity.class, "viewpagerselect", "0");
        return when;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderFromThePickersSetsTheAlarmAndNoTimeTurnsItBackIntoANote() {
        Calendar when = saveReminder("Dentist", "call first");

        // A note with a reminder is stored only in the trash/archive table, with marker "r", and
        // not as a regular note.
        assertTrue(rows(RealmNote.class).isEmpty());
        List<RealmTrashArchive> reminders = rows(RealmTrashArchive.class);
        assertEquals(1, reminders.size());
        RealmTrashArchive reminder = reminders.get(0);
        assertEquals("r", reminder.getArchortra());
        assertEquals("09:30", reminder.getaTime());
        // The date is stored as day, month and year with spaces. The month is 0-based in Calendar,
        // so March (index 2) is written "03".
        assertEquals(String.format("%02d %02d %d", when.get(Calendar.DAY_OF_MONTH), when.get(Calendar.MONTH) + 1,
                when.get(Calendar.YEAR)), reminder.getaDate());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(when.getTimeInMillis(), alarm.triggerAtTime);

        ImageViewScroll edit = open("reminder_edit", String.valueOf(reminder.getId()), "source", "1");
        assertEquals("Dentist", title(edit).getText().toString());
        assertEquals("09:30", ((TextView) edit.findViewById(R.id.time_textview_make_note)).getText().toString());
        // Clearing the time and saving turns the reminder back into a regular note with the same
        // id and cancels its alarm.
        edit.findViewById(R.id.delete_make_note).performClick();
        save(edit);

        RealmNote note = onlyNote();
        assertEquals(reminder.getId(), note.getId());
        assertEquals("Dentist", note.getTitle());
        assertTrue(rows(RealmTrashArchive.class).isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // Editing from reminders returns to GuilRecycle on its "reminder" list.
        assertBackTo(edit, GuilRecycle.class, "archortrash", "reminder");
    }

    /** Read-only: no add controls, no save, text as plain views, dates locked. */
    private static void assertReadOnly(Activity view, String noteTitle, String text) {
        assertEquals(noteTitle, title(view).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.addnotecomponents).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tbsave).getVisibility());
        assertFalse(view.findViewById(R.id.date_picker_button).isClickable());
        View block = blocks(view).getChildAt(0);
        assertFalse(block instanceof EditText);
        assertEquals(text, ((TextView) block).getText().toString());
    }

    @Test
    public void eachFiredReminderPostsANotificationWhoseTapOpensItsOwnArchivedNoteReadOnly() {
        saveReminder("Dentist", "call first");
        saveReminder("Vet", "bring the cat");
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Firing every scheduled alarm must post one notification per reminder, and afterwards
            // both rows must be marked "a".
            alarms().fireAlarm(alarm);
        }
        idle();

        List<Notification> posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(2, posted.size());
        Activity shown = null;
        for (Notification notification : posted) {
            Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
            // The content intent may carry a whole back stack; the last intent is the one that
            // opens the editor.
            Intent open = tap[tap.length - 1];
            shown = Robolectric.buildActivity(ImageViewScroll.class, open).setup().get();
            idle();
            String noteTitle = notification.extras.getString(Notification.EXTRA_TITLE);
            // Each notification must open its own note, matched by title: Vet with "bring the
            // cat", Dentist with "call first".
            assertReadOnly(shown, noteTitle, noteTitle.equals("Vet") ? "bring the cat" : "call first");
        }
        for (RealmTrashArchive archived : rows(RealmTrashArchive.class)) {
            assertEquals("a", archived.getArchortra());
        }
        // Exiting the last shown note goes back to the archive list ("arch").
        shown.findViewById(R.id.tbgoback).performClick();
        assertBackTo(shown, GuilRecycle.class, "archortrash", "arch");
    }

    @Test
    public void aReminderEditedAfterAFreshStartKeepsItsOwnAlarmTime() {
        Calendar when = saveReminder("Dentist", "call first");
        RealmTrashArchive reminder = rows(RealmTrashArchive.class).get(0);
        // A fresh start of the app: the pickers' static fields are back at zero.
        for (String field : new String[]{"pickedYear", "pickedMonth", "pickedDay", "pickedHour", "pickedMinute", "pickedSecond"}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(ImageViewScroll.class, field, 0);
        }

        // The alarm time must be rebuilt from the stored reminder, not from the zeroed picker
        // fields, or the trigger times below would differ.
        ImageViewScroll edit = open("reminder_edit", String.valueOf(reminder.getId()), "source", "3");
        ((EditText) blocks(edit).getChildAt(0)).setText("call first, then go");
        save(edit);
        assertEquals("r", rows(RealmTrashArchive.class).get(0).getArchortra());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            assertEquals(when.getTimeInMillis(), alarm.triggerAtTime);
        }
    }

    @Test
    public void trashedNoteShowsReadOnlyAndExitGoesBackToTheTrash() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A trashed row ("t") inserted directly, with id 42, so the test does not depend on the
        // trash flow itself.
        realm.copyToRealm(new RealmTrashArchive(42L, "Old", "gone text" + SEP, "Old gone text", "0", "n", "de",
                1L, 2L, "", "No Time", "t", "", USER, 1, 5, "", 0));
        realm.commitTransaction();
        realm.close();

        ImageViewScroll trash = open("Trash", "42", "source", "1");
        assertReadOnly(trash, "Old", "gone text");
        trash.findViewById(R.id.tbgoback).performClick();
        Intent back = shadowOf(trash).getNextStartedActivity();
        assertEquals(GuilRecycle.class.getName(), back.getComponent().getClassName());
        assertEquals("trash", back.getStringExtra("archortrash"));
        // The "source" extra received on opening is handed back unchanged to GuilRecycle.
        assertEquals("1", back.getStringExtra("source"));

        // A stored note whose last segment is empty still opens.
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The description ends with two markers, so its last segment is empty. Opening must still
        // work, and the text shows as "kept" plus a newline.
        realm.copyToRealm(new RealmTrashArchive(43L, "Blank", "kept" + SEP + SEP, "Blank kept", "00", "n", "de",
                1L, 2L, "", "No Time", "t", "", USER, 2, 5, "", 0));
        realm.commitTransaction();
        realm.close();
        assertReadOnly(open("Trash", "43", "source", "1"), "Blank", "kept\n");
    }

    @Test
    public void aDriveConnectionFailureStartsOneResolutionAndAnAnswerWithoutDataKeepsTheEditor() {
        // The awaiting flag is static and outlives activities. It is reset so an earlier test
        // cannot block the resolution start.
        org.robolectric.util.ReflectionHelpers.setStaticField(ImageViewScroll.class, "awaitingResult", false);
        ImageViewScroll editor = open();
        PendingIntent fix = PendingIntent.getActivity(app(), 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
        editor.onConnectionFailed(new ConnectionResult(4, fix));
        assertEquals("fix", shadowOf(editor).getNextStartedActivity().getAction());
        // Only one resolution intent is started for the failure. A result with no data then leaves
        // the editor open.
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        editor.onActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(editor.isFinishing());

        org.robolectric.util.ReflectionHelpers.setStaticField(ImageViewScroll.class, "awaitingResult", false);
        // A failure without a resolution intent finishes the editor and shows no error dialog.
        editor.onConnectionFailed(new ConnectionResult(9, null));
        assertTrue(editor.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void longPressCameraStartsTheCaptureOnTheFirstTry() {
        ImageViewScroll editor = open();
        // Adds an empty text block so there is something to long-press for the insert menu.
        editor.findViewById(R.id.addnotetext).performClick();
        blocks(editor).getChildAt(0).performLongClick();
        latestPopup().findViewById(R.id.aftercam).performClick();
        grantLastRequest(editor, 123);
        grantLastRequest(editor, 456);

        // The capture must start right after the second grant, without a second tap, and the
        // drawing panel must stay hidden.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.rel).getVisibility());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void longPressMenusInsertBlocksAroundTextAndImagesAndDeleteAnImage() throws Exception {
        // Both storage permissions are granted up front, so the gallery pick launches without a
        // permission round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageViewScroll editor = open();
        title(editor).setText("Mixed");
        editor.findViewById(R.id.addnotetext).performClick();
        ((EditText) blocks(editor).getChildAt(0)).setText("first");

        blocks(editor).getChildAt(0).performLongClick();
        latestPopup().findViewById(R.id.aftergal).performClick();
        answerPick(editor, galleryPicture(Color.BLUE));
        View photo = blocks(editor).getChildAt(1);
        assertTrue(photo instanceof ImageView);

        photo.performLongClick();
        latestPopup().findViewById(R.id.beforetext).performClick();
        // Inserting text before the photo is refused with a toast because text already sits there.
        // The blocks are not changed.
        assertEquals("Please add text", ShadowToast.getTextOfLatestToast());
        photo.performLongClick();
        latestPopup().findViewById(R.id.aftertext).performClick();
        assertTrue(blocks(editor).getChildAt(2) instanceof EditText);

        photo.performLongClick();
        latestPopup().findViewById(R.id.beforedraw).performClick();
        stroke(editor.findViewById(R.id.drawwhiteboard), 100, 100, 200, 200, 300, 300);
        editor.findViewById(R.id.savewheel).performClick();
        idle();
        View drawing = blocks(editor).getChildAt(1);
        assertTrue(drawing instanceof ImageView);
        // The drawing is inserted before the photo, pushing the photo to index 2.
        assertEquals(photo, blocks(editor).getChildAt(2));

        photo.performLongClick();
        latestPopup().findViewById(R.id.popupdelete).performClick();
        // After deleting the photo, three blocks remain: "first", the drawing and the empty text
        // block added after the photo.
        assertEquals(3, blocks(editor).getChildCount());

        save(editor);
        RealmNote note = onlyNote();
        assertEquals("01", note.getFlag());
        // Only non-empty blocks are stored: "first", then the drawing's tag. The one picture row
        // left belongs to the drawing.
        assertEquals("first" + SEP + drawing.getTag() + SEP, note.getDescription());
        storedImage(note.getId());
    }
}
