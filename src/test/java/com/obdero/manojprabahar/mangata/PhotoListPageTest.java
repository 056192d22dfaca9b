/*
 * Runs the photo and scribble pages of NotesActivity under Robolectric with native graphics, so
 * real PNG bytes decode into bitmaps whose pixels can be checked. It reuses NotesListPageTest's
 * launch, page, popup and date helpers. AsyncTasks are sent to a paused executor, so background
 * loading only happens when list() drains it together with the main looper. Tests store pictures
 * with storePicture, and make files with file when needed. They then launch a page, read or tap
 * rows and use the detail overlay, and finally check Realm. rows() asks the adapter for every
 * position, while row(), tapRow and longPressRow need the row to be laid out.
 */
package com.obdero.manojprabahar.mangata;

import static com.obdero.manojprabahar.mangata.NotesListPageTest.SEP;
import static com.obdero.manojprabahar.mangata.NotesListPageTest.USER;
import static com.obdero.manojprabahar.mangata.NotesListPageTest.format;
import static com.obdero.manojprabahar.mangata.NotesListPageTest.launch;
import static com.obdero.manojprabahar.mangata.NotesListPageTest.page;
import static com.obdero.manojprabahar.mangata.NotesListPageTest.pickPopupItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdero.manojprabahar.mangata.free.R;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photo (NotesListFragment) and scribble (NoteListFragment) pages: ImageListAdapter rows and
 * NoteDetailFragment's overlay, on notes stored as the editor stores pictures on the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoListPageTest {
    /**
     * Shared with NotesListPageTest, so both place notes the same number of days back.
     */
    static final long DAY = NotesListPageTest.DAY;
    final long now = System.currentTimeMillis();
    /**
     * Holds background tasks until runAll, so the test decides when they run.
     */
    final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        LoginActivity.userLogin = USER;
        // Runs before each test, so every AsyncTask the pages start goes through the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        // Shut down so tasks still queued do not carry over past this test.
        background.shutdown();
    }

    static byte[] png(int color) throws Exception {
        // A 40×30 PNG of one colour; pictureColour reads its middle pixel back, so the colour
        // tells which picture a row shows.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the exact colour comes back when decoded.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A photo ("c") or scribble ("d") note as ImageViewScroll's save writes it on the device: the
     * text, then the picture's path, in the description; with the picture's bytes in a RealmImage
     * when bytes are given, else only the file at the path.
     */
    static long storePicture(String type, String title, String text, String path, byte[] bytes, long date, long updated) {
        // Uses the same counter as NotesListPageTest, so ids stay apart across both test classes.
        long id = date + ++NotesListPageTest.serial;
        // The text and SEP appear only when there is text, then the path and SEP follow: "by the
        // sea"+SEP+path+SEP, or just path+SEP when the text is empty.
        String description = (text.isEmpty() ? "" : text + SEP) + path + SEP;
        // The search field holds the title and text but never the path.
        String withoutLink = title + " " + SEP + " " + (text.isEmpty() ? "" : text + " " + SEP + " ");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The fifth argument is "1" without text and "01" with text.
        realm.copyToRealm(new RealmNote(id, title, description, withoutLink, text.isEmpty() ? "1" : "01", type, "de",
                date, updated, "", "", "", USER, LoginActivity.getDeviceNumber(), 1, "", 0));
        // With bytes, a RealmImage under the same id holds the picture; without bytes there is
        // only the path, which file() can make real.
        if (bytes != null) {
            realm.copyToRealm(new RealmImage(id, 1, path, bytes, type, "de", USER, date, updated, LoginActivity.getDeviceNumber(), 0, ""));
        }
        realm.commitTransaction();
        realm.close();
        return id;
    }

    static String file(String name, int color) throws Exception {
        // Written under the app's files directory, and the absolute path is returned for
        // storePicture to store.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(color));
        }
        return file.getAbsolutePath();
    }

    ListView list(NotesActivity activity, int position) {
        // Each round runs the queued background tasks, then the main-looper work they posted;
        // repeating the round covers work that starts further tasks.
        for (int i = 0; i < 3; i++) {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page(activity, position).getView().findViewById(R.id.list_view);
    }

    /** The names the list's rows show, all of them (rows below the screen too). */
    List<String> rows(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // With a null convertView, every position gets a freshly built row, so rows below the
            // screen are counted too.
            View row = list.getAdapter().getView(i, null, list);
            // Names show in upper case, so stored "sunset" reads "SUNSET".
            rows.add(((TextView) row.findViewById(R.id.text_view_name)).getText().toString());
        }
        return rows;
    }

    static View row(ListView list, String name) {
        // Only children that are laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.text_view_name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    static int pictureColour(View row) {
        ImageView avatar = row.findViewById(R.id.image_view_avatar);
        Bitmap bitmap = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // For the 40×30 source picture, this is the pixel at (20, 15) before any scaling, where
        // any scaled copy is still the same solid colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    void tapRow(ListView list, String name) {
        View row = row(list, name);
        // The position comes from the row view itself; the idle then lets delayed work posted by
        // the click, up to 3 seconds of it, run.
        list.performItemClick(row, list.getPositionForView(row), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    void longPressRow(ListView list, String name) {
        View row = row(list, name);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press past the tap timeout plus the long-press timeout, with 100 ms to spare,
        // so the ListView's long press fires before the up arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // The up is stamped with the current uptime, after the time the looper has advanced.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoAndScribbleRowsShowTheirPictureFromImageBytesOrFileAndTheirDate() throws Exception {
        // Sunset's picture comes from RealmImage bytes, Harbour's only from its file, and Doodle
        // is a scribble.
        storePicture("c", "sunset", "by the sea", "/sdcard/Pictures/sunset.png", png(Color.RED), now, now);
        storePicture("c", "harbour", "", file("harbour.png", Color.BLUE), null, now - DAY, now - DAY);
        storePicture("d", "doodle", "", "/sdcard/Pictures/doodle.png", png(Color.GREEN), now, now);

        ListView photos = list(launch("2"), 2);
        // The photo page lists only "c" notes, newest first.
        assertEquals(Arrays.asList("SUNSET", "HARBOUR"), rows(photos));
        assertEquals(Color.RED, pictureColour(row(photos, "SUNSET")));
        assertEquals(Color.BLUE, pictureColour(row(photos, "HARBOUR")));
        // The line under the name is the creation date.
        assertEquals(format(now - DAY), ((TextView) row(photos, "HARBOUR").findViewById(R.id.text_view_description)).getText().toString());

        NotesActivity activity = launch("3");
        ListView scribbles = list(activity, 3);
        assertEquals("Mangata Scribbles", ((TextView) page(activity, 3).getView().findViewById(R.id.camera_draw_title)).getText().toString());
        assertEquals(Arrays.asList("DOODLE"), rows(scribbles));
        assertEquals(Color.GREEN, pictureColour(row(scribbles, "DOODLE")));
        assertEquals(format(now), ((TextView) row(scribbles, "DOODLE").findViewById(R.id.text_view_description)).getText().toString());
    }

    @Test
    public void tappingARowOpensTheOverlayWhereEditsAreSavedOrDiscarded() throws Exception {
        String path = "/sdcard/Pictures/sunset.png";
        long sunset = storePicture("c", "sunset", "by the sea", path, png(Color.RED), now - 1000, now - 1000);
        long harbour = storePicture("c", "harbour", "", "/sdcard/Pictures/harbour.png", png(Color.BLUE), now - 2000, now - 2000);
        NotesActivity activity = launch("2");
        ListView photos = list(activity, 2);
        View fragment = page(activity, 2).getView();
        // The overlay's edit fields belong to the page view and are reused for every row tapped.
        EditText title = fragment.findViewById(R.id.text_view_profile_name);
        EditText text = fragment.findViewById(R.id.text_view_profile_description);

        tapRow(photos, "SUNSET");
        assertEquals(View.VISIBLE, fragment.findViewById(R.id.wrapper_profile_details).getVisibility());
        // The footer is hidden while the overlay is open and shown again once it closes.
        assertEquals(View.GONE, activity.findViewById(R.id.footer).getVisibility());
        assertEquals("sunset", title.getText().toString());
        assertEquals("by the sea", text.getText().toString());
        title.setText("sunrise");
        text.setText("by the lake");
        // Saving writes the title, description and search field and moves updatedate forward, as
        // the checks below show.
        fragment.findViewById(R.id.euclid_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer).getVisibility());
        assertEquals(View.INVISIBLE, fragment.findViewById(R.id.wrapper_profile_details).getVisibility());
        Realm realm = Realm.getDefaultInstance();
        RealmNote saved = realm.where(RealmNote.class).equalTo("id", sunset).findFirst();
        assertEquals("sunrise", saved.getTitle());
        // The path is kept after the new text, with SEP after each part.
        assertEquals("by the lake" + SEP + path + SEP, saved.getDescription());
        // After the app saves, the search field is the title and text joined by a space.
        assertEquals("sunrise by the lake", saved.getDescriptionwithoutlink());
        assertTrue(saved.getUpdatedate() > now - 1000);
        // The list refreshes to the new title without a relaunch.
        assertEquals(Arrays.asList("SUNRISE", "HARBOUR"), rows(photos));

        // Back after a change asks; YES puts the note's text back and leaves it unsaved.
        tapRow(photos, "HARBOUR");
        // Harbour has no text, so the text field starts empty.
        assertEquals("", text.getText().toString());
        title.setText("harbor");
        fragment.findViewById(R.id.toolbar_profile_back).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you wanna exit without saving changes?", shadowOf(ask).getMessage().toString());
        // YES discards: the title goes back to "harbour" and Realm keeps the old title.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("harbour", title.getText().toString());
        assertEquals("harbour", realm.where(RealmNote.class).equalTo("id", harbour).findFirst().getTitle());
        assertEquals(View.INVISIBLE, fragment.findViewById(R.id.wrapper_profile_details).getVisibility());

        // Back without a change closes at once.
        tapRow(photos, "HARBOUR");
        fragment.findViewById(R.id.toolbar_profile_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // No new dialog opened, so the latest one is still the earlier question.
        assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.INVISIBLE, fragment.findViewById(R.id.wrapper_profile_details).getVisibility());
        realm.close();
    }

    @Test
    public void aPhotoNoteWithTextButNoPictureShowsTheDeletedPictureAndOpens() throws Exception {
        storePicture("c", "harbour", "", file("harbour.png", Color.BLUE), null, now, now);
        // "hi" has text but an empty path and no bytes, so there is no picture to show.
        storePicture("c", "hi", "hi", "", null, now - 1000, now - 1000);
        NotesActivity activity = launch("2");
        ListView photos = list(activity, 2);
        assertEquals(Arrays.asList("HARBOUR", "HI"), rows(photos));
        ImageView avatar = row(photos, "HI").findViewById(R.id.image_view_avatar);
        Bitmap deleted = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.deleted)).getBitmap();
        // Compared pixel by pixel with the deleted drawable.
        assertTrue(((BitmapDrawable) avatar.getDrawable()).getBitmap().sameAs(deleted));
        tapRow(photos, "HI");
        assertEquals("hi", ((EditText) page(activity, 2).getView().findViewById(R.id.text_view_profile_name)).getText().toString());
    }

    @Test
    public void aSaveRefusedForAMissingTitleKeepsTheEditsSoBackStillAsks() throws Exception {
        storePicture("c", "harbour", "", "/sdcard/Pictures/harbour.png", png(Color.BLUE), now, now);
        NotesActivity activity = launch("2");
        ListView photos = list(activity, 2);
        View fragment = page(activity, 2).getView();
        EditText title = fragment.findViewById(R.id.text_view_profile_name);
        tapRow(photos, "HARBOUR");
        // A title of only a space counts as missing.
        title.setText(" ");
        fragment.findViewById(R.id.euclid_save).performClick();
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please add a title before you save!", shadowOf(missing).getMessage().toString());
        // Dismissing the warning leaves the overlay open with its edits.
        missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        title.setText("harbor");

        fragment.findViewById(R.id.toolbar_profile_back).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you wanna exit without saving changes?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Back still asked, because the refused save left the edits pending, and YES restored the
        // stored title.
        assertEquals("harbour", title.getText().toString());
    }

    @Test
    public void searchSortAndHamburgerOnThePhotoAndScribblePages() throws Exception {
        for (String type : new String[]{"c", "d"}) {
            // "c" notes live on page 2 and "d" notes on page 3.
            int position = type.equals("c") ? 2 : 3;
            // Creation order is apple, berry, cherry, while update order is berry, cherry, apple.
            long a = storePicture(type, "apple", "red fruit", "/sdcard/a" + type + ".png", png(Color.RED), now - 3 * DAY, now - DAY);
            storePicture(type, "berry", "blue fruit", "/sdcard/b" + type + ".png", png(Color.BLUE), now - 2 * DAY, now - 3 * DAY);
            storePicture(type, "cherry", "dark red", "/sdcard/c" + type + ".png", png(Color.RED), now - DAY, now - 2 * DAY);
            NotesActivity activity = launch(String.valueOf(position));
            View fragment = page(activity, position).getView();
            ListView list = list(activity, position);

            Object[][] orders = {
                    {R.id.sortCreatDateAsc, Arrays.asList("APPLE", "BERRY", "CHERRY")},
                    {R.id.sortCreatDateDes, Arrays.asList("CHERRY", "BERRY", "APPLE")},
                    {R.id.sortUpdateDateAsc, Arrays.asList("BERRY", "CHERRY", "APPLE")},
                    {R.id.sortUpdateDateDes, Arrays.asList("APPLE", "CHERRY", "BERRY")},
                    {R.id.sortTitleAsc, Arrays.asList("APPLE", "BERRY", "CHERRY")},
                    {R.id.sortTitleDes, Arrays.asList("CHERRY", "BERRY", "APPLE")},
            };
            for (Object[] order : orders) {
                fragment.findViewById(R.id.recysort_euclid).performClick();
                pickPopupItem((Integer) order[0]);
                assertEquals(order[1], rows(list));
                if (order[0].equals(R.id.sortUpdateDateDes)) {
                    // Under an update sort, the date line shows the update date; for Apple that is
                    // now − DAY.
                    assertEquals(format(now - DAY), ((TextView) row(list, "APPLE").findViewById(R.id.text_view_description)).getText().toString());
                }
            }

            fragment.findViewById(R.id.search_icon_euclid).performClick();
            SearchView search = fragment.findViewById(R.id.search_view_euclid);
            assertEquals(View.VISIBLE, search.getVisibility());
            search.setQuery("RED", false);
            // "RED" matches "red fruit" and "dark red" regardless of case; the order is still that
            // of the last sort, title descending.
            assertEquals(Arrays.asList("CHERRY", "APPLE"), rows(list));
            StarterApplication.appContext.getSharedPreferences("SearchPreference", Context.MODE_PRIVATE).edit().putString("searchby", "Title").commit();
            // With the Title preference, "rr" matches cherry and berry.
            search.setQuery("rr", false);
            assertEquals(Arrays.asList("CHERRY", "BERRY"), rows(list));
            // Cleared so the scribble pass starts again on the all-content default.
            StarterApplication.appContext.getSharedPreferences("SearchPreference", Context.MODE_PRIVATE).edit().clear().commit();

            ViewGroup root = fragment.findViewById(R.id.rootframeeuclid);
            fragment.findViewById(R.id.content_hamburger_euclid).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The opened menu is the last child added under rootframeeuclid.
            View menu = root.getChildAt(root.getChildCount() - 1);
            assertEquals(View.VISIBLE, menu.getVisibility());
            // These pages show the sync group and hide the starred entry, the opposite of the
            // notes and lists pages.
            assertEquals(View.GONE, menu.findViewById(R.id.starredgroup).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.sync_group).getVisibility());
            menu.findViewById(R.id.sync_group).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(GuilRecycle.class.getName(), started.getComponent().getClassName());
            assertEquals("sync", started.getStringExtra("archortrash"));
            // "3" for photos and "4" for scribbles.
            assertEquals(String.valueOf(position + 1), started.getStringExtra("source"));
        }
    }

    @Test
    public void longPressMovesAPhotoOrScribbleToTrashAfterConfirmation() throws Exception {
        for (String type : new String[]{"c", "d"}) {
            int position = type.equals("c") ? 2 : 3;
            long keep = storePicture(type, "keep", "", "/sdcard/k" + type + ".png", png(Color.RED), now - 1000, now - 1000);
            long gone = storePicture(type, "gone", "", "/sdcard/g" + type + ".png", png(Color.BLUE), now, now);
            ListView list = list(launch(String.valueOf(position)), position);

            // A long press asks before deleting, whatever the popup preference.
            longPressRow(list, "GONE");
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure you want to delete this?", shadowOf(ask).getMessage().toString());
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // The negative answer keeps both notes.
            assertEquals(Arrays.asList("GONE", "KEEP"), rows(list));

            longPressRow(list, "GONE");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The positive answer removes the row and the RealmNote, and trashes the note with
            // archortra "t" and its type kept.
            assertEquals(Arrays.asList("KEEP"), rows(list));
            Realm realm = Realm.getDefaultInstance();
            assertEquals(0, realm.where(RealmNote.class).equalTo("id", gone).findAll().size());
            assertEquals(1, realm.where(RealmNote.class).equalTo("id", keep).findAll().size());
            RealmTrashArchive trashed = realm.where(RealmTrashArchive.class).equalTo("id", gone).findFirst();
            assertEquals("t", trashed.getArchortra());
            assertEquals(type, trashed.getType());
            realm.close();
        }
    }
}
