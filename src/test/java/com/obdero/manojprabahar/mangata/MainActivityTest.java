/*
 * Exercises the home screen by launching MainActivity under Robolectric and acting on its views:
 * the tile reveal and its timer, the guillotine menu and its groups, the settings panel and its
 * preference files, and one background connectivity path. Timing is driven by advancing the paused
 * main looper's clock, so animations and delayed messages run at chosen points. Each navigation
 * check reads the next intent recorded by the activity's shadow and asserts its target and extras.
 * Private fields and an inner task class are reached through ReflectionHelpers where no public
 * entry exists.
 */
package com.obdero.manojprabahar.mangata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.manojprabahar.mangata.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/** The home screen's jobs, each run from the launcher as a user runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every message due by then; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static FloatingActionButton fab(Activity activity) {
        ViewGroup reveal = activity.findViewById(R.id.fab_reveal_layout);
        // Scans the reveal layout's direct children in order and returns the first
        // FloatingActionButton.
        for (int i = 0; ; i++) {
            if (reveal.getChildAt(i) instanceof FloatingActionButton) {
                return (FloatingActionButton) reveal.getChildAt(i);
            }
        }
    }

    /** Reveals the tiles with the floating button and taps the tile; returns what it started. */
    private static Intent tapTile(int tileId, int popupItemId) {
        // Each call launches a fresh activity, so the tiles checked in one test never share state.
        MainActivity activity = launch();
        fab(activity).performClick();
        View tile = activity.findViewById(tileId);
        // The tile must be visible after the reveal, or the click would act on a hidden view.
        assertTrue(tile.isShown());
        tile.performClick();
        // The camera tile opens a popup instead of starting anything; the item is chosen on the
        // popup kept in the private popupMenu field.
        if (popupItemId != 0) {
            PopupMenu popup = ReflectionHelpers.getField(activity, "popupMenu");
            popup.getMenu().performIdentifierAction(popupItemId, 0);
        }
        // Every tile, directly or through its popup, finishes the home screen and opens the
        // editor.
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewScroll.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Opens the guillotine menu (the last child of the root frame) with the hamburger. */
    private static View openMenu(Activity activity) {
        ViewGroup root = activity.findViewById(R.id.root);
        // The menu is found by position as the root frame's last child, and it must start hidden.
        View menu = root.getChildAt(root.getChildCount() - 1);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        activity.findViewById(R.id.content_hamburger).performClick();
        // One second covers the open animation; a rotation back at 0 means the menu has swung
        // fully into place.
        idle(1000);
        assertTrue(menu.isShown());
        assertEquals(0f, menu.getRotation(), 0f);
        return menu;
    }

    @Test
    public void tilesOpenTheEditorWithTheKindOfNote() {
        // The plain note tile sends no extras at all, while each other tile names its kind in the
        // extra key.
        assertNull(tapTile(R.id.mainnotell, 0).getExtras());
        assertEquals("Sam", tapTile(R.id.mainlistll, 0).getStringExtra("List"));
        assertEquals("Sam", tapTile(R.id.maindrawll, 0).getStringExtra("Draw"));
        assertEquals("Sam", tapTile(R.id.maincamerall, R.id.gotocamera).getStringExtra("Camera"));
        assertEquals("Sam", tapTile(R.id.maincamerall, R.id.gotogallery).getStringExtra("Gallery"));
    }

    @Test
    public void homeButtonOpensTheNotesBrowser() {
        MainActivity activity = launch();
        activity.findViewById(R.id.home).performClick();
        assertEquals(NotesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void revealHidesTheHeaderAndClosesAfterSixSeconds() {
        MainActivity activity = launch();
        fab(activity).performClick();
        assertTrue(activity.findViewById(R.id.mainnotell).isShown());
        // The reveal shows the tiles and hides the home button, logo and logo text.
        for (int id : new int[] {R.id.home, R.id.logomain, R.id.mainlogotext}) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        // Still open at 5.9 s and closed by 6.1 s, so the automatic close falls between.
        idle(5900);
        assertTrue(activity.findViewById(R.id.mainnotell).isShown());
        idle(200);
        assertFalse(activity.findViewById(R.id.mainnotell).isShown());
        assertTrue(fab(activity).isShown());
        for (int id : new int[] {R.id.home, R.id.logomain, R.id.mainlogotext}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void hamburgerOpensAndClosesTheMenuAndBackMovesTheTaskToTheBackground() {
        MainActivity activity = launch();
        View menu = openMenu(activity);
        // The menu's own hamburger closes it again once its animation has run.
        activity.findViewById(R.id.gu_hamburger).performClick();
        idle(1000);
        assertEquals(View.INVISIBLE, menu.getVisibility());

        // Back on the home screen sends the task to the background instead of finishing the
        // activity.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuGroupsOpenTheirScreens() {
        MainActivity activity = launch();
        openMenu(activity);
        int[] groups = {R.id.todays_group, R.id.archive_group, R.id.trash_group, R.id.alarm_group, R.id.sync_group};
        String[] kinds = {"today", "arch", "trash", "reminder", "sync"};
        // Each group starts the list screen with its kind under "archortrash" and source "0". The
        // clicks only start intents, so the same open menu serves the next group.
        for (int i = 0; i < groups.length; i++) {
            activity.findViewById(groups[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(GuilRecycle.class.getName(), started.getComponent().getClassName());
            assertEquals(kinds[i], started.getStringExtra("archortrash"));
            assertEquals("0", started.getStringExtra("source"));
        }
        // Entries for other screens are hidden when the menu is built on the home screen.
        assertEquals(View.GONE, activity.findViewById(R.id.starredgroup).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.help).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.logout).getVisibility());

        activity.findViewById(R.id.about_group).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("about", about.getStringExtra("about"));
        assertEquals("0", about.getStringExtra("source"));
        // Following the about intent: the help screen shows the app name and a version line, and
        // Back from it leads home.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, about).setup().get();
        assertTrue(((TextView) help.findViewById(R.id.help_text)).getText().toString().startsWith("Mangata Notes\nVersion"));
        help.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());

        // The heart entry opens the app's store page with a view intent.
        activity.findViewById(R.id.heart_group).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes.mangata.free",
                store.getDataString());
    }

    private static String pref(String file, String key) {
        // A null default lets a missing key show that nothing was written to that file.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void settingsWriteTheirPreferencesAndBackReturnsToAFreshHomeScreen() {
        MainActivity activity = launch();
        openMenu(activity);
        // Settings replace the menu within the same screen rather than starting another.
        activity.findViewById(R.id.settings_group).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.guillmenu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gu_hamburger).getVisibility());
        assertTrue(activity.findViewById(R.id.guillsettings).isShown());
        assertTrue(activity.findViewById(R.id.tbgobackguil).isShown());

        // Each row holds the view's field name in R.id, the preference file, the key, the value
        // after the first click and the value after the second.
        String[][] controls = {
                {"searchswitch", "SearchPreference", "searchby", "Title", "AllContent"},
                {"SortSwitch", "SortPreference", "sortby", "UD", "ED"},
                {"checkpopup", "PopupPreference", "popup", "popupoff", "popupon"},
                {"imagequalitycb", "ImagequalPreference", "imagequal", "imagequalon", "imagequaloff"},
        };
        for (String[] c : controls) {
            // The id is looked up by field name, so the table can hold plain strings.
            View control = activity.findViewById(ReflectionHelpers.getStaticField(R.id.class, c[0]));
            control.performClick();
            assertEquals(c[3], pref(c[1], c[2]));
            control.performClick();
            assertEquals(c[4], pref(c[1], c[2]));
        }
        // A third click turns image quality back on, which also shows a warning toast.
        activity.findViewById(R.id.imagequalitycb).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This might consume more Data and memory."));

        // The FREE variant turns cloud quality back off and stores nothing.
        android.widget.Switch cloud = activity.findViewById(R.id.cloudswitch);
        cloud.performClick();
        assertFalse(cloud.isChecked());
        assertNull(pref("CloudQualityPreference", "cloudquality"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("only in Mangata Notes Pro Version"));
        assertEquals(View.GONE, activity.findViewById(R.id.offlineimages).getVisibility());

        // Leaving settings starts a new home screen; built from that intent, it shows the menu
        // again with settings hidden.
        activity.findViewById(R.id.tbgobackguil).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.guillmenu).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.guillsettings).getVisibility());
    }

    /**
     * The offline copy's connectivity check fails before its five-second timer fires: one toast,
     * and the timer leaves the next request free to check again.
     */
    @Test
    public void aConnectivityCheckThatFailsBeforeItsTimerReportsOnceAndIsNotKept() throws Exception {
        MainActivity activity = launch();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.show();
        // The task reads its dialog, context and last network result from statics on MainActivity,
        // so these are set first, with networkStatus empty as if no check had run.
        ReflectionHelpers.setStaticField(MainActivity.class, "progressDialog", dialog);
        ReflectionHelpers.setStaticField(MainActivity.class, "appContext", activity);
        ReflectionHelpers.setStaticField(MainActivity.class, "networkStatus", "");
        // CopyNotesTask is an inner class not visible here, so it is built by name.
        Object task = ReflectionHelpers.callConstructor(Class.forName(MainActivity.class.getName() + "$CopyNotesTask"),
                ClassParameter.from(Context.class, activity), ClassParameter.from(ProgressDialog.class, dialog));
        // Counted first, since the launch may already have recorded toasts.
        int toasts = ShadowToast.shownToastCount();

        // The connectivity result arrives before the timer has fired.
        ReflectionHelpers.callInstanceMethod(task, "onConnectionChecked", ClassParameter.from(String.class, "na"));
        // Sending message 0 delivers the timer's message without waiting five seconds, and idle(0)
        // runs it.
        MainActivity.networkHandler.sendEmptyMessage(0);
        idle(0);
        // The dialog is closed, exactly one toast came from the result and the timer together, and
        // networkStatus is back to empty so a later request checks again.
        assertFalse(dialog.isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("", ReflectionHelpers.getStaticField(MainActivity.class, "networkStatus"));
    }
}
