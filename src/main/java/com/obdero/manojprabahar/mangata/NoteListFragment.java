/*
 * Lists the current user's notes of type "d" from the local Realm store and lets the user search,
 * re-sort and delete them. setupList and sortNotes rebuild the shared noteItems list in place, one
 * map per note. The adapter from createAdapter is built over that list, so each rebuild is
 * followed by adapter notifications. Search reloads all notes with setupList, narrows them with
 * filterNotes and writes the result back through replaceItems. A long press moves a note into a
 * Realm trash record; outside the free build it also queues a pending sync record and updates
 * Parse in the background. Becoming the visible page restyles the footer icons held by
 * NotesActivity.
 */
package com.obdero.manojprabahar.mangata;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.manojprabahar.mangata.free.R;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.yalantis.guillotine.animation.GuillotineAnimation;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteListFragment extends NoteDetailFragment {

    /**
     * Reference to the row map being built. setupList and sortNotes give each row a fresh HashMap
     * with keys "avatar" (id), "name" (title), "description_short" (formatted date),
     * "description_full" and "savein", so earlier rows are not overwritten.
     */
    Map<String, Object> noteMap;
    /**
     * Rows shown by the adapter. It is never reassigned, only cleared and refilled by setupList,
     * sortNotes and replaceItems, so the adapter built over it sees each rebuild once it is
     * notified.
     */
    List<Map<String, Object>> noteItems = new ArrayList<>();
    /**
     * Shared by both row builders to turn each epoch-millisecond timestamp into a Date for
     * dateFormat; it is overwritten for every row.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Day/month/four-digit year with 24-hour time and seconds, in the device's default locale and
     * time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    SearchView searchView;
    FrameLayout root_frame;
    private String sortFilter, saveInFolder;
    private ImageView searchIcon, sortIcon, hamburgerIcon;
    private RelativeLayout titleLayout;
    /**
     * false means the title is meant to show and the search view to be hidden; each tap on the
     * search icon flips it and swaps the two views.
     */
    private boolean searchVisible = false;
    private Toolbar actionBarToolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wires the slide-down menu, toolbar, search, sort, profile and long-press delete handlers
     * once the fragment's view is available for lookups.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hamburgerIcon = (ImageView) getView().findViewById(R.id.content_hamburger_euclid);

        // Inflated with no parent, so the menu only appears once it is added to root_frame below.
        View guillotineMenu = LayoutInflater.from(getActivity()).inflate(R.layout.guillotinenew, null);
        MainActivity.setupGuillotineMenu(guillotineMenu, getActivity(), "4");
        root_frame = (FrameLayout) getView().findViewById(R.id.rootframeeuclid);

        // The toolbar becomes the activity's support action bar before it is handed to the menu
        // animation as the view to animate with.
        actionBarToolbar = (Toolbar) getView().findViewById(R.id.toolman2);
        ((AppCompatActivity) getActivity()).setSupportActionBar(actionBarToolbar);

        root_frame.addView(guillotineMenu);
        // Links the menu view, the menu's own hamburger view and the toolbar's hamburger icon;
        // setClosedOnStart(true) keeps the menu closed at first, and 250 ms is the animation's
        // start delay.
        new GuillotineAnimation.GuillotineBuilder(guillotineMenu, guillotineMenu.findViewById(R.id.gu_hamburger), hamburgerIcon)
                .setStartDelay(250)
                .setActionBarViewForAnimation(actionBarToolbar)
                .setClosedOnStart(true)
                .build();

        searchView = (SearchView) getView().findViewById(R.id.search_view_euclid);
        titleLayout = (RelativeLayout) getView().findViewById(R.id.euclidtitle);
        // The pager makes this page visible before its view exists, so the title is set here too.
        ((TextView) getView().findViewById(R.id.camera_draw_title)).setText("Mangata Scribbles");
        searchIcon = (ImageView) getView().findViewById(R.id.search_icon_euclid);

        // With searchVisible false, a tap shows the search view and hides the title, and the next
        // tap reverses it; INVISIBLE keeps each view's layout space.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchVisible) {
                    searchVisible = false;
                    searchView.setVisibility(View.INVISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    searchVisible = true;
                    searchView.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        sortIcon = (ImageView) getView().findViewById(R.id.recysort_euclid);
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup is built on every tap, anchored to the tapped sort icon; its item
                // listener is attached right after show, before any item can be picked.
                PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.sortlayout, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Each menu item maps to a two-letter code for sortNotes: "ea"/"ed" sort
                        // by creation date ascending/descending, "ua"/"ud" by update date,
                        // "ta"/"td" by title. Any other item sorts nothing but still notifies the
                        // adapter.
                        if (item.getItemId() == R.id.sortCreatDateAsc) {
                            sortNotes(sortFilter, "ea");
                        } else if (item.getItemId() == R.id.sortCreatDateDes) {
                            sortNotes(sortFilter, "ed");
                        } else if (item.getItemId() == R.id.sortUpdateDateAsc) {
                            sortNotes(sortFilter, "ua");
                        } else if (item.getItemId() == R.id.sortUpdateDateDes) {
                            sortNotes(sortFilter, "ud");
                        } else if (item.getItemId() == R.id.sortTitleAsc) {
                            sortNotes(sortFilter, "ta");
                        } else if (item.getItemId() == R.id.sortTitleDes) {
                            sortNotes(sortFilter, "td");
                        }
                        // sortNotes has rebuilt noteItems in place, so the adapter must be told to
                        // redraw.
                        notesAdapter.notifyDataSetChanged();
                        notesAdapter.notifyDataSetInvalidated();
                        return true;
                    }
                });
            }
        });

        // The profile button only shows a short greeting toast.
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Oh hi!", Toast.LENGTH_SHORT).show();

            }
        });


        if (listView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {

                    // Submitting only hides the keyboard; the list is already filtered on every
                    // text change.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);

                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // The full list is reloaded from Realm first because noteItems may already be
                    // narrowed by an earlier query. After typing "ab" and then deleting back to
                    // "a", the notes dropped for "ab" must return. setupList uses the saved sort
                    // preference, so a sort picked from the popup is replaced by that order once
                    // the query changes. An empty query keeps every note, since every string
                    // contains "".
                    setupList();
                    // filterNotes returns a new list, which matters because replaceItems clears
                    // noteItems before copying the result in.
                    List<Map<String, Object>> result = filterNotes(noteItems, s);
                    replaceItems(result);
                    notesAdapter.notifyDataSetChanged();
                    notesAdapter.notifyDataSetInvalidated();
                    return true;
                }
            });
        }

        // Long-pressing a row asks for confirmation in a dialog that the back key and outside taps
        // cannot cancel, since setCancelable(false) leaves only the two buttons.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Holds the note found by the latest confirmed delete; it is shared by every long
            // press on this list and read by the Parse steps below.
            public RealmNote note;

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                TextView nameText = (TextView) view.findViewById(R.id.text_view_name);
                // The row's name view must carry the note's id as a Long tag; unboxing a missing
                // tag into a long throws NullPointerException.
                final long noteId = (long) nameText.getTag();

                // Initialize a new instance of AlertDialog.Builder
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

                // Set the alert dialog title
                builder.setCancelable(false);
                builder.setTitle("Confirm Delete!");
                builder.setIcon(R.drawable.ic_warning);

                // Display a message on alert dialog
                builder.setMessage("Are you sure you want to delete this?");


                // Set a positive button and its click listener on alert dialog
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    // Number of pending sync records already stored for this note and user before
                    // the delete.
                    public int pendingCount;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Realm realm = Realm.getDefaultInstance();

                        // The free build keeps the delete local: the note becomes a Realm trash
                        // record and nothing is sent to Parse.
                        if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
                            RealmResults<RealmNote> queryNoteFree = realm.where(RealmNote.class).equalTo("userlogin", LoginActivity.userLogin).equalTo("id", noteId).findAll();

                            if (queryNoteFree.size() > 0) {

                                note = queryNoteFree.get(0);

                                // The trash record is built before the note is deleted, because a
                                // managed RealmNote can no longer be read once deleteAllFromRealm
                                // removes it. It copies the note's fields, marks the record "t"
                                // and stamps the current user and device.
                                RealmTrashArchive trashNoteFree = new RealmTrashArchive(note.getId(), note.getTitle(), note.getDescription(), note.getDescriptionwithoutlink(), note.getFlag(), note.getType(), note.getSavein(), note.getDate(), note.getUpdatedate(), note.getaDate(), note.getaTime(), "t", "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(), note.getAlarmid(), "", 0);
                                // Deleting the note and storing its trash copy share one
                                // transaction, so both are committed together or not at all.
                                realm.beginTransaction();
                                queryNoteFree.deleteAllFromRealm();
                                realm.copyToRealm(trashNoteFree);
                                realm.commitTransaction();
                                realm.close();
                            }

                            // position is the adapter row that was pressed, so this relies on
                            // noteItems being in the same order as the rows on screen; the row is
                            // removed even when no stored note matched.
                            noteItems.remove(position);
                            notesAdapter.notifyDataSetChanged();
                            notesAdapter.notifyDataSetInvalidated();
                        } else {
                            // If this lookup finds nothing, all the trash, pending and Parse work
                            // is skipped, and the local delete at the end removes nothing.
                            RealmResults<RealmNote> queryNote = realm.where(RealmNote.class).equalTo("id", noteId).equalTo("userlogin", LoginActivity.userLogin).findAll();

                            if (queryNote.size() > 0) {

                                note = queryNote.get(0);

                                RealmTrashArchive trashNote = new RealmTrashArchive(note.getId(), note.getTitle(), note.getDescription(), note.getDescriptionwithoutlink(), note.getFlag(), note.getType(), note.getSavein(), note.getDate(), note.getUpdatedate(), note.getaDate(), note.getaTime(), "t", "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(), note.getAlarmid(), "", 0);
                                // Earlier pending sync records for this note are looked up so they
                                // can be replaced rather than added to.
                                RealmResults<RealmPendingParse> pendingDeleteCheck = realm.where(RealmPendingParse.class).equalTo("id", noteId).equalTo("userlogin", LoginActivity.userLogin).findAll();
                                pendingCount = pendingDeleteCheck.size();


                                // Both branches write the same pending record and trash record;
                                // the only difference is that existing pending records are deleted
                                // first, so this note ends up with exactly one pending record for
                                // this user.
                                if (pendingCount > 0) {
                                    RealmPendingParse pendingParse = new RealmPendingParse(note.getId(), "a", note.getTitle(), note.getDescription(), note.getDescriptionwithoutlink(), note.getFlag(), note.getType(), note.getSavein(), note.getDate(), note.getUpdatedate(), note.getaDate(), note.getaTime(), "r", "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(), note.getAlarmid(), "t", 0);

                                    realm.beginTransaction();
                                    pendingDeleteCheck.deleteAllFromRealm();
                                    realm.copyToRealm(pendingParse);
                                    realm.copyToRealm(trashNote);
                                    realm.commitTransaction();
                                } else {
                                    RealmPendingParse pendingParse = new RealmPendingParse(note.getId(), "a", note.getTitle(), note.getDescription(), note.getDescriptionwithoutlink(), note.getFlag(), note.getType(), note.getSavein(), note.getDate(), note.getUpdatedate(), note.getaDate(), note.getaTime(), "r", "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(), note.getAlarmid(), "t", 0);

                                    realm.beginTransaction();
                                    realm.copyToRealm(pendingParse);
                                    realm.copyToRealm(trashNote);
                                    realm.commitTransaction();
                                }


                                // The row leaves the screen before any network call, so the list
                                // does not wait on Parse.
                                noteItems.remove(position);
                                notesAdapter.notifyDataSetChanged();
                                notesAdapter.notifyDataSetInvalidated();

                                // Server copy of the trash record with the same fields; if the
                                // background save fails, saveEventually queues it for Parse to
                                // retry later.
                                final ParseObject trashObject = new ParseObject("ParseTrashArchive");
                                trashObject.put("id", note.getId());
                                trashObject.put("title", note.getTitle());
                                trashObject.put("description", note.getDescription());
                                trashObject.put("descriptionwithoutlink", note.getDescriptionwithoutlink());
                                trashObject.put("flag", note.getFlag());
                                trashObject.put("type", note.getType());
                                trashObject.put("savein", note.getSavein());
                                trashObject.put("date", note.getDate());
                                trashObject.put("updatedate", note.getUpdatedate());
                                trashObject.put("aDate", note.getaDate());
                                trashObject.put("aTime", note.getaTime());
                                trashObject.put("archortra", "t");
                                trashObject.put("starred", "");
                                trashObject.put("userlogin", LoginActivity.userLogin);
                                trashObject.put("reserveStr", "");
                                trashObject.put("reserveInt", 0);
                                trashObject.put("deviceid", LoginActivity.getDeviceNumber());

                                trashObject.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            Log.d("save", "save Successful");
                                        } else {
                                            trashObject.saveEventually();
                                        }
                                    }
                                });

                                // The id is copied into a final local for the callback, since the
                                // shared note field may point at another note, or at a deleted
                                // object, by the time the query returns.
                                final long imageid = note.getId();
                                // Looks up the server image entry whose ImageNo is this note's id
                                // and flags only the first match with "t"; no match or a failed
                                // query changes nothing.
                                ParseQuery<ParseObject> query = ParseQuery.getQuery("ImageHolder");
                                query.whereEqualTo("ImageNo", note.getId());
                                query.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(final List<ParseObject> list, ParseException e) {
                                        if (e == null) {
                                            if (list.size() > 0) {

                                                ParseObject img = list.get(0);
                                                img.put("trashorarchive", "t");
                                                img.saveInBackground(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        // On a failed save the update is queued with
                                                        // saveEventually and the pending record stays; only
                                                        // after the server accepts the flag are this note's
                                                        // pending records removed.
                                                        if (e != null) {
                                                            list.get(0).saveEventually();
                                                        } else {
                                                            if (e == null) {
                                                                // A fresh Realm instance is opened because the outer
                                                                // one has been closed before this callback runs.
                                                                Realm realm = Realm.getDefaultInstance();
                                                                RealmResults<RealmPendingParse> deleteFromPendingImage = realm.where(RealmPendingParse.class).equalTo("userlogin", LoginActivity.userLogin).equalTo("id", imageid).findAll();
                                                                realm.beginTransaction();
                                                                deleteFromPendingImage.deleteAllFromRealm();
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

                                // Deletes the first ParseNote whose ImageID equals the note id; a
                                // failed delete is retried through deleteEventually.
                                ParseQuery<ParseObject> deleteDescQuery = ParseQuery.getQuery("ParseNote");
                                deleteDescQuery.whereEqualTo("ImageID", noteId);
                                deleteDescQuery.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(List<ParseObject> list, ParseException e) {

                                        if (e == null && list.size() > 0) {
                                            final ParseObject matchObject = list.get(0);
                                            matchObject.deleteInBackground(new DeleteCallback() {
                                                @Override
                                                public void done(ParseException e) {

                                                    if (e == null) {
                                                        Log.d("Imageviewscrolltag", "Deleted");
                                                    } else {
                                                        matchObject.deleteEventually();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });

                            }
                            // The local note is removed last, after every read of its fields for
                            // the trash, pending and Parse copies; once it is deleted, those reads
                            // would fail.
                            realm.beginTransaction();
                            queryNote.deleteAllFromRealm();
                            realm.commitTransaction();
                            realm.close();

                        }

                    }
                });


                // Cancel only closes the dialog; nothing is changed.
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });


                // Finally, make the alert dialog using builder
                android.app.AlertDialog dialog = builder.create();

                // Display the alert dialog on app interface
                dialog.show();
                // Returning true consumes the long press, so it is not also handled as a normal
                // click.
                return true;
            }
        });

    }


    /**
     * Matches notes against the query without regard to case. The "searchby" preference picks the
     * field: "Title" searches the note title, and any other value, including the "null" default
     * when unset, searches the "savein" text with its first two characters cut off. For example, a
     * savein value of "AB Shopping list" becomes " shopping list", so the query "list" matches it.
     * Order is kept and the input list is not changed.
     */
    private List<Map<String, Object>> filterNotes(List<Map<String, Object>> notes, String query) {


        SharedPreferences sharedPref = StarterApplication.appContext.getSharedPreferences(
                "SearchPreference", Context.MODE_PRIVATE);
        String searchby = sharedPref.getString("searchby", "null");


        query = query.toLowerCase();


        final List<Map<String, Object>> filteredNoteList = new ArrayList<>();


        for (Map<String, Object> note : notes) {
            final String text;

            if (searchby.equals("Title")) {
                text = note.get("name").toString().toLowerCase();
            } else {
                final String saveIn = note.get("savein").toString();
                // Rows built by setupList or sortNotes always have at least two characters here,
                // because a space and a non-blank description follow the folder name.
                text = saveIn.toLowerCase().substring(2, saveIn.length());
            }
            if (text.contains(query)) {
                filteredNoteList.add(note);
            }
        }
        return filteredNoteList;
    }

    /**
     * Copies the given rows into noteItems in place; passing noteItems itself would clear it
     * before the copy and leave it empty.
     */
    public void replaceItems(List<Map<String, Object>> filteredNoteList) {
        noteItems.clear();
        noteItems.addAll(filteredNoteList);
    }


    /**
     * Rebuilds noteItems from Realm for the current user's type "d" notes, ordered by the "sortby"
     * preference. "UD" sorts the most recently updated notes first and shows the update time. Any
     * other value, including the unset default "null", sorts the newest created notes first and
     * shows the creation time.
     */
    private void setupList() {
        long id, updateDate;
        String title, description, descriptionwithoutlink, formattedDate;

        SharedPreferences sharedPref = StarterApplication.appContext.getSharedPreferences(
                "SortPreference", Context.MODE_PRIVATE);


        String sortby = sharedPref.getString("sortby", "null");

        Realm realm = Realm.getDefaultInstance();

        RealmResults<RealmNote> query;
        if (sortby.equals("UD")) {
            query = realm.where(RealmNote.class).equalTo("type", "d").equalTo("userlogin", LoginActivity.userLogin).findAll().sort("updatedate", Sort.DESCENDING);

        } else {
            query = realm.where(RealmNote.class).equalTo("type", "d").equalTo("userlogin", LoginActivity.userLogin).findAll().sort("date", Sort.DESCENDING);

        }

        // Cleared in place rather than replaced, since the adapter was created over this very list
        // object.
        if (!noteItems.isEmpty())
            noteItems.clear();

        for (RealmNote note : query) {

            id = note.getId();
            title = note.getTitle();
            description = note.getDescription();
            descriptionwithoutlink = note.getDescriptionwithoutlink();

            // Blank or whitespace-only text is replaced by the placeholder "&^%!", so the combined
            // "savein" text never ends in an empty description.
            if (descriptionwithoutlink.trim().length() == 0) {
                descriptionwithoutlink = "&^%!";
            }
            saveInFolder = note.getSavein();

            // The date shown in the row is the same field the list is sorted by.
            if (sortby.equals("UD"))
                updateDate = note.getUpdatedate();
            else
                updateDate = note.getDate();

            //convert from long to String
            calendar.setTimeInMillis(updateDate);
            formattedDate = dateFormat.format(calendar.getTime());

            noteMap = new HashMap<>();
            noteMap.put("avatar", id);
            noteMap.put("name", title);
            noteMap.put("description_short", formattedDate);
            noteMap.put("description_full", description);
            // Folder name and description are joined by one space; filterNotes later cuts the
            // first two characters of this text when not searching by title.
            noteMap.put("savein", saveInFolder + " " + descriptionwithoutlink);
            noteItems.add(noteMap);

        }
        // Every value is read out of the managed notes before closing, since a RealmNote cannot be
        // read after its Realm is closed.
        realm.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * noteItems is filled before the adapter is made, so the first display uses the saved sort
     * preference.
     */
    @Override
    protected BaseAdapter createAdapter() {
        setupList();
        return new ImageListAdapter(getActivity(), R.layout.list_item, noteItems, "draw");
    }

    /**
     * Rebuilds noteItems like setupList but with an explicit sort code. The first letter picks the
     * field (e creation date, u update date, t title) and the second the direction (a ascending, d
     * descending); any other code falls back to newest created first. The choice is not saved, so
     * the next setupList call, such as on a search change, goes back to the stored preference.
     */
    public void sortNotes(String val, String sortVal) {

        long id, updateDate;
        String title, description, descriptionwithoutlink, formattedDate;

        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmNote> query;

        if (sortVal.equals("ea")) {
            query = realm.where(RealmNote.class).equalTo("type", "d").equalTo("userlogin", LoginActivity.userLogin).findAll().sort("date", Sort.ASCENDING);
        } else if (sortVal.equals("ed")) {
            query = realm.where(RealmNote.class).equalTo("type", "d").equalTo("userlogin", LoginActivity.userLogin).findAll().sort("date", Sort.DESCENDING);
        } else if (sortVal.equals("ua")) {
            query = realm.where(RealmNote.class).equalTo("type", "d").equalTo("userlogin", LoginActivity.userLogin).findAll().sort("updatedate", Sort.ASCENDING);
        } else if (sortVal.equals("ud")) {
            query = realm.where(RealmNote.class).equalTo("type", "d").equalTo("userlogin", LoginActivity.userLogin).findAll().sort("updatedate", Sort.DESCENDING);
        } else if (sortVal.equals("ta")) {
            query = realm.where(RealmNote.class).equalTo("type", "d").equalTo("userlogin", LoginActivity.userLogin).findAll().sort("title", Sort.ASCENDING);
        } else if (sortVal.equals("td")) {
            query = realm.where(RealmNote.class).equalTo("type", "d").equalTo("userlogin", LoginActivity.userLogin).findAll().sort("title", Sort.DESCENDING);
        } else {
            query = realm.where(RealmNote.class).equalTo("type", "d").equalTo("userlogin", LoginActivity.userLogin).findAll().sort("date", Sort.DESCENDING);
        }


        if (!noteItems.isEmpty())
            noteItems.clear();

        for (RealmNote note : query) {

            id = note.getId();
            title = note.getTitle();
            description = note.getDescription();
            descriptionwithoutlink = note.getDescriptionwithoutlink();

            if (descriptionwithoutlink.trim().length() == 0) {
                descriptionwithoutlink = "&^%!";
            }

            saveInFolder = note.getSavein();


            // Only "u" codes show the update time; title sorts show the creation time. With at
            // least one note, an empty code throws here.
            if (sortVal.charAt(0) == 'u')
                updateDate = note.getUpdatedate();
            else
                updateDate = note.getDate();


            //convert from long to String
            calendar.setTimeInMillis(updateDate);
            formattedDate = dateFormat.format(calendar.getTime());

            noteMap = new HashMap<>();
            noteMap.put("avatar", id);
            noteMap.put("name", title);
            noteMap.put("description_short", formattedDate);
            noteMap.put("description_full", description);
            noteMap.put("savein", saveInFolder + " " + descriptionwithoutlink);
            noteItems.add(noteMap);
        }
        realm.close();
    }

    /**
     * Runs when the pager shows or hides this page, hence the getView() null check. When the page
     * is shown, it sets the four footer icons through NotesActivity's static fields and repoints
     * the shared add button at this page's action.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);

        Realm realm = Realm.getDefaultInstance();

        if (isFragmentVisible_) {

            if (getView() != null)
                ((TextView) getView().findViewById(R.id.camera_draw_title)).setText("Mangata Scribbles");

            NotesActivity.footerIcon1.setImageResource(R.drawable.ic_noteblack);
            NotesActivity.footerIcon2.setImageResource(R.drawable.ic_listblue);
            NotesActivity.footerIcon3.setImageResource(R.drawable.ic_camera1006blue);
            NotesActivity.footerIcon4.setImageResource(R.drawable.ic_paintroller);

            // Every time this page becomes visible, the add button gets a new listener, replacing
            // whichever page set it last.
            NotesActivity.addFooterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click may come after this fragment has left its activity, in which case
                    // a null activity does nothing; otherwise it opens ImageViewScroll with the
                    // "Draw" extra and finishes the current activity.
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), ImageViewScroll.class);
                        intent.putExtra("Draw", "Alex");
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            });

        }
        realm.close();
    }
}
