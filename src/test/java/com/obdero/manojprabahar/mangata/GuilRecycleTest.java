/*
 * Drives the list screen under Robolectric the way a user reaches and uses it. Each test seeds
 * Realm with rows and opens the screen by clicking an entry of the inflated guillotine menu, so
 * the activity receives exactly the intent the menu builds. It then reads the rows laid out in the
 * screen's RecyclerView. Taps go through real touch dispatch, swipes go straight into the attached
 * ItemTouchHelper callback, and dialogs are answered through their buttons. Every helper idles the
 * main looper before reading, so queued adapter and dialog work has run. Results are checked on
 * screen, in the Realm tables and in the intents started; the login and default time zone are
 * process-wide statics, set before and restored after each test.
 */
package com.obdero.manojprabahar.mangata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.storage.PreferenceStore;
import com.cloud.storage.prefs.ExtraKeys;
import com.obdero.manojprabahar.mangata.free.R;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The lists screen (archive, trash, reminders, today, starred) and the cloud storage screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuilRecycleTest {

    /**
     * Owner of almost every seeded row; rows stored under any other login are expected to stay off
     * every list.
     */
    private static final String USER = "ann@example.com";
    /**
     * Captured when JUnit builds the instance for each test, so it holds the zone that was in
     * force before the test ran.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // The screens filter rows by this static login, so it must be set before any activity is
        // built; the archive test shows another user's row left out.
        LoginActivity.userLogin = USER;
    }

    @After
    public void restoreZone() {
        // The default zone is JVM-wide: the today test replaces it, and without restoring it, at()
        // and the year headers of later tests would shift.
        TimeZone.setDefault(zone);
    }

    /** A row as the editor stores it: title, body, one text entry, a plain note kept on the device. */
    private static RealmTrashArchive entry(long id, String title, String body, long date, long updated, String aDate, String aTime, String list, String user) {
        // The list argument is stored as the archortra code that picks the screen ("a", "t" or
        // "r", as read back through getArchortra), and user as the userlogin. Date and updated are
        // kept apart so that sorts by creation and by update give different orders. The int
        // argument is id % 1000, so ids 11 and 1011 would share it.
        return new RealmTrashArchive(id, title, body + "y2t4qm5az6d7q", title + " y2t4qm5az6d7q " + body + " y2t4qm5az6d7q ", "0", "n", "de",
                date, updated, aDate, aTime, list, "", user, LoginActivity.getDeviceNumber(), (int) (id % 1000), "", 0);
    }

    private static RealmNote note(long id, String title, long date, String starred) {
        // Created and updated times are both set to date; only a starred value of "FAV" puts a
        // note on the starred screen.
        return new RealmNote(id, title, "bodyy2t4qm5az6d7q", title + " y2t4qm5az6d7q body y2t4qm5az6d7q ", "0", "n", "de",
                date, date, "", "", starred, USER, LoginActivity.getDeviceNumber(), 1, "", 0);
    }

    private static void store(io.realm.RealmModel... rows) {
        // All rows go in one transaction on the default Realm, and the instance is closed again so
        // the activity works through its own.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (io.realm.RealmModel row : rows) {
            realm.copyToRealm(row);
        }
        realm.commitTransaction();
        realm.close();
    }

    private static long at(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds left by getInstance(), so equal arguments
        // always give equal times. Month is 1-based here but 0-based in Calendar, so at(2020, 6,
        // 1) is 1 June 2020, 09:00 in whatever zone is the default at the call.
        cal.clear();
        cal.set(year, month - 1, day, 9, 0);
        return cal.getTimeInMillis();
    }

    /** Opens the list as the menu does: the menu of screen source, its entry clicked. */
    private GuilRecycle open(int menuEntry, String source) {
        // The menu is inflated detached and wired with the same setup the screens use; source
        // names the screen it is opened from and travels on into the list's intent and its editor
        // intents.
        View menu = LayoutInflater.from(app).inflate(R.layout.guillotinenew, null);
        MainActivity.setupGuillotineMenu(menu, app, source);
        menu.findViewById(menuEntry).performClick();
        // Read from the application's shadow because the menu starts the activity through the app
        // context; getNextStartedActivity also removes the intent from the queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GuilRecycle.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with the menu's own intent, so the extras under
        // test are exactly those the menu puts in.
        return Robolectric.buildActivity(GuilRecycle.class, intent).setup().get();
    }

    private static RecyclerView list(GuilRecycle activity) {
        // Idling first runs posted adapter updates and layout, so the children read next reflect
        // the latest data.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.guilrecycleview);
    }

    /** The first text of each row on screen: header labels, note titles, today titles. */
    private static List<String> rows(GuilRecycle activity) {
        RecyclerView rv = list(activity);
        List<String> texts = new ArrayList<>();
        // Only rows attached as children count, which the fixed 360x640dp screen keeps to the
        // whole seeded list. A row that is itself a TextView is a header or the empty-list label;
        // note rows carry textView1, and today rows only todaystitle.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.textView1);
            texts.add((text != null ? text : (TextView) row.findViewById(R.id.todaystitle)).getText().toString());
        }
        return texts;
    }

    private static View row(GuilRecycle activity, String title) {
        RecyclerView rv = list(activity);
        // indexOf gives the first row with that text, so with duplicate titles the top one wins;
        // with no match it gives -1, and getChildAt(-1) returns null.
        return rv.getChildAt(rows(activity).indexOf(title));
    }

    /** A finger tap on the row, through the list's touch listeners. */
    private static void tap(GuilRecycle activity, String title) {
        View row = row(activity, title);
        RecyclerView rv = list(activity);
        // The centre of the row in the list's own coordinates, which is what the list expects when
        // it is the receiver of dispatchTouchEvent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp, far shorter than a long press. They go through
        // dispatch, so the list's item touch listener decides the tap rather than a plain
        // performClick.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            rv.dispatchTouchEvent(event);
            // Obtained events come from a pool and are handed back after each dispatch.
            event.recycle();
        }
    }

    /** Hands the row's ViewHolder to the swipe callback the activity attached to its list. */
    private static void swipe(GuilRecycle activity, String title, int direction) throws Exception {
        RecyclerView rv = list(activity);
        ItemTouchHelper helper = null;
        // ItemTouchHelper attaches itself to the list as an item decoration, so it is looked up
        // there; if there were several, the last one found is used.
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) rv.getItemDecorationAt(i);
            }
        }
        // The callback sits in a private support-library field read by reflection. Calling
        // onSwiped directly skips the drag and its animation but hands over the same ViewHolder a
        // finished swipe would.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(rv.getChildViewHolder(row(activity, title)), direction);
        // Lets the dialog or list change that the callback posts take effect before the test
        // looks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static AlertDialog answer(int button) {
        // Takes the newest dialog recorded, clicks one of its buttons and idles so the listener's
        // Realm and adapter work has completed; the dialog is returned so its message can still be
        // read.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private Intent started(GuilRecycle activity) {
        // Consumes the next intent this activity started; null when nothing was started since the
        // last read, which the cloud test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static RealmTrashArchive stored(long id) {
        Realm realm = Realm.getDefaultInstance();
        // findFirst yields null when no row has the id, which is what the delete checks assert.
        RealmTrashArchive row = realm.where(RealmTrashArchive.class).equalTo("id", id).findFirst();
        realm.close();
        return row;
    }

    @Test
    public void archiveListsTheUsersArchivedNotesUnderDateHeadersRemovesASwipedOneAndOpensATappedOne() throws Exception {
        // Only this user's rows with code "a" appear: 14 is in the trash and 15 belongs to another
        // login. Rows sit under year headers, newest first: Beta of 2020 heads the list, then 2019
        // holds Alpha (5 March) before Gamma (20 January).
        store(entry(11, "Beta", "b", at(2020, 6, 1), at(2020, 6, 1), "", "", "a", USER),
                entry(12, "Alpha", "a", at(2019, 3, 5), at(2019, 3, 5), "", "", "a", USER),
                entry(13, "Gamma", "g", at(2019, 1, 20), at(2019, 1, 20), "", "", "a", USER),
                entry(14, "Trashed", "t", at(2021, 1, 1), at(2021, 1, 1), "", "", "t", USER),
                entry(15, "Theirs", "x", at(2021, 1, 1), at(2021, 1, 1), "", "", "a", "bob@example.com"));

        GuilRecycle activity = open(R.id.archive_group, "0");

        assertEquals("Archives", ((TextView) activity.findViewById(R.id.t1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guillfab).getVisibility());
        assertEquals(Arrays.asList("2020", "Beta", "2019", "Alpha", "Gamma"), rows(activity));

        // A left swipe asks for confirmation; accepting deletes row 13 from Realm, and the 2019
        // header stays because Alpha is still under it.
        swipe(activity, "Gamma", ItemTouchHelper.LEFT);
        AlertDialog confirm = answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Are you sure you want to delete this?", message(confirm));
        assertEquals(Arrays.asList("2020", "Beta", "2019", "Alpha"), rows(activity));
        assertNull(stored(13));

        // The tap opens the editor with the row id under a key named after the list, passes the
        // source on and finishes the list screen.
        tap(activity, "Alpha");
        Intent editor = started(activity);
        assertEquals(ImageViewScroll.class.getName(), editor.getComponent().getClassName());
        assertEquals("12", editor.getStringExtra("Archives"));
        assertEquals("0", editor.getStringExtra("source"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trashFollowsTheSortPreferenceAndTheSortMenuAndTheSearchBoxFiltersIt() {
        store(entry(31, "Apple", "seeds and skin", at(2020, 5, 1), at(2021, 2, 1), "", "", "t", USER),
                entry(32, "Banana", "peel", at(2019, 5, 1), at(2019, 6, 1), "", "", "t", USER),
                entry(33, "Cherry", "a seed stone", at(2018, 5, 1), at(2022, 3, 1), "", "", "t", USER));
        // Sort preference "UD" orders by updated time, newest first, and headers then take the
        // updated year. That gives Cherry 2022, Apple 2021, Banana 2019, though Cherry was created
        // first.
        PreferenceStore.setSortBy(app, "UD");

        GuilRecycle activity = open(R.id.trash_group, "0");
        assertEquals("Trash", ((TextView) activity.findViewById(R.id.t1)).getText().toString());
        assertEquals(Arrays.asList("2022", "Cherry", "2021", "Apple", "2019", "Banana"), rows(activity));

        // The menu choice reorders by creation time and switches the headers to creation years; a
        // title sort drops headers entirely.
        pickSort(activity, "Created, oldest first");
        assertEquals(Arrays.asList("2018", "Cherry", "2019", "Banana", "2020", "Apple"), rows(activity));
        pickSort(activity, "Title, A to Z");
        assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), rows(activity));

        activity.findViewById(R.id.recycsearch_guilrecy).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchrelativeview_guilrecy).getVisibility());
        SearchView search = (SearchView) activity.findViewById(R.id.search_view_guil_recy);
        // Matching ignores case and, under the default search preference, looks into the body:
        // "SEED" hits Apple's "seeds" and Cherry's "seed". No headers show while searching.
        search.setQuery("SEED", false);
        assertEquals(Arrays.asList("Apple", "Cherry"), rows(activity));
        // The preference is read at query time, so changing it with the screen open still applies:
        // by title, only "Banana" contains "an".
        PreferenceStore.setSearchBy(app, "Title");
        search.setQuery("an", false);
        assertEquals(Arrays.asList("Banana"), rows(activity));
        // Clearing the query brings back every row, still in the chosen title order.
        search.setQuery("", false);
        assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), rows(activity));

        tap(activity, "Apple");
        // Trash rows open the editor with their id under the key "Trash".
        assertEquals("31", started(activity).getStringExtra("Trash"));
    }

    /** Picks an entry of the sort menu the sort button pops up. */
    private static void pickSort(GuilRecycle activity, String label) {
        // The sort button pops up a menu in a window of its own; idling lets that window attach.
        activity.findViewById(R.id.recysort_guilrecy).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        // The newest root view is taken as the popup, and its entries are read from the first
        // ListView found inside it.
        ListView menu = listIn(WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]));
        for (int i = 0; i < menu.getCount(); i++) {
            // Labels are compared with the adapter item's text; if none matches, nothing is
            // clicked and the order stays as it was.
            if (menu.getAdapter().getItem(i).toString().equals(label)) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
            }
        }
    }

    private static ListView listIn(View view) {
        // Depth-first search in child order that returns the first ListView met; for a view that
        // is not a ViewGroup, the loop ends at once and null is returned.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void trashRestoresARightSwipedNoteIntoTheNotesAndDeleteAllEmptiesItAfterConfirmation() throws Exception {
        // 43 sits in the archive and 44 in another user's trash; both must survive delete-all.
        store(entry(41, "Old", "o", at(2020, 5, 1), at(2020, 5, 1), "", "", "t", USER),
                entry(42, "Older", "o", at(2019, 5, 1), at(2019, 5, 1), "", "", "t", USER),
                entry(43, "Kept", "k", at(2019, 5, 1), at(2019, 5, 1), "", "", "a", USER),
                entry(44, "Theirs", "x", at(2019, 5, 1), at(2019, 5, 1), "", "", "t", "bob@example.com"));
        GuilRecycle activity = open(R.id.trash_group, "0");

        // A right swipe in the trash restores at once, with no dialog: the row becomes a RealmNote
        // keeping id, title, login and creation date, and it leaves the trash table.
        swipe(activity, "Old", ItemTouchHelper.RIGHT);
        assertFalse(rows(activity).contains("Old"));
        Realm realm = Realm.getDefaultInstance();
        RealmNote restored = realm.where(RealmNote.class).equalTo("id", 41L).findFirst();
        assertEquals("Old", restored.getTitle());
        assertEquals(USER, restored.getUserlogin());
        assertEquals(at(2020, 5, 1), restored.getDate());
        assertNull(stored(41));

        // On this screen the floating button deletes all. After confirming, only this user's trash
        // rows are gone, and the list shows its empty label as its only row.
        activity.findViewById(R.id.guillfab).performClick();
        assertEquals("Do you really wanna Delete All?", message(answer(DialogInterface.BUTTON_POSITIVE)));
        assertEquals(0, realm.where(RealmTrashArchive.class).equalTo("archortra", "t").equalTo("userlogin", USER).findAll().size());
        assertEquals("Kept", stored(43).getTitle());
        assertEquals("Theirs", stored(44).getTitle());
        realm.close();
        assertEquals(Arrays.asList("Trash is Empty"), rows(activity));
    }

    @Test
    public void remindersStarARightSwipedOneAndMoveALeftSwipedOneToTheTrashCancellingItsAlarm() throws Exception {
        store(entry(21, "Dentist", "d", at(2020, 5, 1), at(2020, 5, 1), "01 06 2030", "09:30", "r", USER),
                entry(22, "Call mom", "c", at(2020, 5, 1), at(2020, 5, 1), "02 06 2030", "18:00", "r", USER));
        Intent alarm = new Intent(app, AlarmReceiver.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra("alexid", "21");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Row 21's alarm is registered as a broadcast to AlarmReceiver with request code 21.
        // PendingIntent matching ignores extras and flags, so it can only be cancelled through an
        // intent for the same receiver with the same request code.
        alarms.set(AlarmManager.RTC_WAKEUP, at(2030, 6, 1), PendingIntent.getBroadcast(app, 21, alarm, PendingIntent.FLAG_CANCEL_CURRENT));

        // Source "3" is passed on to the editor and decides where Back leads.
        GuilRecycle activity = open(R.id.alarm_group, "3");
        assertEquals(Arrays.asList("2020", "Dentist", "Call mom"), rows(activity));

        // In reminders a right swipe stars: starred becomes "FAV", and the row stays and shows its
        // star.
        swipe(activity, "Dentist", ItemTouchHelper.RIGHT);
        assertEquals("FAV", stored(21).getStarred());
        assertEquals(View.VISIBLE, row(activity, "Dentist").findViewById(R.id.imagefavorite).getVisibility());

        swipe(activity, "Dentist", ItemTouchHelper.LEFT);
        // Declining the dialog must undo the swipe: the row is back in place and its code is still
        // "r".
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("2020", "Dentist", "Call mom"), rows(activity));
        assertEquals("r", stored(21).getArchortra());

        swipe(activity, "Dentist", ItemTouchHelper.LEFT);
        // Accepting moves the row to the trash ("t") rather than deleting it, and its alarm is
        // cancelled.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("2020", "Call mom"), rows(activity));
        assertEquals("t", stored(21).getArchortra());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        tap(activity, "Call mom");
        Intent editor = started(activity);
        // Reminder rows open the editor with their id under "reminder_edit".
        assertEquals("22", editor.getStringExtra("reminder_edit"));
        assertEquals("3", editor.getStringExtra("source"));

        // From source "3", Back opens the notes browser on page "2".
        activity.onBackPressed();
        Intent back = started(activity);
        assertEquals(NotesActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2", back.getStringExtra("viewpagerselect"));
    }

    @Test
    public void aSwipeDuringASearchActsOnTheSwipedEntryAndADeletedOneStaysGone() throws Exception {
        store(entry(25, "Dentist", "teeth", at(2020, 5, 3), at(2020, 5, 3), "01 06 2030", "09:30", "r", USER),
                entry(26, "Vet", "cat", at(2020, 5, 2), at(2020, 5, 2), "02 06 2030", "18:00", "r", USER),
                entry(27, "Groomer", "cat", at(2020, 5, 1), at(2020, 5, 1), "03 06 2030", "10:00", "r", USER));
        GuilRecycle activity = open(R.id.alarm_group, "3");
        activity.findViewById(R.id.recycsearch_guilrecy).performClick();
        SearchView search = (SearchView) activity.findViewById(R.id.search_view_guil_recy);
        search.setQuery("cat", false);
        // The filtered list has no header: Vet at position 0, Groomer at 1. The full list holds
        // header, Dentist, Vet and Groomer at 0 to 3, so a swipe resolved against full-list
        // positions would hit Dentist at 1. The checks below rule that out.
        assertEquals(Arrays.asList("Vet", "Groomer"), rows(activity));

        swipe(activity, "Groomer", ItemTouchHelper.RIGHT);
        assertEquals("FAV", stored(27).getStarred());
        assertEquals(View.VISIBLE, row(activity, "Groomer").findViewById(R.id.imagefavorite).getVisibility());
        // The move to the trash must also go by the filtered list.
        swipe(activity, "Groomer", ItemTouchHelper.LEFT);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("t", stored(27).getArchortra());
        // With the query cleared, Groomer stays gone and Dentist's star stays hidden, so neither
        // swipe landed on Dentist.
        search.setQuery("", false);
        assertEquals(Arrays.asList("2020", "Dentist", "Vet"), rows(activity));
        assertEquals(View.INVISIBLE, row(activity, "Dentist").findViewById(R.id.imagefavorite).getVisibility());
    }

    @Test
    public void todayListsTheRemindersStillDueTodayByTimeAndATappedOneOpensWithItsEditKey() {
        long now = System.currentTimeMillis();
        long day = 24 * 3600000L;
        // Picks a fixed-offset zone in which now reads 10:00. now % day is the UTC time of day,
        // and Java's % keeps the sign of its left operand, so this gives a value in (-day, day).
        // At 15:30 UTC, 10h - 15.5h = -5.5h, a zone at UTC-5:30.
        long offset = (10 * 3600000L - now % day) % day;
        // Folds the offset into (-12h, 12h]: at 23:00 UTC the first step gives -13h, which becomes
        // +11h, and 23:00 + 11h is 10:00 the next day.
        offset += offset > day / 2 ? -day : offset <= -day / 2 ? day : 0;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Ten o'clock"));
        // Built after the zone change, so today and tomorrow are local dates in that zone, in the
        // dd MM yyyy form the reminder date field holds.
        SimpleDateFormat dates = new SimpleDateFormat("dd MM yyyy");
        String today = dates.format(now), tomorrow = dates.format(now + day);
        // With the clock a few milliseconds past 10:00, Breakfast (08:00) and Standup (10:00) are
        // past and Flight is due tomorrow. Archived and Trashed sit on other lists, leaving
        // Meeting, Lunch and Dinner in time order, without headers.
        store(entry(51, "Dinner", "d", now, now, today, "19:00", "r", USER),
                entry(52, "Breakfast", "b", now, now, today, "08:00", "r", USER),
                entry(53, "Standup", "s", now, now, today, "10:00", "r", USER),
                entry(54, "Meeting", "m", now, now, today, "11:15", "r", USER),
                entry(55, "Flight", "f", now, now, tomorrow, "11:00", "r", USER),
                entry(56, "Lunch", "l", now, now, today, "12:30", "r", USER),
                entry(57, "Archived", "a", now, now, today, "12:00", "a", USER),
                entry(58, "Trashed", "t", now, now, today, "12:00", "t", USER));

        GuilRecycle activity = open(R.id.todays_group, "0");
        assertEquals("Today", ((TextView) activity.findViewById(R.id.t1)).getText().toString());
        assertEquals(Arrays.asList("Meeting", "Lunch", "Dinner"), rows(activity));
        // Each row shows its due time after "Today" and two spaces; a title sort reorders the rows
        // but keeps that text.
        assertEquals("Today  12:30", ((TextView) row(activity, "Lunch").findViewById(R.id.todaytimestamp)).getText().toString());
        pickSort(activity, "Title, A to Z");
        assertEquals(Arrays.asList("Dinner", "Lunch", "Meeting"), rows(activity));
        assertEquals("Today  12:30", ((TextView) row(activity, "Lunch").findViewById(R.id.todaytimestamp)).getText().toString());
        pickSort(activity, "Created, newest first");
        // After a sort by creation, where every row shares one creation time, no row may read a
        // lone space.
        assertFalse(rows(activity).contains(" "));

        tap(activity, "Lunch");
        Intent editor = started(activity);
        assertEquals(ImageViewScroll.class.getName(), editor.getComponent().getClassName());
        // Today rows open the editor with the id under both "reminder_edit" and the edit-source
        // key, and pass the source on.
        assertEquals("56", editor.getStringExtra("reminder_edit"));
        assertEquals("56", editor.getStringExtra(ExtraKeys.editSourceKey));
        assertEquals("0", editor.getStringExtra("source"));
    }

    @Test
    public void starredUnstarsARightSwipedNoteDeletesALeftSwipedOneWithoutAskingWhenPopupsAreOffAndGoesBack() throws Exception {
        // Only "FAV" notes are listed, so Plain is absent; with popups off, deletes happen without
        // confirmation.
        store(note(61, "Poem", at(2020, 5, 1), "FAV"), note(62, "Recipe", at(2020, 5, 1), "FAV"), note(63, "Plain", at(2020, 5, 1), ""));
        PreferenceStore.setPopupPreference(app, "popupoff");

        GuilRecycle activity = open(R.id.starredgroup, "1");
        assertEquals(Arrays.asList("2020", "Poem", "Recipe"), rows(activity));

        // Here a right swipe unstars: starred becomes a single space, not an empty string, and the
        // row stays with its star hidden.
        swipe(activity, "Recipe", ItemTouchHelper.RIGHT);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(" ", realm.where(RealmNote.class).equalTo("id", 62L).findFirst().getStarred());
        assertEquals(View.INVISIBLE, row(activity, "Recipe").findViewById(R.id.imagefavorite).getVisibility());

        swipe(activity, "Poem", ItemTouchHelper.LEFT);
        // No dialog was shown for the delete, and the row left both the list and Realm at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("2020", "Recipe"), rows(activity));
        assertNull(realm.where(RealmNote.class).equalTo("id", 61L).findFirst());
        realm.close();

        tap(activity, "Recipe");
        Intent editor = started(activity);
        // "Starred" is the editor key for these rows; from source "1" the go-back button opens
        // page "0" of the notes browser.
        assertEquals("62", editor.getStringExtra("Starred"));
        assertEquals("1", editor.getStringExtra("source"));

        activity.findViewById(R.id.gobackguilrecy).performClick();
        Intent back = started(activity);
        assertEquals(NotesActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("0", back.getStringExtra("viewpagerselect"));
    }

    @Test
    public void cloudStorageInTheFreeVariantAnswersTheDropboxButtonsAndBackGoesHome() {
        GuilRecycle activity = open(R.id.sync_group, "0");
        assertEquals("Cloud Storage", ((TextView) activity.findViewById(R.id.t1)).getText().toString());
        // The cloud entry shows the sync panel in place of a list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.synch).getVisibility());

        activity.findViewById(R.id.synchDBlogin).performClick();
        // Both buttons answer with a toast only, and started() returning null shows that neither
        // launched a screen.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("This feature is available only in pro version."));
        activity.findViewById(R.id.synchDBfolder).performClick();
        assertEquals("Please Authenticate to Select Folder!", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));

        // Back from this screen goes to the home screen, not to the notes browser.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
