/*
 * Shows the current user's notes of type "c" from the local Realm database as a list, and lets the
 * user search, re-sort and delete them. setupList and sortNotes both rebuild the shared items list
 * in place from Realm. createAdapter hands that same list object to the adapter, and every
 * in-place change is followed by notifyDataSetChanged on notesAdapter. Searching reloads items
 * with setupList, filters a copy and writes the result back through replaceItems. A long press
 * moves a note into the Realm trash table; outside the free build it also queues a pending sync
 * record and updates or deletes the matching Parse objects in the background.
 */
package com.obdero.manojprabahar.mangata;

import android.app.AlertDialog;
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

/**
 * The fields listView, notesAdapter and profileButton are not declared here and are used as
 * NoteDetailFragment provides them. All list, search, sort and delete wiring happens in
 * onActivityCreated, once the view exists.
 */
public class NotesListFragment extends NoteDetailFragment {

    SearchView searchView;
    private ImageView searchIcon;
    private RelativeLayout titleLayout;
    private ImageView sortIcon;
    /**
     * This is the single list the adapter is built over. It is emptied and refilled in place
     * (clear, add, addAll) and never reassigned, so the adapter and this fragment keep sharing one
     * object.
     */
    List<Map<String, Object>> items = new ArrayList<>();
    /**
     * Holds only the row map built most recently. Each loop iteration makes a fresh HashMap, so
     * rows already added to items are not overwritten.
     */
    Map<String, Object> noteItem;

    /**
     * The calendar and dateFormat are shared by every row-building loop. The pattern gives
     * day/month/year followed by 24-hour time with seconds.
     */
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Set inside the delete handler to the note that matched the pressed row, before any of its
     * fields are read.
     */
    private RealmNote currentNote;
    /**
     * Overwritten for each row in the loops, so after a rebuild it holds the last row's value.
     */
    private String saveIn;
    private ImageListAdapter adapter;
    private ImageView hamburger;
    private FrameLayout rootFrame;
    private Toolbar actionBarToolbar;
    private PopupMenu cameramenu;

    /**
     * Starts as false, so the first tap on the search icon shows the search field.
     */
    private boolean searchVisible = false;
    private String filterText;
    /**
     * The number of pending sync records found for the note being deleted. A value above zero
     * means those records are removed before the new one is stored.
     */
    private int pendingcount;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after the fragment's view has been created, so the getView() lookups below find the
     * inflated layout. It builds the slide-in menu first, then attaches the search, sort and
     * long-press handlers.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        hamburger = (ImageView)getView().findViewById(R.id.content_hamburger_euclid);
        // The menu layout is inflated with no parent and handed to
        // MainActivity.setupGuillotineMenu along with a fixed argument. Only afterwards is it
        // added to the root frame.
        View guillotineMenu = LayoutInflater.from(getActivity()).inflate(R.layout.guillotinenew, null);
        MainActivity.setupGuillotineMenu(guillotineMenu, getActivity(),"3");
        rootFrame = (FrameLayout)getView().findViewById(R.id.rootframeeuclid);
        actionBarToolbar = (Toolbar)getView().findViewById(R.id.toolman2);
        ((AppCompatActivity) getActivity()) .setSupportActionBar(actionBarToolbar);
        // The menu is added to the root frame after the toolbar has become the support action bar,
        // so it overlays the list content.
        rootFrame.addView(guillotineMenu);

        // setClosedOnStart(true) keeps the menu hidden until the hamburger is tapped, and the
        // in-menu gu_hamburger view closes it again. The toolbar is animated along with the menu
        // after a 250 ms start delay.
        new GuillotineAnimation.GuillotineBuilder(guillotineMenu,guillotineMenu.findViewById(R.id.gu_hamburger),hamburger).setStartDelay(250L).setActionBarViewForAnimation(actionBarToolbar).setClosedOnStart(true).build();

        searchView = (SearchView) getView().findViewById(R.id.search_view_euclid);

        titleLayout = (RelativeLayout) getView().findViewById(R.id.euclidtitle);
        sortIcon = (ImageView)getView().findViewById(R.id.recysort_euclid);
        searchIcon = (ImageView) getView().findViewById(R.id.search_icon_euclid);

