/*
 * Drives NotesActivity under Robolectric through the intents the app sends, and checks what its
 * pager pages show and start. Each test stores RealmNote rows with storeNote and opens the
 * activity with launch. It then reads the RecyclerView rows that are laid out, or taps, swipes and
 * picks popup items, idling the main looper after every action so posted UI work has run before it
 * asserts. LoginActivity.userLogin, the serial counter and any shared preference written during a
 * test carry across launches, so a preference set mid-test holds for every launch after it. The
 * helpers are static so PhotoListPageTest can reuse them.
 */
package com.obdero.manojprabahar.mangata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdero.manojprabahar.mangata.free.R;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * NotesActivity's pager and its notes and lists pages (NotesListFragment2 with NotesAdapter), run
 * from the intents the app sends, on notes stored as the editor stores them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotesListPageTest {
    /**
     * The login that every stored note belongs to and that the pages must filter by; the test also
     * stores another user's note, and that note must never appear.
     */
    static final String USER = "ann@example.com";
    /**
     * Appended after text parts exactly as the app writes them; PhotoListPageTest asserts a
     * description saved by the app against this value, so it must match.
     */
    static final String SEP = "y2t4qm5az6d7q";
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000), used to place notes yesterday,
     * two or three days back, or 60 days back from now.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * JUnit builds a new instance for each test, so every note and label within one test shares
     * this one reference time.
     */
    final long now = System.currentTimeMillis();
    /** Keeps ids apart as the editor's random part does. */
    static int serial;

    @Before
    public void user() {
        // Set before every test so it is in place before any launch; the pages show only notes
        // whose user field equals it.
        LoginActivity.userLogin = USER;
    }

    /** A text note ("n") or list ("l") row as ImageViewScroll's save writes it on the device. */
    static long storeNote(String type, String user, String title, String text, long date, long updated) {
        // Creation time plus a counter that is never reset, so two notes stored in the same
        // millisecond still get different ids; for example, the first two notes at now get now+1
        // and now+2.
        long id = date + ++serial;
        Realm realm = Realm.getDefaultInstance();
        // copyToRealm needs an open write transaction, and the commit before close makes the row
        // visible to the Realm instances the activity opens later.
        realm.beginTransaction();
        // The description is the text plus SEP, and the search field is the title and the text,
        // each followed by " SEP ", so words in either one can be found; type "n" or "l" decides
        // which page lists the note.
        realm.copyToRealm(new RealmNote(id, title, text + SEP, title + " " + SEP + " " + text + " " + SEP + " ", "0", type, "de",
                date, updated, "", "", "", user, LoginActivity.getDeviceNumber(), 1, "", 0));
        realm.commitTransaction();
        realm.close();
        // Returned so tests can query RealmNote by id and compare it with the "id" extra the
        // editor receives.
        return id;
    }

    static NotesActivity launch(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotesActivity.class);
        // With no page the extra is left out, and the pager opens on page 0, as the first test
        // checks.
        if (page != null) {
            intent.putExtra("viewpagerselect", page);
        }
        // setup() runs the lifecycle up to resumed and visible; the idle then runs posted work,
        // such as the first layout of the rows, before anything is read.
        NotesActivity activity = Robolectric.buildActivity(NotesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Fragment page(NotesActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the live page, or null if the pager has not created it.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static RecyclerView list(NotesActivity activity, int position) {
        // getView() is null until the fragment's view exists, so this is only called after launch.
        return page(activity, position).getView().findViewById(R.id.recycler_view1);
    }

    /** The texts the rows show: a header's label, a note's title (with "*" when starred). */
    static List<String> rows(RecyclerView list) {
        // Idling first lets adapter updates queued by a search, sort or swipe reach the layout
        // before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        // Only children that are laid out are read; PhotoListPageTest.rows instead asks the
        // adapter for every position.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows are recognised by dateviewholder and note rows by textView1; a row that
            // has neither adds nothing.
            if (row.findViewById(R.id.dateviewholder) != null) {
                rows.add(((TextView) row.findViewById(R.id.dateviewholder)).getText().toString());
            } else if (row.findViewById(R.id.textView1) != null) {
                // For example, a starred note titled Alpha reads "Alpha*", which is how the swipe
                // tests see the star.
                boolean star = row.findViewById(R.id.imagefavorite).getVisibility() == View.VISIBLE;
                rows.add(((TextView) row.findViewById(R.id.textView1)).getText() + (star ? "*" : ""));
            }
        }
        return rows;
    }

    static View row(RecyclerView list, String title) {
        // Matches the shown text exactly, so callers pass the capitalised form the adapter
        // displays ("Gone", not "gone").
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.textView1);
            if (text != null && text.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists the visible rows to show what was on screen instead.
        throw new AssertionError("no row " + title + " in " + rows(list));
    }

    static void tap(View view, float x, float y) {
        // A down and an up at one point, 40 ms apart, well under the long-press timeout, so the
        // view treats it as a tap; the idle then runs the click handling it posts.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes a row as the ItemTouchHelper the fragment attached reports a finished swipe. */
    static void swipe(RecyclerView list, String title, int direction) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // ItemTouchHelper attaches itself to the RecyclerView as an item decoration, which is how
        // it is found here.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback sits in a private field and is read by reflection; calling onSwiped
                // directly skips the drag gesture and its animation but reaches the same handler a
                // finished swipe does.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.getChildViewHolder(row(list, title)), direction);
                // Lets the dialog, the Realm write or the adapter refresh that the swipe posts
                // happen before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no ItemTouchHelper");
    }

    /** Picks an item of the popup menu on screen, as a tap on it would. */
    static void pickPopupItem(int itemId) {
        shadowOf(Looper.getMainLooper()).idle();
        // The popup opened last is the last window root in this list, so its ListView holds the
        // menu items.
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == itemId) {
                // performItemClick needs the child view at that position, so the adapter position
                // is shifted by the first visible one; for example, item 5 with first visible 2 is
                // child 3.
                menu.performItemClick(menu.getChildAt(i - menu.getFirstVisiblePosition()), i, menu.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    private static ListView findList(View view) {
        // Searches depth-first and returns the first ListView found, or null when the tree has
        // none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int drawableOf(ImageView view) {
        // Reports which resource the drawable was created from, so tests compare R.drawable ids
        // instead of pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String format(long time) {
        // The same pattern the rows use to show their date, formatted in the JVM's default time
        // zone.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(time);
    }

    /** The header groupByDate gives an earlier day: its year, else its month, else (yesterday) Yesterday. */
    static String dayLabel(long yesterday) {
        // Compares the day with today: a different year gives the year number, the same month
        // gives "Yesterday", and otherwise it gives the English month name. On the first day of a
        // month, yesterday falls in the previous month and gets that month's name; on the first
        // day of a year, it gets last year's number.
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(yesterday);
        if (day.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            return String.valueOf(day.get(Calendar.YEAR));
        }
        return day.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? "Yesterday"
                : new SimpleDateFormat("MMMM", java.util.Locale.ENGLISH).format(yesterday);
    }

    @Test
    public void fourPagesOpenFromViewpagerselectAndFooterSwitchesAndMarksThem() {
        // The green icon marks the current page in the footer; the other pages keep their blue
        // icons, as checked at the end.
        int[] marks = {R.drawable.ic_notesgreen, R.drawable.ic_listgreen, R.drawable.ic_cameragreen, R.drawable.ic_paintroller};
        int[] footIds = {R.id.foot1, R.id.foot2, R.id.foot3, R.id.foot4};
        for (int p = 0; p < 4; p++) {
            // The page index goes in "viewpagerselect" as a string, from "0" to "3".
            NotesActivity activity = launch(String.valueOf(p));
            ViewPager pager = activity.findViewById(R.id.pager);
            assertEquals(4, pager.getAdapter().getCount());
            assertEquals(p, pager.getCurrentItem());
            assertEquals(marks[p], drawableOf((ImageView) activity.findViewById(footIds[p])));
        }

        NotesActivity activity = launch(null);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // Clicks from the last page back to the first, so every click actually changes the page.
        for (int p : new int[]{3, 2, 1, 0}) {
            activity.findViewById(footIds[p]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(p, pager.getCurrentItem());
            assertEquals(marks[p], drawableOf((ImageView) activity.findViewById(footIds[p])));
        }
        // Back on page 0, the footers of the pages visited earlier show blue again, so switching
        // page clears the previous mark.
        assertEquals(R.drawable.ic_listblue, drawableOf((ImageView) activity.findViewById(R.id.foot2)));
        assertEquals(R.drawable.ic_camera1006blue, drawableOf((ImageView) activity.findViewById(R.id.foot3)));
        assertEquals(R.drawable.ic_paint_roller_blue, drawableOf((ImageView) activity.findViewById(R.id.foot4)));
        assertTrue(page(activity, 0) instanceof NotesListFragment2);
        // The notes and lists pages are the same fragment class, told apart by the "count"
        // argument: 1 for notes, 2 for lists.
        assertEquals(1, page(activity, 0).getArguments().getInt("count"));
        assertEquals(2, page(activity, 1).getArguments().getInt("count"));
        assertTrue(page(activity, 2) instanceof NotesListFragment);
        assertTrue(page(activity, 3) instanceof NoteListFragment);
    }

    @Test
    public void addIconStartsANoteOfThePagesKindAndBackGoesHome() {
        // Expected "List", "Camera" and "Draw" extras for each page; the entry for page 2 is null
        // because that page goes through a popup instead.
        String[][] expected = {{null, null, null}, {"Alex", null, null}, null, {null, null, "Alex"}};
        for (int p : new int[]{0, 1, 3}) {
            NotesActivity activity = launch(String.valueOf(p));
            activity.findViewById(R.id.addfoot).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImageViewScroll.class.getName(), started.getComponent().getClassName());
            assertEquals(expected[p][0], started.getStringExtra("List"));
            assertNull(started.getStringExtra("Camera"));
            assertEquals(expected[p][2], started.getStringExtra("Draw"));
            // Opening the editor also finishes this activity, so the pager is rebuilt when the
            // user comes back.
            assertTrue(activity.isFinishing());
        }
        // On the photo page the add icon opens a popup; each pick starts the editor with only its
        // own extra.
        for (int item : new int[]{R.id.gotocamera, R.id.gotogallery}) {
            NotesActivity activity = launch("2");
            activity.findViewById(R.id.addfoot).performClick();
            pickPopupItem(item);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImageViewScroll.class.getName(), started.getComponent().getClassName());
            assertEquals(item == R.id.gotocamera, started.hasExtra("Camera"));
            assertEquals(item == R.id.gotogallery, started.hasExtra("Gallery"));
            assertTrue(activity.isFinishing());
        }

        NotesActivity activity = launch("1");
        // Back leaves for MainActivity and finishes, instead of just closing the activity.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesListTheUsersNotesOfTheirTypeNewestFirstUnderDateHeaders() {
        long yesterday = now - DAY;
        long in2016 = new GregorianCalendar(2016, Calendar.MAY, 5, 12, 0).getTimeInMillis();
        // Notes dated now, yesterday, on a fixed older day and 60 days back; the other user's note
        // and the list must not show on the notes page.
        storeNote("n", USER, "alpha", "first words", now, now);
        storeNote("n", USER, "bravo", "second words", yesterday, yesterday - 1000);
        // Created on the old day but updated yesterday, so its place changes when sorting by
        // update date.
        storeNote("n", USER, "charlie", "third words", in2016, yesterday);
        storeNote("n", "bob@example.com", "other", "not ann's", now, now);
        storeNote("l", USER, "echo list", "[ ] milk\n", now, now);
        storeNote("n", USER, "delta", "fourth words", now - 60 * DAY, now - 60 * DAY);
        String y = dayLabel(yesterday);
        // Two months back is another month, or (in January and February) another year, which may
        // be yesterday's too: a group whose label came earlier gets no second header.
        List<String> delta = dayLabel(now - 60 * DAY).equals(y) ? Arrays.asList("Delta") : Arrays.asList(dayLabel(now - 60 * DAY), "Delta");

        // With no sort preference set, notes are ordered by creation date, newest first.
        NotesActivity activity = launch(null);
        RecyclerView notes = list(activity, 0);
        List<String> expected = new ArrayList<>(Arrays.asList("Today", "Alpha", y, "Bravo"));
        expected.addAll(delta);
        expected.addAll(Arrays.asList("2016", "Charlie"));
        // Each group gets one header followed by its notes, and the row shows the title with a
        // capital first letter.
        assertEquals(expected, rows(notes));
        // textView2 shows the date the current sort uses, which is the creation date here.
        assertEquals(format(in2016), ((TextView) row(notes, "Charlie").findViewById(R.id.textView2)).getText().toString());
        activity.findViewById(R.id.foot2).performClick();
        // The lists page shows only the "l" note.
        assertEquals(Arrays.asList("Today", "Echo list"), rows(list(activity, 1)));

        // The sort preference "UD" orders by, and shows, the update date.
        StarterApplication.appContext.getSharedPreferences("SortPreference", Context.MODE_PRIVATE).edit().putString("sortby", "UD").commit();
        // Relaunched so the new page reads the preference written just before.
        notes = list(launch("0"), 0);
        // Charlie, updated yesterday, now comes before Bravo, which was updated a second earlier
        // than yesterday, and both sit under yesterday's header.
        expected = new ArrayList<>(Arrays.asList("Today", "Alpha", y, "Charlie", "Bravo"));
        expected.addAll(delta);
        assertEquals(expected, rows(notes));
        assertEquals(format(yesterday), ((TextView) row(notes, "Charlie").findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void tappingANoteOpensItInTheEditorAndTheAddRowStartsANewOne() {
        long id = storeNote("l", USER, "shopping", "[ ] bread\n", now, now);
        NotesActivity activity = launch("1");
        View row = row(list(activity, 1), "Shopping");
        // Dispatched on the RecyclerView at the row's centre, in list coordinates, the way a real
        // tap arrives.
        tap(list(activity, 1), row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewScroll.class.getName(), started.getComponent().getClassName());
        // The editor receives the note's id as a string extra.
        assertEquals(String.valueOf(id), started.getStringExtra("id"));
        assertTrue(activity.isFinishing());

        // The last row, "+ Add", starts a new list.
        activity = launch("1");
        RecyclerView lists = list(activity, 1);
        // The add row is the last child, and the next line checks for its marker view.
        View add = lists.getChildAt(lists.getChildCount() - 1);
        assertTrue(add.findViewById(R.id.additemviewholder) != null);
        tap(lists, add.getX() + add.getWidth() / 2f, add.getY() + add.getHeight() / 2f);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewScroll.class.getName(), started.getComponent().getClassName());
        // Starts a new list with the same "List" extra that the lists page's add icon sends.
        assertEquals("Alex", started.getStringExtra("List"));
    }

    @Test
    public void leftSwipeMovesTheNoteToTrashAskingFirstUnlessThePopupIsOff() throws Exception {
        // Keep is one second older, so Gone is listed first.
        long keep = storeNote("n", USER, "keep", "stays", now - 1000, now - 1000);
        long gone = storeNote("n", USER, "gone", "goes", now, now);
        RecyclerView notes = list(launch("0"), 0);

        // With no popup preference set, a left swipe asks before deleting.
        swipe(notes, "Gone", ItemTouchHelper.LEFT);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative answer keeps the note: its row comes back and the RealmNote stays.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList("Today", "Gone", "Keep"), rows(notes));
        assertEquals(1, Realm.getDefaultInstance().where(RealmNote.class).equalTo("id", gone).findAll().size());

        swipe(notes, "Gone", ItemTouchHelper.LEFT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive answer removes the row and the RealmNote, and stores a RealmTrashArchive
        // under the same id with archortra "t", keeping the title and user.
        assertEquals(Arrays.asList("Today", "Keep"), rows(notes));
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0, realm.where(RealmNote.class).equalTo("id", gone).findAll().size());
        RealmTrashArchive trashed = realm.where(RealmTrashArchive.class).equalTo("id", gone).findFirst();
        assertEquals("t", trashed.getArchortra());
        assertEquals("gone", trashed.getTitle());
        assertEquals(USER, trashed.getUserlogin());

        // "popupoff" turns off the question; the launch below reads it.
        StarterApplication.appContext.getSharedPreferences("PopupPreference", Context.MODE_PRIVATE).edit().putString("popup", "popupoff").commit();
        // Kept so the test can show that no new dialog opens afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        NotesActivity activity = launch("0");
        notes = list(activity, 0);
        activity.findViewById(R.id.recycsearch).performClick();
        SearchView search = page(activity, 0).getView().findViewById(R.id.search_view);
        // "stays" matches only Keep's text.
        search.setQuery("stays", false);
        swipe(notes, "Keep", ItemTouchHelper.LEFT);
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(0, realm.where(RealmNote.class).equalTo("id", keep).findAll().size());
        assertEquals("t", realm.where(RealmTrashArchive.class).equalTo("id", keep).findFirst().getArchortra());
        // Once the note is trashed during the search, the filtered list has nothing left to show.
        assertEquals(Arrays.asList(), rows(notes));
        // Cleared, the search shows what is left: the header of the emptied day stays until reload.
        search.setQuery("", false);
        assertEquals(Arrays.asList("Today"), rows(notes));
        realm.close();
    }

    @Test
    public void rightSwipeStarsAndUnstarsTheSwipedNoteAlsoDuringASearch() throws Exception {
        long alpha = storeNote("n", USER, "alpha", "first", now, now);
        long bravo = storeNote("n", USER, "bravo", "second", now - 1000, now - 1000);
        NotesActivity activity = launch("0");
        RecyclerView notes = list(activity, 0);
        // A right swipe stars the note at once, with no dialog.
        swipe(notes, "Alpha", ItemTouchHelper.RIGHT);
        assertEquals(Arrays.asList("Today", "Alpha*", "Bravo"), rows(notes));

        activity.findViewById(R.id.recycsearch).performClick();
        ((SearchView) page(activity, 0).getView().findViewById(R.id.search_view)).setQuery("second", false);
        // Search results show only matching notes, with no headers.
        assertEquals(Arrays.asList("Bravo"), rows(notes));
        swipe(notes, "Bravo", ItemTouchHelper.RIGHT);
        // The swipe acts on the note swiped in the filtered list, not on whatever sits at that
        // position in the full list, where position 0 is a header.
        assertEquals(Arrays.asList("Bravo*"), rows(notes));
        ((SearchView) page(activity, 0).getView().findViewById(R.id.search_view)).setQuery("", false);
        assertEquals(Arrays.asList("Today", "Alpha*", "Bravo*"), rows(notes));
        swipe(notes, "Alpha", ItemTouchHelper.RIGHT);
        // A second right swipe on a starred note removes the star.
        assertEquals(Arrays.asList("Today", "Alpha", "Bravo*"), rows(notes));

        Realm realm = Realm.getDefaultInstance();
        // Stored as " " when unstarred and "FAV" when starred.
        assertEquals(" ", realm.where(RealmNote.class).equalTo("id", alpha).findFirst().getStarred());
        assertEquals("FAV", realm.where(RealmNote.class).equalTo("id", bravo).findFirst().getStarred());
        realm.close();
    }

    @Test
    public void searchFiltersByAllContentOrByTitleAsThePreferenceSays() {
        storeNote("n", USER, "garden", "plant tomatoes", now, now);
        storeNote("n", USER, "tomato soup", "boil water", now - 1000, now - 1000);
        NotesActivity activity = launch("0");
        RecyclerView notes = list(activity, 0);
        activity.findViewById(R.id.recycsearch).performClick();
        // The search icon shows the search bar above the list.
        assertEquals(View.VISIBLE, page(activity, 0).getView().findViewById(R.id.searchrelativeview).getVisibility());
        SearchView search = page(activity, 0).getView().findViewById(R.id.search_view);
        search.setQuery("WATER", false);
        // "WATER" finds "boil water", so matching ignores case.
        assertEquals(Arrays.asList("Tomato soup"), rows(notes));
        // All content is the title with the text: a title word finds its note, a header's label no row.
        search.setQuery("tomato", false);
        assertEquals(Arrays.asList("Garden", "Tomato soup"), rows(notes));
        search.setQuery("day", false);
        // "day" is part of the "Today" header, but headers are not searched, so no rows show.
        assertEquals(Arrays.asList(), rows(notes));

        // No relaunch follows, so the "Title" choice takes effect when the next query runs.
        StarterApplication.appContext.getSharedPreferences("SearchPreference", Context.MODE_PRIVATE).edit().putString("searchby", "Title").commit();
        search.setQuery("tomato", false);
        assertEquals(Arrays.asList("Tomato soup"), rows(notes));
        search.setQuery("water", false);
        assertEquals(Arrays.asList(), rows(notes));
    }

    @Test
    public void sortMenuOrdersByCreationUpdateOrTitleBothWaysAndAStarSwipeThenActsOnTheSortedRow() throws Exception {
        long yesterday = now - DAY;
        long in2016 = new GregorianCalendar(2016, Calendar.MAY, 5, 12, 0).getTimeInMillis();
        // Creation and update dates are chosen so that each of the six sorts gives a different
        // order.
        storeNote("l", USER, "alpha", "[ ] a\n", now, now);
        storeNote("l", USER, "bravo", "[ ] b\n", yesterday, yesterday - 1000);
        storeNote("l", USER, "charlie", "[ ] c\n", in2016, yesterday);
        String y = dayLabel(yesterday);
        NotesActivity activity = launch("1");
        RecyclerView lists = list(activity, 1);
        // Title sorts show no headers; ascending update date puts Bravo (updated a second before
        // yesterday) ahead of Charlie under one shared header.
        Object[][] orders = {
                {R.id.sortCreatDateAsc, Arrays.asList("2016", "Charlie", y, "Bravo", "Today", "Alpha")},
                {R.id.sortCreatDateDes, Arrays.asList("Today", "Alpha", y, "Bravo", "2016", "Charlie")},
                {R.id.sortUpdateDateAsc, Arrays.asList(y, "Bravo", "Charlie", "Today", "Alpha")},
                {R.id.sortUpdateDateDes, Arrays.asList("Today", "Alpha", y, "Charlie", "Bravo")},
                {R.id.sortTitleAsc, Arrays.asList("Alpha", "Bravo", "Charlie")},
                {R.id.sortTitleDes, Arrays.asList("Charlie", "Bravo", "Alpha")},
        };
        for (Object[] order : orders) {
            activity.findViewById(R.id.recysort).performClick();
            pickPopupItem((Integer) order[0]);
            // Fetched again so the rows come from the page's current view after the sort.
            lists = list(activity, 1);
            assertEquals(order[1], rows(lists));
        }
        swipe(lists, "Bravo", ItemTouchHelper.RIGHT);
        // After the descending title sort, the right swipe stars Bravo, the row that was swiped,
        // so the swipe follows the sorted order.
        assertEquals(Arrays.asList("Charlie", "Bravo*", "Alpha"), rows(lists));
    }

    @Test
    public void hamburgerOpensTheMenuForNotesOrListsWithStarredAndWithoutCloudStorage() {
        for (String source : new String[]{"1", "2"}) {
            // source is the page position plus one: "1" for notes on page 0, "2" for lists on page
            // 1.
            NotesActivity activity = launch(String.valueOf(Integer.parseInt(source) - 1));
            ViewGroup root = page(activity, Integer.parseInt(source) - 1).getView().findViewById(R.id.rootframe);
            root.findViewById(R.id.content_hamburger).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The opened menu is the last child added under rootframe.
            View menu = root.getChildAt(root.getChildCount() - 1);
            assertEquals(View.VISIBLE, menu.getVisibility());
            // These pages show the starred entry and hide the sync group.
            assertEquals(View.GONE, menu.findViewById(R.id.sync_group).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.starredgroup).getVisibility());
            menu.findViewById(R.id.starredgroup).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(GuilRecycle.class.getName(), started.getComponent().getClassName());
            // GuilRecycle receives "starred" and the page it came from.
            assertEquals("starred", started.getStringExtra("archortrash"));
            assertEquals(source, started.getStringExtra("source"));
        }
    }
}