        // toggles between the search field and the title bar
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(searchVisible){
                    searchVisible =false;
                    searchView.setVisibility(View.INVISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    // Sorting is disabled while the search field is shown and enabled again when
                    // it is hidden.
                    sortIcon.setClickable(true);
                }else{
                    searchVisible =true;
                    searchView.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.INVISIBLE);
                    sortIcon.setClickable(false);
                }

            }
        });

        // A new popup is built on every tap. The listener is attached right after show(), which is
        // still before any item can be picked.
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu sortMenu = new PopupMenu(getActivity(), v);
                sortMenu.getMenuInflater().inflate(R.menu.sortlayout, sortMenu.getMenu());
                sortMenu.show();
                sortMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Each menu entry maps to a two-letter key for sortNotes. For example,
                        // sortTitleDes sends "td", which sorts by title descending and shows each
                        // note's creation date.
                        if (item.getItemId() == R.id.sortCreatDateAsc) {

                            sortNotes(filterText, "ea");

                        } else if (item.getItemId() == R.id.sortCreatDateDes) {

                            sortNotes(filterText, "ed");

                        } else if (item.getItemId() == R.id.sortUpdateDateAsc) {

                            sortNotes(filterText, "ua");

                        } else if (item.getItemId() == R.id.sortUpdateDateDes) {

                            sortNotes(filterText, "ud");
                        } else if (item.getItemId() == R.id.sortTitleAsc) {

                            sortNotes(filterText, "ta");

                        } else if (item.getItemId() == R.id.sortTitleDes) {

                            sortNotes(filterText, "td");

                        }
                        // The adapter is notified after sortNotes has refilled items. If no entry
                        // matched, the list is unchanged and the notification is harmless.
                        notesAdapter.notifyDataSetChanged();
                        notesAdapter.notifyDataSetInvalidated();
                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });
            }
        });


        // The profile button only shows a short toast.
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(),"Oh hi!",Toast.LENGTH_SHORT).show();
            }
        });


        // The query listener is attached only when the inherited list view exists.
        if (listView != null) {

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    // The null check covers a fragment that is no longer attached. The keyboard is
                    // hidden using the list view's window token.
                    if(getActivity() != null) {
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(listView.getWindowToken(), 0);
                    }
                    // Returning false leaves the SearchView's default submit behaviour in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText)
                {
                    // The full, unfiltered list is reloaded from Realm before filtering. Without
                    // this, shortening a query (for example from "ab" back to "a") would filter
                    // the already narrowed list and could not bring back the rows it had dropped.
                    setupList();

                    // filterItems reads items and returns a separate new list. That is why
                    // replaceItems can clear items without also emptying its argument.
                    List<Map<String, Object>> filteredItems = filterItems(items, newText);

                    replaceItems(filteredItems);
                    notesAdapter.notifyDataSetChanged();
                    notesAdapter.notifyDataSetInvalidated();
                    return true;
                }
            });
        }
        // A long press asks for confirmation and then deletes the pressed note. The note id is
        // read from the Long tag on the row's name TextView, so rows must carry that tag for the
        // cast to succeed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                final TextView textView = (TextView)view.findViewById(R.id.text_view_name);
                final long currentImageId = (Long)textView.getTag();
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                // Because the dialog is not cancelable, it closes only through YES or CANCEL.
                dialog.setCancelable(false);
                dialog.setTitle("Confirm Delete!");
                dialog.setIcon(R.drawable.ic_warning);
                dialog.setMessage("Are you sure you want to delete this?");
                dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A Realm instance is opened for this click and closed after the delete
                        // transaction commits.
                        final Realm realm = Realm.getDefaultInstance();
                        // The free build only moves the note locally. Other builds also queue a
                        // pending record and update the server copies through Parse.
                        if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE)
                        {
                            // The match uses both the login and the id, so notes of other logins
                            // that share the id are left alone.
                            RealmResults<RealmNote> realmNote = realm.where(RealmNote.class)
                                    .equalTo("userlogin", LoginActivity.userLogin)
                                    .equalTo("id", currentImageId)
                                    .findAll();
                            if(realmNote.size()>0)
                            {
                                currentNote = realmNote.get(0);

                                // Copies every field of the note into a new RealmTrashArchive,
                                // adding the current login and device number.
                                RealmTrashArchive realmTrashArchive = new RealmTrashArchive(
                                        currentNote.getId(),
                                        currentNote.getTitle(),
                                        currentNote.getDescription(),
                                        currentNote.getDescriptionwithoutlink(),
                                        currentNote.getFlag(),
                                        currentNote.getType(),
                                        currentNote.getSavein(),
                                        currentNote.getDate(),
                                        currentNote.getUpdatedate(),
                                        currentNote.getaDate(),
                                        currentNote.getaTime(),
                                        "t",
                                        "",
                                        LoginActivity.userLogin,
                                        LoginActivity.getDeviceNumber(),
                                        currentNote.getAlarmid(),
                                        "",
                                        0);

                                // Deleting the note and inserting the trash copy share one
                                // transaction. After the commit the note is in exactly one of the
                                // two tables.
                                realm.beginTransaction();
                                realmNote.deleteAllFromRealm();
                                realm.copyToRealm(realmTrashArchive);
                                realm.commitTransaction();
                                realm.close();
                            }
                            // The row at the pressed position is removed from items whether or not
                            // a matching Realm note was found.
                            items.remove(position);
                            notesAdapter.notifyDataSetChanged();
                            notesAdapter.notifyDataSetInvalidated();
                        }
                        else{
                            // Finds pending sync records already queued for this note and login.
                            // Their count decides which branch below runs.
                            RealmResults<RealmPendingParse> pendingCheck = realm.where(RealmPendingParse.class)
                                    .equalTo("id",currentImageId)
                                    .equalTo("userlogin", LoginActivity.userLogin)
                                    .findAll();
                            pendingcount =pendingCheck.size();

                            final RealmResults<RealmNote> realmNote = realm.where(RealmNote.class)
                                    .equalTo("userlogin", LoginActivity.userLogin)
                                    .equalTo("id", currentImageId)
                                    .findAll();
                            if(realmNote.size()>0) {
                                currentNote = realmNote.get(0);

                                RealmTrashArchive realmTrashArchive = new RealmTrashArchive(
                                        currentNote.getId(),
                                        currentNote.getTitle(),
                                        currentNote.getDescription(),
                                        currentNote.getDescriptionwithoutlink(),
                                        currentNote.getFlag(),
                                        currentNote.getType(),
                                        currentNote.getSavein(),
                                        currentNote.getDate(),
                                        currentNote.getUpdatedate(),
                                        currentNote.getaDate(),
                                        currentNote.getaTime(),
                                        "t",
                                        "",
                                        LoginActivity.userLogin,
                                        LoginActivity.getDeviceNumber(),
                                        currentNote.getAlarmid(),
                                        "",
                                        0);

                                // When records already exist, they are deleted in the same
                                // transaction that stores the new pending record. That leaves this
                                // record as the note's queued change.
                                if(pendingcount>0) {
                                    final RealmPendingParse realmPending = new RealmPendingParse(
                                            currentNote.getId(), "a", currentNote.getTitle(),
                                            currentNote.getDescription(), currentNote.getDescriptionwithoutlink(),
                                            currentNote.getFlag(), currentNote.getType(),
                                            currentNote.getSavein(), currentNote.getDate(),
                                            currentNote.getUpdatedate(), currentNote.getaDate(),
                                            currentNote.getaTime(), "r", "", LoginActivity.userLogin,
                                            LoginActivity.getDeviceNumber(), currentNote.getAlarmid(), "t", 0);
                                    realm.beginTransaction();
                                    pendingCheck.deleteAllFromRealm();
                                    realm.copyToRealm(realmPending);
                                    realm.commitTransaction();
                                }else{
                                    // With nothing queued yet, the pending record is simply added.
                                    RealmPendingParse realmPending = new RealmPendingParse(
                                            currentNote.getId(), "a", currentNote.getTitle(),
                                            currentNote.getDescription(), currentNote.getDescriptionwithoutlink(),
                                            currentNote.getFlag(), currentNote.getType(),
                                            currentNote.getSavein(), currentNote.getDate(),
                                            currentNote.getUpdatedate(), currentNote.getaDate(),
                                            currentNote.getaTime(), "r", "", LoginActivity.userLogin,
                                            LoginActivity.getDeviceNumber(), currentNote.getAlarmid(),"t",0);
                                    realm.beginTransaction();
                                    realm.copyToRealm(realmPending);
                                    realm.commitTransaction();
                                }

                                // A copy of the note goes to the ParseTrashArchive class in the
                                // background. If the save fails, saveEventually queues it to be
                                // retried later.
                                final ParseObject object = new ParseObject("ParseTrashArchive");
                                object.put("id", currentNote.getId());
                                object.put("title", currentNote.getTitle());
                                object.put("description", currentNote.getDescription());
                                object.put("descriptionwithoutlink", currentNote.getDescriptionwithoutlink());
                                object.put("flag", currentNote.getFlag());
                                object.put("type", currentNote.getType());
                                object.put("savein", currentNote.getSavein());
                                object.put("date", currentNote.getDate());
                                object.put("updatedate", currentNote.getUpdatedate());
                                object.put("aDate", currentNote.getaDate());
                                object.put("aTime", currentNote.getaTime());
                                object.put("archortra", "t");
                                object.put("starred", "");
                                object.put("userlogin", LoginActivity.userLogin);
                                object.put("reserveStr", "");
                                object.put("reserveInt", 0);
                                object.put("deviceid", LoginActivity.getDeviceNumber());
                                object.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            Log.d("save", "save Successful");
                                        } else {
                                            object.saveEventually();
                                        }

                                    }
                                });

                                // The id is copied into a plain long because the Realm note is
                                // deleted further down. The copy stays usable inside the
                                // asynchronous callbacks.
                                final long id = currentNote.getId();

                                // Looks up the ImageHolder object whose ImageNo equals the note
                                // id. Only the first match is marked with trashorarchive "t".
                                ParseQuery<ParseObject> query = ParseQuery.getQuery("ImageHolder");
                                query.whereEqualTo("ImageNo", currentNote.getId());
                                query.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(final List<ParseObject> list, ParseException e) {

                                        if (e == null && list.size() > 0) {
                                            list.get(0).put("trashorarchive", "t");
                                            list.get(0).saveInBackground(new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    // A failed save is queued with saveEventually, and
                                                    // the pending record is then kept.
                                                    if (e != null) {
                                                        list.get(0).saveEventually();
                                                    }

                                                    // Only when the server save succeeds are the pending
                                                    // records for this note removed. The callback opens
                                                    // its own Realm instance because the dialog
                                                    // handler's instance is closed by then.
                                                    if (e == null) {
                                                        final Realm realm = Realm.getDefaultInstance();
                                                        RealmResults<RealmPendingParse> pendingParseRealm = realm.where(RealmPendingParse.class)
                                                                .equalTo("userlogin", LoginActivity.userLogin)
                                                                .equalTo("id", id).findAll();

                                                        realm.beginTransaction();
                                                        pendingParseRealm.deleteAllFromRealm();
                                                        realm.commitTransaction();
                                                        realm.close();
                                                    }

                                                }
                                            });

                                        }

                                    }

                                });

                            // The server copy in ParseNote is looked up by ImageID, and only the
                            // first match is deleted. A failed delete is queued with
                            // deleteEventually.
                            final ParseQuery<ParseObject> query2 = ParseQuery.getQuery("ParseNote");
                            query2.whereEqualTo("ImageID", (currentImageId));
                            query2.findInBackground(new FindCallback<ParseObject>() {
                                @Override
                                public void done(final List<ParseObject> list, ParseException e) {
                                    if (e == null && list.size() > 0) {
                                        list.get(0).deleteInBackground(new DeleteCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e == null) {
                                                    Log.d("Imageviewscrolltag", "Deleted");
                                                } else {
                                                    list.get(0).deleteEventually();
                                                }
                                            }
                                        });

                                    }

                                 }
                                });

                                // The local move is committed right after the Parse calls have
                                // been started, without waiting for their results.
                                realm.beginTransaction();
                                realmNote.deleteAllFromRealm();
                                realm.copyToRealm(realmTrashArchive);
                                realm.commitTransaction();
                                realm.close();
                                // The pressed row is dropped from items and the adapter is
                                // refreshed.
                                items.remove(position);
                                notesAdapter.notifyDataSetChanged();
                                notesAdapter.notifyDataSetInvalidated();
                            }
                        }
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                // Returning true consumes the long press, so a normal item click does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Keeps the same list object by clearing it and copying the argument in. The argument
     * therefore has to be a different list: passing items itself would clear it first and leave
     * the list empty.
     */
    public void replaceItems(List<Map<String, Object>> items)
    {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Returns, in their original order, the rows whose chosen field contains the query, ignoring
     * case. An empty query matches every row because every string contains "".
     */
    private List<Map<String, Object>> filterItems(List<Map<String, Object>> items, String text) {
        List<Map<String, Object>> filteredList = new ArrayList<>();

        SharedPreferences searchPreferences = StarterApplication.appContext.getSharedPreferences("SearchPreference",Context.MODE_PRIVATE);
        // When no preference is stored, the default "null" is used. Any value other than "Title"
        // searches the savein field.
        String searchBy = searchPreferences.getString("searchby","null");

        String subject;
        String query = text.toLowerCase();
        for (Map<String, Object> map : items)
        {
            if (searchBy.equals("Title"))
            {
                // For example, the query "gro" matches a row named "Grocery list".
                subject = map.get("name").toString().toLowerCase();
            }else
            {
                // skip the first two characters of the stored label
                String saveOrLabel = map.get("savein").toString();
                // Each savein value is built as saveIn, a space, then non-empty text, so it is
                // always at least two characters long. For example, "x Milk" becomes "milk" once
                // the first two characters are dropped.
                subject = saveOrLabel.toLowerCase().substring(2,saveOrLabel.length());
            }

            // The match is a substring test, not a prefix test.
            if (subject.contains(query)) {
                filteredList.add(map);
            }


        }
        return filteredList;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

    }

    /**
     * Each time this page becomes visible, the shared footer icons of NotesActivity are restyled
     * and the add button is rewired to open the camera or gallery. Those static views must already
     * be set before this runs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Realm realm = Realm.getDefaultInstance();
        if (isVisibleToUser)
        {
            Log.d("ImageViewScrollEA","setUserVisiblehint&&&isvisble");

            NotesActivity.footerIcon1.setImageResource(R.drawable.ic_noteblack);
            NotesActivity.footerIcon2.setImageResource(R.drawable.ic_listblue);
            NotesActivity.footerIcon3.setImageResource(R.drawable.ic_cameragreen);
            NotesActivity.footerIcon4.setImageResource(R.drawable.ic_paint_roller_blue);

            NotesActivity.addFooterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The check skips the click when the fragment is no longer attached.
                    if(getActivity()!=null) {
                        cameramenu = new PopupMenu(getActivity(), v);
                        cameramenu.getMenuInflater().inflate(R.menu.main_cameraorgallery, cameramenu.getMenu());
                        cameramenu.show();
                        cameramenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                // Both choices open ImageViewScroll and differ only in the extra
                                // key ("Camera" or "Gallery") that is set. The hosting activity is
                                // then finished.
                                if (item.getItemId() == R.id.gotocamera) {

                                    Intent intent = new Intent(getActivity(), ImageViewScroll.class);
                                    intent.putExtra("Camera","Robin");
                                    startActivity(intent);
                                    getActivity().finish();

                                } else if (item.getItemId() == R.id.gotogallery) {

                                    Intent intent = new Intent(getActivity(), ImageViewScroll.class);
                                    intent.putExtra("Gallery","Robin");
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                                return true;
                            }
                        });
                    }
                }

            });


        }//isvisibletouser ends here
    }

    /**
     * items is filled before the adapter is created, so the list has rows the first time it is
     * shown. The adapter also receives the fixed argument "pic".
     */
    @Override
    protected BaseAdapter createAdapter() {
        setupList();
        adapter = new ImageListAdapter(getActivity(), R.layout.list_item, items, "pic");
        return adapter;
    }

    /**
     * Rebuilds items from all notes of type "c" for the current login. If the stored sortby
     * preference is "UD", notes are ordered by update date, newest first, and each row shows that
     * date. Any other value, including the unset default, orders by creation date, newest first.
     */
    private void setupList() {

        SharedPreferences sortPreferences = StarterApplication.appContext.getSharedPreferences("SortPreference", Context.MODE_PRIVATE);
        String sortBy = sortPreferences.getString("sortby", "null");

        // Each note's values are copied into plain maps inside the loop, so the rows stay usable
        // after the Realm instance is closed at the end.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmNote> titles;
        RealmResults<RealmNote> sortedtitle;

        if (sortBy.equals("UD"))
        {
            titles = realm.where(RealmNote.class)
                    .equalTo("type", "c")
                    .equalTo("userlogin", LoginActivity.userLogin).findAll();
            sortedtitle = titles.sort("updatedate", Sort.DESCENDING);
        }else {
            titles = realm.where(RealmNote.class)
                    .equalTo("type", "c")
                    .equalTo("userlogin", LoginActivity.userLogin).findAll();
            sortedtitle = titles.sort("date", Sort.DESCENDING);
        }
        // The list is cleared before refilling so that a reload does not duplicate rows.
        if (!items.isEmpty())
        {
            items.clear();
        }
        for (RealmNote realmNotes : sortedtitle) {
            String name = realmNotes.getTitle();
            long id = realmNotes.getId();
            String description_full = realmNotes.getDescription();
            saveIn = realmNotes.getSavein();
            long date;
            if (sortBy.equals("UD")) {
                date = realmNotes.getUpdatedate();
            }else date = realmNotes.getDate();

            String withoutImage = realmNotes.getDescriptionwithoutlink();
            String newString;
            // A blank description without the link is replaced by a fixed marker string. This
            // keeps some text after the space in the savein value.
            if (withoutImage.trim().length()==0)
            {
                newString = "&^%!";
            }else newString = withoutImage;

            // The stored date is in epoch milliseconds and is formatted for the row's short
            // description.
            calendar.setTimeInMillis(date);
            String savedate = dateFormat.format(calendar.getTime());
            noteItem = new HashMap<>();
            noteItem.put("avatar", id);
            noteItem.put("name", name);
            noteItem.put("description_short", savedate);
            noteItem.put("description_full", description_full);
            // The combined "saveIn description" string is what filterItems searches once it drops
            // the first two characters.
            noteItem.put("savein", saveIn+" "+newString);


            items.add(noteItem);
        }
        realm.close();

    }

    /**
     * Refills items in the order named by sortKey. The first letter picks the field ("e" creation
     * date, "u" update date, "t" title), and the second picks the direction ("a" ascending, "d"
     * descending). An unknown key falls back to creation date descending, the same as setupList's
     * default. The choice is not saved to preferences, so the next setupList call (for example,
     * while searching) uses the stored order again.
     */
    public void sortNotes(String text, String sortKey) {

        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmNote> titles;
        RealmResults<RealmNote> sortedtitle;

        if (sortKey.equals("ea"))
        {
            titles = realm.where(RealmNote.class)
                    .equalTo("type", "c")
                    .equalTo("userlogin", LoginActivity.userLogin).findAll();
            sortedtitle = titles.sort("date", Sort.ASCENDING);

        }else if (sortKey.equals("ed"))
        {
            titles = realm.where(RealmNote.class)
                    .equalTo("type", "c")
                    .equalTo("userlogin", LoginActivity.userLogin).findAll();
            sortedtitle = titles.sort("date", Sort.DESCENDING);

        }else if (sortKey.equals("ua"))
        {
            titles = realm.where(RealmNote.class)
                    .equalTo("type", "c")
                    .equalTo("userlogin", LoginActivity.userLogin).findAll();
            sortedtitle = titles.sort("updatedate", Sort.ASCENDING);

        }else if (sortKey.equals("ud"))
        {
            titles = realm.where(RealmNote.class)
                    .equalTo("type", "c")
                    .equalTo("userlogin", LoginActivity.userLogin).findAll();
            sortedtitle = titles.sort("updatedate", Sort.DESCENDING);

        }else if (sortKey.equals("ta"))
        {
            titles = realm.where(RealmNote.class)
                    .equalTo("type", "c")
                    .equalTo("userlogin", LoginActivity.userLogin).findAll();
            sortedtitle = titles.sort("title", Sort.ASCENDING);

        }else if (sortKey.equals("td"))
        {
            titles = realm.where(RealmNote.class)
                    .equalTo("type", "c")
                    .equalTo("userlogin", LoginActivity.userLogin).findAll();
            sortedtitle = titles.sort("title", Sort.DESCENDING);

        }else {
            titles = realm.where(RealmNote.class)
                    .equalTo("type", "c")
                    .equalTo("userlogin", LoginActivity.userLogin).findAll();
            sortedtitle = titles.sort("date", Sort.DESCENDING);
        }
        // The list is cleared before refilling so that rows are not duplicated.
        if (!items.isEmpty())
        {
            items.clear();
        }

        for (RealmNote realmNotes : sortedtitle) {

            String name = realmNotes.getTitle();
            long id = realmNotes.getId();
            String description_full = realmNotes.getDescription();
            saveIn = realmNotes.getSavein();
            long date;
            String withoutImage = realmNotes.getDescriptionwithoutlink();

            String newString;
            if (withoutImage.trim().length()==0)
            {
                newString = "&^%!";
            }else newString = withoutImage;

            // sort keys starting with 'u' show the update date
            if (sortKey.charAt(0)=='u') {
                date = realmNotes.getUpdatedate();
            }else date = realmNotes.getDate();
            // For the title keys "ta" and "td", each row shows its creation date.
            calendar.setTimeInMillis(date);
            String savedate = dateFormat.format(calendar.getTime());

            noteItem = new HashMap<>();
            noteItem.put("avatar", id);
            noteItem.put("name", name);
            noteItem.put("description_short", savedate);
            noteItem.put("description_full", description_full);
            noteItem.put("savein", saveIn+" "+newString);

            items.add(noteItem);

        }
        // The Realm instance is closed only after every row has been copied into items.
        realm.close();

    }

}
