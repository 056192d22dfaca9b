/*
 * Shows the current user's notes or lists from the local Realm store in a RecyclerView, grouped
 * under date headers, with search, sort, swipe-to-star, swipe-to-trash and tap-to-open. The
 * fragment's "count" argument picks the note type. setUserVisibleHint and sortNotes query Realm
 * and turn each RealmNote into a NoteItem carrying a formatted date. They pass that list through
 * groupByDate, which inserts header rows, and hand the result to a new NotesAdapter. A left swipe
 * ends in moveToTrash, which moves the note into the trash table and, outside the free build,
 * mirrors the change to Parse and records pending sync rows. Opening a note that needs images when
 * none are stored locally races a five-second timer against a connectivity probe through
 * NoteOpenTask and the handler, which share handlerState and the opening* fields.
 */
package com.obdero.manojprabahar.mangata;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.manojprabahar.mangata.free.R;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.yalantis.guillotine.animation.GuillotineAnimation;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment for one page of notes or lists. noteType, set from the arguments, is "1" for notes
 * (Realm type "n") and "2" for lists (Realm type "l"); most branches test only these two values.
 */
public class NotesListFragment2 extends Fragment {
    /**
     * Today's day, month and year as two- and four-digit strings cut from creationDate. The
     * previous* fields carry the date of the last item seen from one iteration of groupByDate to
     * the next, and groupLabel holds the header text chosen for the current group.
     */
    String todayYear, todayDay, todayMonth
            ,previousYear, previousDay, previousMonth,groupLabel;
    private final String creationDate;
    /**
     * Indexed by month number minus one, so groupByDate turns month "03" into index 2, "March".
     */
    String[] monthNames = {
            "January", "February", "March", "April",
            "May", "June", "July", "August", "September",
            "October", "November", "December"
    };

    String[] yearNames = {
            "2014", "2015", "2016", "2017",
            "2018", "2019", "2020", "2021", "2022",
            "2023", "2024", "2025", "2026", "2027"
    };
    NotesAdapter adapter;
    RecyclerView recyclerView;
    /**
     * notesItems and listItems hold the grouped rows, notes plus header rows, for each type.
     * currentItems points at one of those list objects when the view is first built.
     */
    List<NoteItem> currentItems, notesItems = new ArrayList<>(), spareNoteItems = new ArrayList<>(),
            listItems = new ArrayList<>(), spareListItems = new ArrayList<>();
    Toolbar toolbar;
    SearchView searchView;
    RelativeLayout searchLayout;
    FrameLayout rootFrame;
    ConnectivityManager connectivityManager;
    String noteType;
    /**
     * Mirrors whether searchLayout is shown; the search icon flips both together.
     */
    boolean searchVisible = false;
    private TextView titleText;
    private ImageView searchIcon, sortIcon;
    private RealmNote selectedNote;
    /**
     * Shared by the swipe callback, the delete dialog and moveToTrash. moveToTrash's server
     * callbacks keep the id it had when they were issued.
     */
    private Long deleteNoteId = 0L;
    /**
     * Index into adapter.items of the row being deleted. It is set on a left swipe and read by the
     * dialog's Yes button, so it refers to whatever list the adapter showed at swipe time,
     * filtered or not.
     */
    int deletePosition;
    /**
     * Built only when popupSetting isn't "popupoff". onSwiped shows it only in that same case, so
     * it is non-null whenever it is used.
     */
    private AlertDialog.Builder deleteDialogBuilder;
    /**
     * True when the current item's calendar day differs from the previous item's. For the first
     * item the loop tests ia == 0 instead.
     */
    private boolean newGroup = false;
    /**
     * Distinct days seen so far in each relative bucket during one groupByDate call, reset at its
     * start. A count above one means the bucket already has a header row.
     */
    int fewDaysCount, weekCount = 0, twoWeeksCount = 0, threeWeeksCount = 0;
    /**
     * 1 after a title sort, 0 otherwise. When it is 1, groupByDate emits no header rows and the
     * adapter receives the same flag.
     */
    int sortByTitle;
    /**
     * Read once from preferences. The value "popupoff" removes the delete confirmation; any other
     * value, including the default, keeps it.
     */
    private String popupSetting;
    /**
     * Dialog, id and row of the last tapped note. They are kept so the handler's offline fallback,
     * which runs after the click has returned, can open the same note and close the same dialog.
     */
    private ProgressDialog openingDialog;
    private Long openingNoteId;
    private View openingView;
    public String handlerState = "";
    /**
     * One Paint reused for every swipe frame. Its color is set before each background draw, and it
     * also draws the icon bitmap.
     */
    private Paint swipePaint = new Paint();
    /**
     * Number of pending sync rows already stored for the note being trashed; moveToTrash uses it
     * to decide whether to delete them first.
     */
    int pendingParseCount;
    private View contentHamburgerView;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Captures the current date once, so every "Today" or "Yesterday" label is relative to the
     * moment this fragment object was created. Example: created at 05/03/2024 14:10:00, the fixed
     * positions 0–2, 3–5 and 6–10 give todayDay "05", todayMonth "03" and todayYear "2024".
     */
    public NotesListFragment2() {

        Calendar calendarcre = Calendar.getInstance();
        long timecre = calendarcre.getTimeInMillis();
        SimpleDateFormat normalDateformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        creationDate = normalDateformat.format(calendarcre.getTime());
        todayDay = creationDate.substring(0, 2);
        todayMonth = creationDate.substring(3, 5);
        todayYear = creationDate.substring(6, 10);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Wires up the views from onCreateView. It relies on noteType, which onCreateView set, and on
     * getView(), which is non-null only once that method has returned. It then sets up the search
     * toggle, sort menu, guillotine menu, adapter, swipe handling, delete dialog and row clicks,
     * in that order.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any value other than "1" or "2" leaves currentItems null.
        if (noteType.equals("1")) {
            currentItems = notesItems;
        } else if (noteType.equals("2")) {
            currentItems = listItems;
        }
        contentHamburgerView = getView().findViewById(R.id.content_hamburger);
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        searchIcon = (ImageView) getView().findViewById(R.id.recycsearch);
        sortIcon = (ImageView) getView().findViewById(R.id.recysort);
        titleText = (TextView) getView().findViewById(R.id.notes_list_title);

        if (noteType.equals("2")) {
            titleText.setText("Mangata Lists");
        }
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchVisible) {
                    searchVisible = false;
                    searchLayout.setVisibility(View.GONE);
                } else {
                    searchVisible = true;
                    searchLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The six menu items map to two-letter codes read by sortNotes. The first letter
                // picks the field (e for date, u for updatedate, t for title) and the second picks
                // the direction (a ascending, d descending).
                PopupMenu pop = new PopupMenu(getActivity(), v);
                pop.getMenuInflater().inflate(R.menu.sortlayout, pop.getMenu());
                pop.show();
                pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.sortCreatDateAsc) {
                            sortNotes(noteType, "ea");
                        } else if (item.getItemId() == R.id.sortCreatDateDes) {
                            sortNotes(noteType, "ed");
                        } else if (item.getItemId() == R.id.sortUpdateDateAsc) {
                            sortNotes(noteType, "ua");
                        } else if (item.getItemId() == R.id.sortUpdateDateDes) {
                            sortNotes(noteType, "ud");
                        } else if (item.getItemId() == R.id.sortTitleAsc) {
                            sortNotes(noteType, "ta");
                        } else if (item.getItemId() == R.id.sortTitleDes) {
                            sortNotes(noteType, "td");
                        }
                        return true;
                    }
                });
            }
        });

        rootFrame = (FrameLayout) getView().findViewById(R.id.rootframe);
        toolbar = (Toolbar) getView().findViewById(R.id.toolman1);
        // The guillotine menu view is laid over rootFrame and animated from the hamburger in the
        // toolbar. setClosedOnStart makes it start closed until the hamburger is tapped.
        View guillotineMenu = LayoutInflater.from(getActivity()).inflate(R.layout.guillotinenew, null);
        MainActivity.setupGuillotineMenu(guillotineMenu,getActivity(),noteType);
        rootFrame.addView(guillotineMenu);
        new GuillotineAnimation.GuillotineBuilder(guillotineMenu, guillotineMenu.findViewById(R.id.gu_hamburger), contentHamburgerView)
                .setStartDelay(250L)
                .setActionBarViewForAnimation(toolbar)
                .setClosedOnStart(true)
                .build();
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view1);
        searchView = (SearchView) getView().findViewById(R.id.search_view);
        searchLayout = (RelativeLayout) getView().findViewById(R.id.searchrelativeview);
        // Tells RecyclerView that adapter changes don't alter its own size, so item changes don't
        // force a layout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The last argument is the sortByTitle flag, 0 here, in the same slot where sortNotes
        // passes its current value.
        adapter = new NotesAdapter(currentItems, getActivity(), Integer.parseInt(noteType), 0);
        if (recyclerView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each keystroke rebuilds the filtered list from the full list. The full list
                    // is never changed, so clearing the query shows every row again.
                    List<NoteItem> filteredList = filterNotes(currentItems, newText);
                    adapter.setItems(filteredList);
                    return true;
                }
            });
        }
        recyclerView.setAdapter(adapter);
        attachSwipeHelper();
        // The default string "null" counts as enabled, so confirmation stays on unless the
        // preference is exactly "popupoff".
        SharedPreferences popupPreferences = StarterApplication.appContext.getSharedPreferences("PopupPreference", Context.MODE_PRIVATE);
        popupSetting = popupPreferences.getString("popup", "null");
        if (!popupSetting.equals("popupoff")) {
            setupDeleteDialog();
        }
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Rows whose root view is a RelativeLayout are notes. Any other row is told apart
                // below by its layout resource name.
                if (view instanceof RelativeLayout) {
                    Long clickedNoteId;
                    final ProgressDialog myDialog = new ProgressDialog(getActivity());
                    myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    myDialog.setCancelable(false);
                    myDialog.setMessage("Opening Note");
                    myDialog.show();
                    openingDialog = myDialog;
                    TextView textView = (TextView) view.findViewById(R.id.textView1);
                    // The note id travels as the tag of textView1, and this cast expects a Long.
                    // The click's id, dialog and view are also copied to fields for the handler's
                    // fallback.
                    clickedNoteId = (Long) textView.getTag();
                    openingNoteId = clickedNoteId;
                    openingView = view;

                // The free build opens every note straight away, without checking images or the
                // network.
                if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
                    String noteId = String.valueOf(clickedNoteId);
                    Intent intent = new Intent(getActivity(), ImageViewScroll.class);
                    intent.putExtra("id", noteId);
                    openingDialog.dismiss();
                    startActivity(intent);
                    getActivity().finish();
                } else{

                    Realm realm = Realm.getDefaultInstance();
                    RealmNote clickNoteFlag = realm.where(RealmNote.class)
                            .equalTo("id", clickedNoteId)
                            .equalTo("userlogin", LoginActivity.userLogin)
                            .findFirst();
                    // A flag with a "1" anywhere marks a note that needs stored images, and
                    // indexOf gives -1 when there is none. The flag is copied to a String before
                    // close, because a managed Realm object can't be read once its Realm is
                    // closed.
                    String flag = clickNoteFlag.getFlag();
                    int indexOfcheckedBox = flag.indexOf("1");
                    realm.close();
                    if (indexOfcheckedBox >= 0) {

                        // With no active network, openNote opens the note only if its images are
                        // on the device; otherwise it shows a message.
                        if ((connectivityManager.getActiveNetworkInfo() == null)) {
                            openNote(clickedNoteId, myDialog, view);
                        } else {
                            Realm realmOne = Realm.getDefaultInstance();
                            RealmResults<RealmImage> clickNoteImagecount = realmOne.where(RealmImage.class)
                                    .equalTo("id", clickedNoteId)
                                    .equalTo("userlogin", LoginActivity.userLogin)
                                    .findAll();
                            // If images are already stored, the note opens at once. If none are
                            // stored, NoteOpenTask chooses between the online and offline paths
                            // while the spinner stays up.
                            if (clickNoteImagecount.size() > 0) {
                                String noteId = String.valueOf(clickedNoteId);
                                Intent intent = new Intent(getActivity(), ImageViewScroll.class);
                                intent.putExtra("id", noteId);
                                myDialog.dismiss();
                                startActivity(intent);
                                realmOne.close();
                                getActivity().finish();
                            } else {
                                // The task keeps the dialog and the row so whichever of its two
                                // outcomes wins can finish the open.
                                new NoteOpenTask(getActivity(), myDialog, clickedNoteId, view).execute((Void) null);

                            }
                            realmOne.close();
                        }
                    } else {

                        String noteId = String.valueOf(clickedNoteId);
                        Intent intent = new Intent(getActivity(), ImageViewScroll.class);
                        intent.putExtra("id", noteId);
                        startActivity(intent);
                        myDialog.dismiss();
                        realm.close();
                        getActivity().finish();
                    }
                }
                } else {
                    // getResourceEntryName gives the name of the row's view id. Only the header
                    // layout named recycleritemwithdate reacts: it starts ImageViewScroll with no
                    // note id, adding a "List" extra on the lists page.
                    String resourceName = getResources().getResourceEntryName(view.getId());
                    if (resourceName.equals("recycleritemwithdate")) {
                        if (noteType.equals("1")) {
                            Intent myIntent = new Intent(getActivity(), ImageViewScroll.class);
                            startActivity(myIntent);
                            getActivity().finish();
                        } else if (noteType.equals("2")) {
                            String listtext = "Alex";
                            Intent listintent = new Intent(getActivity(), ImageViewScroll.class);
                            listintent.putExtra("List", listtext);
                            startActivity(listintent);
                            getActivity().finish();
                        }
                    }

                }


            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        recyclerView.addItemDecoration(new LineDividerDecoration(getContext()));
    }

    /**
     * Enables both horizontal swipe directions and turns dragging off. A left swipe removes the
     * row and trashes the note, either at once or after confirmation. A right swipe toggles the
     * note's starred state and leaves the row in place.
     */
    private void attachSwipeHelper() {
        ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Swipes on any other view holder type are ignored.
                if (viewHolder instanceof NotesAdapter.NoteViewHolder) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    View itemView = viewHolder.itemView;
                    TextView titleTextView = (TextView) itemView.findViewById(R.id.textView1);
                    ImageView faviconImageview = (ImageView) itemView.findViewById(R.id.imagefavorite);
                    // The id comes from the same textView1 tag as in the click handler, through
                    // toString and parseLong. It is stored in deleteNoteId before either branch
                    // runs, so the star branch reads it too.
                    String deleteId = titleTextView.getTag().toString();
                    deleteNoteId = Long.parseLong(deleteId);
                    if (direction == ItemTouchHelper.LEFT) {
                        deletePosition = adapterPosition;
                        if (popupSetting.equals("popupoff")) {
                            NoteItem removedItem = adapter.items.get(deletePosition);
                            // With confirmation off, the row goes at once and moveToTrash runs
                            // with the deleteNoteId from this swipe.
                            adapter.removeItem(deletePosition);
                            // During a search the adapter shows a filtered copy, so the row also
                            // leaves the full lists the search filters.
                            notesItems.remove(removedItem);
                            listItems.remove(removedItem);
                            moveToTrash();
                        } else {
                            // The row stays swiped off screen until Yes removes it or No rebinds
                            // it.
                            deleteDialogBuilder.setCancelable(false);
                            deleteDialogBuilder.setTitle("Confirm Delete!");
                            deleteDialogBuilder.setIcon(R.drawable.ic_warning);
                            deleteDialogBuilder.show();
                        }
                    } else {
                        // Realm allows changes to managed objects only inside a transaction, so
                        // the star toggle is wrapped in begin and commit on this instance.
                        Realm favRealm = Realm.getDefaultInstance();
                        RealmResults<RealmNote> favNoteObject = favRealm.where(RealmNote.class)
                                .equalTo("id", deleteNoteId)
                                .equalTo("userlogin", LoginActivity.userLogin)
                                .findAll();

                        if (favNoteObject.size() > 0) {
                            selectedNote = favNoteObject.get(0);
                        }
                        favRealm.beginTransaction();
                        // "FAV" marks a starred note and a single space an unstarred one. Both the
                        // Realm object and the in-memory NoteItem change, so the row stays right
                        // without a reload. adapterPosition indexes the list the adapter shows
                        // (filtered during a search), header rows included.
                        if (selectedNote.getStarred().equals("FAV")) {
                            selectedNote.setStarred(" ");
                            if (noteType.equals("1")) {
                                adapter.items.get(adapterPosition).setStarred(" ");
                            } else {
                                adapter.items.get(adapterPosition).setStarred(" ");
                            }
                            faviconImageview.setVisibility(View.INVISIBLE);
                        } else {
                            selectedNote.setStarred("FAV");
                            if (noteType.equals("1")) {
                                adapter.items.get(adapterPosition).setStarred("FAV");
                                faviconImageview.setImageResource(R.drawable.ic_star_green_favorite);
                            } else {
                                adapter.items.get(adapterPosition).setStarred("FAV");
                                faviconImageview.setImageResource(R.drawable.ic_star_green_favorite);
                            }

                        }

                        favRealm.commitTransaction();
                        favRealm.close();
                        // Rebinding every row also brings the swiped row back into view, because
                        // ItemTouchHelper leaves a swiped row translated off screen until the
                        // adapter reports a change.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // Paints behind the moving row: a colored band over the uncovered area with an icon in
            // it, then lets the base class draw the row on top.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {

                if (viewHolder instanceof NotesAdapter.NoteViewHolder) {

                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        View itemView = viewHolder.itemView;
                        float height = (float) itemView.getBottom() - itemView.getTop();
                        // The icon's size and inset are both a third of the row height. Example: a
                        // 150 px row gives iconSpace 50, so the icon is a 50×50 square starting 50
                        // px in from the edge and spanning top+50 to bottom−50.
                        float iconSpace = height / 3;


                        // A positive dX is a swipe to the right, the star action; its band color
                        // depends on the note type.
                        if (dX > 0) {//Swipe left to right

                            if (noteType.equals("1")) {
                                swipePaint.setColor(Color.parseColor("#48C9B0"));
                            } else {
                                swipePaint.setColor(Color.parseColor("#F5B7B1"));
                            }
                            RectF background = new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom());
                            c.drawRect(background, swipePaint);

                            Bitmap icon;

                            icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_starswipe);

                            RectF destFavImg = new RectF(
                                    itemView.getLeft() + iconSpace,
                                    itemView.getTop() + iconSpace,
                                    itemView.getLeft() + 2 * iconSpace,
                                    itemView.getBottom() - iconSpace);
                            c.drawBitmap(icon, null, destFavImg, swipePaint);
                        } else

                        {//If swipe right to left
                            swipePaint.setColor(Color.parseColor("#99A3A4"));
                            // dX is negative here, so right + dX is where the band starts. At dX
                            // −200 the band covers the last 200 px of the row.
                            RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                            c.drawRect(background, swipePaint);

                            Bitmap icon;


                            icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_icon_swipe);

                            RectF destFavImg = new RectF(
                                    itemView.getRight() - 2 * iconSpace,
                                    itemView.getTop() + iconSpace,
                                    itemView.getRight() - iconSpace,
                                    itemView.getBottom() - iconSpace);
                            c.drawBitmap(icon, null, destFavImg, swipePaint);

                        }

                    }
                    // The base class translates the row by dX after the background is painted, so
                    // the row covers the band's near side.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

                }
            }

        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Configures a reusable builder. Each left swipe calls show() on it, which creates a new
     * dialog from the same settings.
     */
    private void setupDeleteDialog() {
        deleteDialogBuilder = new AlertDialog.Builder(getContext());
        deleteDialogBuilder.setMessage("Are you sure you want to delete this?");
        deleteDialogBuilder.setCancelable(false);
        deleteDialogBuilder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The item is fetched before removeItem so the same object can then be
                        // removed from both full lists by equality.
                        NoteItem removedItem = adapter.items.get(deletePosition);
                        adapter.removeItem(deletePosition);
                        notesItems.remove(removedItem);
                        listItems.remove(removedItem);
                        dialog.dismiss();
                        moveToTrash();

                    }
                });
        deleteDialogBuilder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Rebinding the rows slides the swiped row back, and nothing is deleted.
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

    }

    /**
     * Moves the current user's note with id deleteNoteId out of RealmNote into RealmTrashArchive.
     * The free build stops there. Otherwise it also queues a pending sync row, saves a copy to the
     * Parse class ParseTrashArchive, deletes the first matching ParseNote row and marks the first
     * matching ImageHolder row. Once that last save succeeds, it clears the note's pending rows.
     */
    public void moveToTrash() {

        Realm realmMove = Realm.getDefaultInstance();
        if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
            RealmResults<RealmNote> toMoveObject = realmMove.where(RealmNote.class)
                    .equalTo("id", deleteNoteId)
                    .equalTo("userlogin", LoginActivity.userLogin)
                    .findAll();
            if (toMoveObject.size() > 0) {
                selectedNote = toMoveObject.get(0);
                // The archive object is built from the managed note's values before the note is
                // deleted, since a deleted Realm object can't be read. It stays an unmanaged copy
                // until copyToRealm stores it.
                RealmTrashArchive toTrashObject = new RealmTrashArchive(selectedNote.getId(), selectedNote.getTitle(), selectedNote.getDescription(), selectedNote.getDescriptionwithoutlink(), selectedNote.getFlag(), selectedNote.getType(),
                        selectedNote.getSavein(), selectedNote.getDate(), selectedNote.getUpdatedate(), selectedNote.getaDate(), selectedNote.getaTime(), "t", "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(), selectedNote.getAlarmid(), "", 0);
                // Deleting the note and storing its archive copy in one transaction means neither
                // change is committed without the other.
                realmMove.beginTransaction();
                toMoveObject.deleteAllFromRealm();
                realmMove.copyToRealm(toTrashObject);
                realmMove.commitTransaction();
            }
            realmMove.close();
        } else {
            RealmResults<RealmNote> toMoveObject = realmMove.where(RealmNote.class)
                    .equalTo("id", deleteNoteId)
                    .equalTo("userlogin", LoginActivity.userLogin)
                    .findAll();
            RealmResults<RealmPendingParse> parseMoveObject = realmMove.where(RealmPendingParse.class)
                    .equalTo("id", deleteNoteId)
                    .equalTo("userlogin", LoginActivity.userLogin)
                    .findAll();
            // Counts the sync rows already queued for this note.
            pendingParseCount = parseMoveObject.size();
            if (toMoveObject.size() > 0) {
                selectedNote = toMoveObject.get(0);
                RealmTrashArchive toTrashObject = new RealmTrashArchive(selectedNote.getId(), selectedNote.getTitle(), selectedNote.getDescription(), selectedNote.getDescriptionwithoutlink(), selectedNote.getFlag(), selectedNote.getType(),
                        selectedNote.getSavein(), selectedNote.getDate(), selectedNote.getUpdatedate(), selectedNote.getaDate(), selectedNote.getaTime(), "t", "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(), selectedNote.getAlarmid(), "", 0);
                // Earlier pending rows for this note are replaced by a single new one, in the same
                // transaction as the archive copy. With none, the new pending row is simply added.
                if (pendingParseCount > 0) {
                    RealmPendingParse deletePendingParsePickObject = new RealmPendingParse(selectedNote.getId(), "a", selectedNote.getTitle(), selectedNote.getDescription(), selectedNote.getDescriptionwithoutlink(), selectedNote.getFlag(), selectedNote.getType(),
                            selectedNote.getSavein(), selectedNote.getDate(), selectedNote.getUpdatedate(), selectedNote.getaDate(), selectedNote.getaTime(), "r", "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(), selectedNote.getAlarmid(), "t", 0);
                    realmMove.beginTransaction();
                    parseMoveObject.deleteAllFromRealm();
                    realmMove.copyToRealm(toTrashObject);
                    realmMove.copyToRealm(deletePendingParsePickObject);
                    realmMove.commitTransaction();
                } else {
                    RealmPendingParse deletePendingParsePickObject = new RealmPendingParse(selectedNote.getId(), "a", selectedNote.getTitle(), selectedNote.getDescription(), selectedNote.getDescriptionwithoutlink(), selectedNote.getFlag(), selectedNote.getType(),
                            selectedNote.getSavein(), selectedNote.getDate(), selectedNote.getUpdatedate(), selectedNote.getaDate(), selectedNote.getaTime(), "r", "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(), selectedNote.getAlarmid(), "t", 0);
                    realmMove.beginTransaction();
                    realmMove.copyToRealm(toTrashObject);
                    realmMove.copyToRealm(deletePendingParsePickObject);
                    realmMove.commitTransaction();
                }
                // The Parse copy is filled from selectedNote here, before the local note is
                // deleted at the end of this method.
                ParseObject parseObject = new ParseObject("ParseTrashArchive");
                parseObject.put("id", selectedNote.getId());
                parseObject.put("title", selectedNote.getTitle());
                parseObject.put("description", selectedNote.getDescription());
                parseObject.put("descriptionwithoutlink", selectedNote.getDescriptionwithoutlink());
                parseObject.put("flag", selectedNote.getFlag());
                parseObject.put("type", selectedNote.getType());
                parseObject.put("savein", selectedNote.getSavein());
                parseObject.put("date", selectedNote.getDate());
                parseObject.put("updatedate", selectedNote.getUpdatedate());
                parseObject.put("aDate", selectedNote.getaDate());
                parseObject.put("aTime", selectedNote.getaTime());
                parseObject.put("archortra", "t");
                parseObject.put("starred","");
                parseObject.put("userlogin", LoginActivity.userLogin);
                parseObject.put("reserveStr", "");
                parseObject.put("reserveInt", 0);
                // A failed background save is retried with saveEventually, which Parse keeps and
                // sends when it can reach the server.
                parseObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(com.parse.ParseException e) {
                        if (e == null) {
                            Log.d("save", "save Successful");
                        } else {
                            parseObject.saveEventually();
                        }
                    }
                });

                ParseQuery<ParseObject> query = ParseQuery.getQuery("ParseNote");
                // Only the first matching row is deleted or updated. A later swipe changes
                // deleteNoteId before the callbacks run, so they use this note's id.
                final Long trashedNoteId = deleteNoteId;
                query.whereEqualTo("ImageID", deleteNoteId);

                query.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> list, com.parse.ParseException e) {
                        // Nothing happens when the query fails or finds no row.
                        if (e == null && list.size() > 0) {

                            list.get(0).deleteInBackground(new DeleteCallback() {
                                @Override
                                public void done(com.parse.ParseException x) {
                                    if (x == null) {
                                        Log.d("Imageviewscrolltag", "Deleted");
                                    } else {
                                        list.get(0).deleteEventually();
                                    }
                                }
                            });
                        }
                    }
                });

                ParseQuery myparsequery = ParseQuery.getQuery("ImageHolder");
                myparsequery.whereEqualTo("ImageNo", deleteNoteId);

                myparsequery.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(final List<ParseObject> list, com.parse.ParseException e) {
                        if (e == null && list.size() > 0) {

                            list.get(0).put("trashorarchive", "t");
                            list.get(0).saveInBackground(new SaveCallback() {
                                @Override
                                public void done(com.parse.ParseException x) {
                                    if (x != null) {
                                        list.get(0).saveEventually();
                                    } else {
                                        if (x == null) {
                                            // A fresh Realm instance is opened here because this
                                            // callback runs later, when realmMove is already
                                            // closed. The pending rows are removed only after the
                                            // server copy is marked.
                                            Realm deletingParseRealm = Realm.getDefaultInstance();
                                            RealmResults<RealmPendingParse> deletingParsePendingTable = deletingParseRealm.where(RealmPendingParse.class)
                                                    .equalTo("userlogin", LoginActivity.userLogin)
                                                    .equalTo("id", trashedNoteId)
                                                    .findAll();
                                            deletingParseRealm.beginTransaction();
                                            deletingParsePendingTable.deleteAllFromRealm();
                                            deletingParseRealm.commitTransaction();
                                            deletingParseRealm.close();
                                        }

                                    }
                                }
                            });
                        }
                    }
                });
            }
            // Runs whether or not a note matched; on an empty result the delete changes nothing.
            realmMove.beginTransaction();
            toMoveObject.deleteAllFromRealm();
            realmMove.commitTransaction();
            realmMove.close();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notes_menu, menu);

        SearchView searchView = (SearchView) MenuItemCompat
                .getActionView(menu.findItem(R.id.action_search));
    }

    /**
     * Keeps the items whose title, when the "searchby" preference is "Title", or otherwise whose
     * content, contains the query, case-insensitively. Example: the query "Shop" becomes "shop"
     * and matches both "Shopping list" and "Workshop". An empty query keeps every item, since
     * every string contains "". Header rows are list entries too, so they go through the same
     * test. The result is a new list, and the source list is left as it was.
     */
    private List<NoteItem> filterNotes(List<NoteItem> items, String query) {
        SharedPreferences searchPreferences = StarterApplication.appContext.getSharedPreferences("SearchPreference", Context.MODE_PRIVATE);
        String sharedpreferenceSearchby = searchPreferences.getString("searchby", "null");
        query = query.toLowerCase();
        List<NoteItem> filteredNotes = new ArrayList<>();

        for (NoteItem note : items) {
            String searchField;

            if (sharedpreferenceSearchby.equals("Title")) {
                searchField = note.getTitle().toLowerCase();
            } else {
                searchField = note.getContent().toLowerCase();
            }

            if (searchField.contains(query)) {
                filteredNotes.add(note);
            }
        }

        return filteredNotes;
    }


    /**
     * Reads the "count" argument into noteType. A missing key gives getInt's default of 0, so
     * noteType becomes "0". The arguments bundle must be set, because it is read without a null
     * check.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle bPassed = getArguments();
        noteType = Integer.toString(bPassed.getInt("count"));
        return inflater.inflate(R.layout.content_recycler_notes, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Re-reads noteType from the arguments, since this can run before onCreateView has set it.
        // toolbar and recyclerView are null until onActivityCreated, hence the null checks.
        noteType = Integer.toString(this.getArguments().getInt("count"));
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(null);
            View guillotineMenuOne = LayoutInflater.from(getActivity()).inflate(R.layout.guillotinenew, null);
            MainActivity.setupGuillotineMenu(guillotineMenuOne,getActivity(),noteType);
            rootFrame.addView(guillotineMenuOne);
            new GuillotineAnimation.GuillotineBuilder(guillotineMenuOne, guillotineMenuOne.findViewById(R.id.gu_hamburger), contentHamburgerView)
                    .setStartDelay(250L)
                    .setActionBarViewForAnimation(toolbar)
                    .setClosedOnStart(true)
                    .build();
        }

        // The sort preference "UD" chooses the update date. Any other value, including the default
        // "null", chooses the creation date.
        Realm realm = Realm.getDefaultInstance();
        SharedPreferences sortsharedPreferences = StarterApplication.appContext.getSharedPreferences("SortPreference", Context.MODE_PRIVATE);
        String sharedpreferenceSortby = sortsharedPreferences.getString("sortby", "null");
        // Highlights this page's footer icon and points the shared add button at this page's type.
        // The footer views are static fields on NotesActivity and must already be set when the
        // page becomes visible.
        if (noteType.equals("1") && isVisibleToUser) {
            NotesActivity.footerIcon1.setImageResource(R.drawable.ic_notesgreen);
            NotesActivity.footerIcon2.setImageResource(R.drawable.ic_listblue);

            NotesActivity.footerIcon3.setImageResource(R.drawable.ic_camera1006blue);
            NotesActivity.footerIcon4.setImageResource(R.drawable.ic_paint_roller_blue);
            NotesActivity.addFooterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), ImageViewScroll.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            });
            RealmResults<RealmNote> realmMainNotesoutput = null;
            if (sharedpreferenceSortby.equals("UD")) {
                realmMainNotesoutput = realm.where(RealmNote.class)
                        .equalTo("type", "n")
                        .equalTo("userlogin", LoginActivity.userLogin)
                        .findAll()
                        .sort("updatedate", Sort.DESCENDING);

            } else {
                realmMainNotesoutput = realm.where(RealmNote.class)
                        .equalTo("type", "n")
                        .equalTo("userlogin", LoginActivity.userLogin)
                        .findAll()
                        .sort("date", Sort.DESCENDING);
            }
            notesItems.add(new NoteItem(" ", 0, " ", " ", " ", " "));
            notesItems.clear();
            for (RealmNote realmnoteForAdapter : realmMainNotesoutput) {
                long noteId = realmnoteForAdapter.getId();
                String noteTitle = realmnoteForAdapter.getTitle();
                String noteContent = realmnoteForAdapter.getDescription();


                // The same date field that ordered the query is formatted into the item, so the
                // headers follow the sort. With "UD", a note created in January and edited today
                // lands under "Today".
                long sortingDateforRealm;
                if (sharedpreferenceSortby.equals("UD")) {
                    sortingDateforRealm = realmnoteForAdapter.getUpdatedate();

                } else {
                    sortingDateforRealm = realmnoteForAdapter.getDate();

                }
                String noteContentwithoutlink = realmnoteForAdapter.getDescriptionwithoutlink();
                Calendar adapterCalendar = Calendar.getInstance();

                adapterCalendar.setTimeInMillis(sortingDateforRealm);

                // groupByDate cuts the day, month and year from fixed positions in this pattern,
                // so the two must stay in step.
                SimpleDateFormat adapterformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String mCreateNoteDate = adapterformat.format(adapterCalendar.getTime());
                NoteItem notecompareObjectforNotesItem = new NoteItem(mCreateNoteDate, noteId, noteTitle, noteContent, noteContentwithoutlink, realmnoteForAdapter.getStarred());
                notesItems.add(notecompareObjectforNotesItem);
            }
            // Replaces notesItems with a new list that has header rows mixed in; the search
            // listener below filters this new list.
            notesItems = groupByDate(notesItems);
            if (recyclerView != null) {
                // A new adapter and a new search listener are made on each pass, so the listener
                // filters the list that was just built.
                adapter = new NotesAdapter(notesItems, getActivity(), Integer.parseInt(noteType), 0);
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        List<NoteItem> filteredList = filterNotes(notesItems, newText);
                        adapter.setItems(filteredList);
                        return true;
                    }
                });
                recyclerView.setAdapter(adapter);
            }


        }
        if (noteType.equals("2") && isVisibleToUser) {
            NotesActivity.footerIcon1.setImageResource(R.drawable.ic_noteblack);
            NotesActivity.footerIcon2.setImageResource(R.drawable.ic_listgreen);
            NotesActivity.footerIcon3.setImageResource(R.drawable.ic_camera1006blue);
            NotesActivity.footerIcon4.setImageResource(R.drawable.ic_paint_roller_blue);
            NotesActivity.addFooterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getActivity() != null) {
                        String listtext = "Alex";
                        Intent listintent = new Intent(getActivity(), ImageViewScroll.class);
                        listintent.putExtra("List", listtext);
                        startActivity(listintent);
                        getActivity().finish();
                    }
                }
            });
            RealmResults<RealmNote> realmMainListoutput;
            listItems.add(new NoteItem(" ", 0, " ", " ", " ", " "));
            listItems.clear();
            if (sharedpreferenceSortby.equals("UD")) {
                realmMainListoutput = realm.where(RealmNote.class)
                        .equalTo("type", "l")
                        .equalTo("userlogin", LoginActivity.userLogin)
                        .findAll()
                        .sort("updatedate", Sort.DESCENDING);
            } else {
                realmMainListoutput = realm.where(RealmNote.class)
                        .equalTo("type", "l")
                        .equalTo("userlogin", LoginActivity.userLogin)
                        .findAll()
                        .sort("date", Sort.DESCENDING);
            }
            for (RealmNote realmnoteForAdapter : realmMainListoutput) {

                long noteId = realmnoteForAdapter.getId();
                String noteTitle = realmnoteForAdapter.getTitle();
                long sortingDateforRealm;
                if (sharedpreferenceSortby.equals("UD")) {
                    sortingDateforRealm = realmnoteForAdapter.getUpdatedate();
                } else {
                    sortingDateforRealm = realmnoteForAdapter.getDate();
                }
                String noteContent = realmnoteForAdapter.getDescription();
                Calendar adapterCalendar = Calendar.getInstance();
                String noteContentForOfflineSearch = realmnoteForAdapter.getDescriptionwithoutlink();
                adapterCalendar.setTimeInMillis(sortingDateforRealm);

                SimpleDateFormat adapterformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String mCreateNoteDate = adapterformat.format(adapterCalendar.getTime());
                NoteItem notecompareObjectforListsItem = new NoteItem(mCreateNoteDate, noteId, noteTitle, noteContent, noteContentForOfflineSearch, realmnoteForAdapter.getStarred());
                listItems.add(notecompareObjectforListsItem);
            }
            // Same grouping step for lists; the listener below filters this new listItems.
            listItems = groupByDate(listItems);
            if (recyclerView != null) {
                adapter = new NotesAdapter(listItems, getActivity(), Integer.parseInt(noteType), 0);
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        List<NoteItem> filteredList = filterNotes(listItems, newText);
                        adapter.setItems(filteredList);
                        return true;
                    }
                });
                recyclerView.setAdapter(adapter);
            }

        }
        // Closed only after every result has been copied into NoteItems, which don't depend on the
        // Realm.
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Walks a list already ordered by date and returns a new list in which notes are preceded,
     * where needed, by a header item whose text is "1 " plus a label. Items are compared by
     * calendar day. The first item of each new day gets a label, and a header is emitted only if
     * that label hasn't been used in this call. Example: today 15/03/2024 with notes dated 15/03,
     * 15/03, 12/03 and 10/03 gives [header "1 Today", note, note, header "1 Few Days ago", note,
     * note], six items.
     */
    public List<NoteItem> groupByDate(List<NoteItem> givenDateList) {


        List<NoteItem> dateArrayListOutput = new ArrayList<>();
        dateArrayListOutput.clear();
        int[] monthCount = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int[] yearCount = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        fewDaysCount = 0;
        weekCount = 0;
        twoWeeksCount = 0;
        threeWeeksCount = 0;

        for (int ia = 0; ia < givenDateList.size(); ia++) {

            String compareDate = givenDateList.get(ia).date;
            String compareDay = compareDate.substring(0, 2);
            String compareMonth = compareDate.substring(3, 5);
            String compareYear = compareDate.substring(6, 10);
            int dayDifference = Integer.parseInt(todayDay) - Integer.parseInt(compareDay); // e.g. a difference of 14 to 20 days counts as two weeks ago

            // Times within the same day never start a new group; only a change in day, month or
            // year does.
            if (ia != 0) {
                if (compareDay.equals(previousDay) && compareMonth.equals(previousMonth) && compareYear.equals(previousYear)) {
                    newGroup = false;
                } else {
                    newGroup = true;
                }
            }

            if (ia == 0 || newGroup) {


                int monthDifference = Integer.parseInt(todayMonth) - Integer.parseInt(compareMonth);
                int yearDifference = Integer.parseInt(todayYear) - Integer.parseInt(compareYear);

                if (compareYear.equals(todayYear)) {

                    // Within the current month, the label depends on the day difference alone: 0
                    // gives Today, 1 Yesterday, 2 Two Days ago, 3–7 Few Days ago, 8–13 A week ago
                    // and 21–31 Three weeks ago.
                    if (compareMonth.equals(todayMonth)) {

                        if (dayDifference == 0) {
                            groupLabel = "Today";
                        } else if (dayDifference == 1) {
                            groupLabel = "Yesterday";
                        } else if (dayDifference == 2) {
                            groupLabel = "Two Days ago";
                        } else if (dayDifference > 2 && dayDifference <= 7) {
                            groupLabel = "Few Days ago";
                            fewDaysCount++;
                        } else if (dayDifference > 7 && dayDifference <= 13) {
                            groupLabel = "A week ago";
                            weekCount++;
                        } else if (dayDifference > 13 && dayDifference <= 20) {
                            groupLabel = "Two weeks ago";
                            twoWeeksCount++;
                        } else if (dayDifference > 20 && dayDifference <= 31) {
                            groupLabel = "Three weeks ago";
                            threeWeeksCount++;
                        }
                    } else {
                        // An earlier month of this year is labelled with its name and counted in
                        // monthCount[month−1]. A month with a leading zero uses its second digit:
                        // "07" gives 7, index 6, "July". Months 10–12 parse both digits: "11"
                        // gives index 10, "November".
                        if (compareMonth.substring(0, 1).equals("0")) {
                            if (compareMonth.equals("01")) {
                                monthCount[0]++;
                            }
                            if (compareMonth.equals("02")) {
                                monthCount[1]++;
                            }
                            if (compareMonth.equals("03")) {
                                monthCount[2]++;
                            }
                            if (compareMonth.equals("04")) {
                                monthCount[3]++;
                            }
                            if (compareMonth.equals("05")) {
                                monthCount[4]++;
                            }
                            if (compareMonth.equals("06")) {
                                monthCount[5]++;
                            }
                            if (compareMonth.equals("07")) {
                                monthCount[6]++;
                            }
                            if (compareMonth.equals("08")) {
                                monthCount[7]++;
                            }
                            if (compareMonth.equals("09")) {
                                monthCount[8]++;
                            }
                            groupLabel = monthNames[Integer.parseInt(compareMonth.substring(1, 2)) - 1];
                        } else {
                            if (compareMonth.equals("10")) {
                                monthCount[9]++;
                            }
                            if (compareMonth.equals("11")) {
                                monthCount[10]++;
                            }
                            if (compareMonth.equals("12")) {
                                monthCount[11]++;
                            }
                            groupLabel = monthNames[Integer.parseInt(compareMonth.substring(0, 2)) - 1];
                        }
                    }
                } else {

                    // A different year is labelled with the year itself and counted in yearCount.
                    // Its slots hold 2016–2027 at indexes 0–11, then 2015 at 12 and 2014 at 13. A
                    // year outside that span gets no count, so every new day in it opens its own
                    // header.
                    if (compareYear.equals("2016")) {
                        yearCount[0]++;
                    } else if (compareYear.equals("2017")) {
                        yearCount[1]++;
                    } else if (compareYear.equals("2018")) {
                        yearCount[2]++;
                    } else if (compareYear.equals("2019")) {
                        yearCount[3]++;
                    } else if (compareYear.equals("2020")) {
                        yearCount[4]++;
                    } else if (compareYear.equals("2021")) {
                        yearCount[5]++;
                    } else if (compareYear.equals("2022")) {
                        yearCount[6]++;
                    } else if (compareYear.equals("2023")) {
                        yearCount[7]++;
                    } else if (compareYear.equals("2024")) {
                        yearCount[8]++;
                    } else if (compareYear.equals("2025")) {
                        yearCount[9]++;
                    } else if (compareYear.equals("2026")) {
                        yearCount[10]++;
                    } else if (compareYear.equals("2027")) {
                        yearCount[11]++;
                    } else if (compareYear.equals("2015")) {
                        yearCount[12]++;
                    } else if (compareYear.equals("2014")) {
                        yearCount[13]++;
                    }
                    groupLabel = compareYear;
                }

            }

            // Stored after the label step, so the next item compares against this one.
            previousDay = compareDay;
            previousMonth = compareMonth;
            previousYear = compareYear;

            // A new day first gets "1 <label>". If that bucket's counter is already above one,
            // another day earlier in this call carried the same label, so the marker is lowered to
            // "2" and no header is added. Labels without a counter (Today, Yesterday, Two Days
            // ago) always keep their header.
            if (ia == 0 || newGroup) {
                givenDateList.get(ia).setHeader("1 " + groupLabel);

                if (groupLabel.equals("Few Days ago")) {
                    if (fewDaysCount > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }

                } else if (groupLabel.equals("A week ago")) {
                    if (weekCount > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("Two weeks ago")) {
                    if (twoWeeksCount > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("Three weeks ago")) {
                    if (threeWeeksCount > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("January")) {
                    if (monthCount[0] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("February")) {
                    if (monthCount[1] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("March")) {
                    if (monthCount[2] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("April")) {
                    if (monthCount[3] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("May")) {
                    if (monthCount[4] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("June")) {
                    if (monthCount[5] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("July")) {
                    if (monthCount[6] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("August")) {
                    if (monthCount[7] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("September")) {
                    if (monthCount[8] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("October")) {
                    if (monthCount[9] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("November")) {
                    if (monthCount[10] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("December")) {
                    if (monthCount[11] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2016")) {
                    if (yearCount[0] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2017")) {
                    if (yearCount[1] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2018")) {
                    if (yearCount[2] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2019")) {
                    if (yearCount[3] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2020")) {
                    if (yearCount[4] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2021")) {
                    if (yearCount[5] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2022")) {
                    if (yearCount[6] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2023")) {
                    if (yearCount[7] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2024")) {
                    if (yearCount[8] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2025")) {
                    if (yearCount[9] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2026")) {
                    if (yearCount[10] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2027")) {
                    if (yearCount[11] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2015")) {
                    if (yearCount[12] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                } else if (groupLabel.equals("2014")) {
                    if (yearCount[13] > 1) {
                        givenDateList.get(ia).setHeader("2");
                    }
                }
                String firstValue = givenDateList.get(ia).getHeader();
                if (firstValue.substring(0, 1).equals("1")) {
                    // After a title sort, header items are left out, but the note still loses its
                    // "1" marker.
                    if (sortByTitle != 1) {
                        // The header item is a NoteItem with an empty date and id 0, carrying the
                        // "1 <label>" text as its fourth constructor argument.
                        NoteItem item = new NoteItem("", 0, " ", givenDateList.get(ia).getHeader(), " ", " ");
                        dateArrayListOutput.add(item);
                    }
                    givenDateList.get(ia).setHeader("2");
                    dateArrayListOutput.add(givenDateList.get(ia));
                } else {
                    dateArrayListOutput.add(givenDateList.get(ia));
                }
            } else {
                // Later items of the same day become plain rows.
                givenDateList.get(ia).setHeader("2");
                dateArrayListOutput.add(givenDateList.get(ia));
            }
        }
        return dateArrayListOutput;
    }

    /**
     * Re-queries Realm for the given type in the chosen order, rebuilds notesItems through
     * groupByDate and installs a new adapter with sortByTitle. The codes are "ea"/"ed" for date,
     * "ua"/"ud" for updatedate and "ta"/"td" for title, ascending or descending; any other code
     * falls back to date descending. Both types are written into notesItems, and the search
     * listener filters that same list.
     */
    public void sortNotes(String noteTypeString, String sortValue) {
        sortByTitle = 0;
        RealmResults<RealmNote> realmSortingoutput;
        String getcompareNoteType = "n";

        if (noteTypeString.equals("2")) {
            getcompareNoteType = "l";

        }
        Realm realm = Realm.getDefaultInstance();

        if (sortValue.equals("ea")) {
            realmSortingoutput = realm.where(RealmNote.class)
                    .equalTo("type", getcompareNoteType)
                    .equalTo("userlogin", LoginActivity.userLogin)
                    .findAll()
                    .sort("date", Sort.ASCENDING);
        } else if (sortValue.equals("ed")) {
            realmSortingoutput = realm.where(RealmNote.class)
                    .equalTo("type", getcompareNoteType)
                    .equalTo("userlogin", LoginActivity.userLogin)
                    .findAll()
                    .sort("date", Sort.DESCENDING);
        } else if (sortValue.equals("ua")) {
            realmSortingoutput = realm.where(RealmNote.class)
                    .equalTo("type", getcompareNoteType)
                    .equalTo("userlogin", LoginActivity.userLogin)
                    .findAll()
                    .sort("updatedate", Sort.ASCENDING);
        } else if (sortValue.equals("ud")) {
            realmSortingoutput = realm.where(RealmNote.class)
                    .equalTo("type", getcompareNoteType)
                    .equalTo("userlogin", LoginActivity.userLogin)
                    .findAll()
                    .sort("updatedate", Sort.DESCENDING);
        } else if (sortValue.equals("ta")) {
            // Title order breaks up the runs of dates, so sortByTitle makes groupByDate skip
            // header items.
            sortByTitle = 1;
            realmSortingoutput = realm.where(RealmNote.class)
                    .equalTo("type", getcompareNoteType)
                    .equalTo("userlogin", LoginActivity.userLogin)
                    .findAll()
                    .sort("title", Sort.ASCENDING);
        } else if (sortValue.equals("td")) {
            sortByTitle = 1;
            realmSortingoutput = realm.where(RealmNote.class)
                    .equalTo("type", getcompareNoteType)
                    .equalTo("userlogin", LoginActivity.userLogin)
                    .findAll()
                    .sort("title", Sort.DESCENDING);
        } else {
            realmSortingoutput = realm.where(RealmNote.class)
                    .equalTo("type", getcompareNoteType)
                    .equalTo("userlogin", LoginActivity.userLogin)
                    .findAll()
                    .sort("date", Sort.DESCENDING);
        }

        notesItems.add(new NoteItem(" ", 0, " ", " ", " ", " "));
        notesItems.clear();
        for (RealmNote realmnoteForAdapter : realmSortingoutput) {

            long noteId = realmnoteForAdapter.getId();
            String noteTitle = realmnoteForAdapter.getTitle();
            String noteContent = realmnoteForAdapter.getDescription();
            String noteContentForOfflineSearch = realmnoteForAdapter.getDescriptionwithoutlink();
            long sortingDateforRealm;
            // Only the update-date sorts format updatedate into the item; title and date sorts use
            // the creation date.
            if ((sortValue.charAt(0)) == 'u') {
                sortingDateforRealm = realmnoteForAdapter.getUpdatedate();

            } else {
                sortingDateforRealm = realmnoteForAdapter.getDate();

            }
            Calendar adapterCalendar = Calendar.getInstance();

            adapterCalendar.setTimeInMillis(sortingDateforRealm);

            SimpleDateFormat adapterformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String mCreateNoteDate = adapterformat.format(adapterCalendar.getTime());
            NoteItem notecompareObjectforNotesItem = new NoteItem(mCreateNoteDate, noteId, noteTitle, noteContent, noteContentForOfflineSearch, realmnoteForAdapter.getStarred());
            notesItems.add(notecompareObjectforNotesItem);

        }
        notesItems = groupByDate(notesItems);
        if (recyclerView != null) {
            adapter = new NotesAdapter(notesItems, getActivity(), Integer.parseInt(noteTypeString), sortByTitle);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    List<NoteItem> filteredList = filterNotes(notesItems, newText);
                    adapter.setItems(filteredList);
                    return true;
                }
            });
            recyclerView.setAdapter(adapter);
        }
        realm.close();
    }

    /**
     * 5000 × 1000L × 1000L is 5,000,000,000 ns. The L suffix makes the product a long, because it
     * exceeds int's maximum of 2,147,483,647. The loop polls System.nanoTime, which is monotonic,
     * until the deadline passes, keeping the calling thread busy for five seconds, and it always
     * returns true.
     */
    private boolean pauseFiveSeconds() {
        long nanosInFiveSeconds = 5000 * 1000L * 1000L;
        final long endTime = System.nanoTime() + nanosInFiveSeconds;
        while (System.nanoTime() < endTime) {

        }

        return true;
    }

    /**
     * Opens a note from local data only. A note whose flag contains "1" opens if at least one
     * RealmImage row exists for it; otherwise the dialog closes and a message points to the
     * offline settings. A note without "1" opens directly. Every path dismisses the dialog, and
     * every path that opens the note also finishes the hosting activity. The note must exist,
     * since findFirst's result is used without a null check.
     */
    public void openNote(long noteId, Dialog myDialog, View view) {
        Realm realm = Realm.getDefaultInstance();
        RealmNote clickNoteFlag = realm.where(RealmNote.class)
                .equalTo("id", noteId)
                .equalTo("userlogin", LoginActivity.userLogin)
                .findFirst();
        String flag = clickNoteFlag.getFlag();
        int indexOfcheckedBox = flag.indexOf("1");
        if (indexOfcheckedBox >= 0) {
            RealmResults<RealmImage> clickNoteImagecount = realm.where(RealmImage.class)
                    .equalTo("id", noteId)
                    .equalTo("userlogin", LoginActivity.userLogin)
                    .findAll();
            if (clickNoteImagecount.size() > 0) {
                myDialog.dismiss();
                String noteIdString = String.valueOf(noteId);
                Intent intent = new Intent(getActivity(), ImageViewScroll.class);
                intent.putExtra("id", noteIdString);
                startActivity(intent);
                getActivity().finish();
            } else {
                myDialog.dismiss();
                Toast.makeText(getActivity(), "Notes Not Available Offline. Please goto Settings > Offline Notes to fix this", Toast.LENGTH_LONG).show();
            }
        } else {
            myDialog.dismiss();
            String noteIdString = String.valueOf(noteId);
            Intent intent = new Intent(getActivity(), ImageViewScroll.class);
            intent.putExtra("id", noteIdString);
            startActivity(intent);
            getActivity().finish();
        }
        realm.close();
    }

    /**
     * Sends a real HTTP request to a public endpoint that answers 204 with an empty body, and
     * returns true only for that exact response. Any IOException, including a timeout after 1.5 s
     * to connect or 5 s to read, gives false. The call blocks, so it must run off the main thread,
     * as doInBackground does.
     */
    public static boolean hasInternetAccess() {
        try {
            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://clients3.google.com/generate_204")
                    .openConnection());
            urlc.setRequestProperty("User-Agent", "Android");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(1500);
            urlc.setReadTimeout(5000);
            urlc.connect();
            return (urlc.getResponseCode() == 204 &&
                    urlc.getContentLength() == 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Decides whether a note with no local images opens online or offline. A five-second timer and
     * a connectivity probe race each other, and handlerState records what happened first: "" means
     * neither has answered, "av" or "na" is the first answer. Whichever answers first opens the
     * note while the state is still "", and the other only resets it to "".
     */
    private class NoteOpenTask extends AsyncTask<Void, Void, String> {
        /**
         * Values captured at construction: noteId is used on the offline path, while the row view
         * supplies the id on the online path.
         */
        Context context;
        ProgressDialog dialog;
        long noteId;
        View view;

        public NoteOpenTask(Context context, ProgressDialog dialog, long noteId, View view) {
            this.context = context;
            this.dialog = dialog;
            this.noteId = noteId;
            this.view = view;

        }


        /**
         * Starts the five-second timer thread, then blocks on the probe. Both run off the main
         * thread because doInBackground calls this method. Returns "av" when the probe succeeds
         * and "na" otherwise.
         */
        protected String checkConnectivity(Void... params) {

            // after five seconds the handler opens the note offline unless the check has answered first
            new Thread(new Runnable() {
                public void run() {
                    pauseFiveSeconds();
                    handler.sendEmptyMessage(0);
                }
            }).start();
            boolean internetAccess = hasInternetAccess();
            if (internetAccess) {
                return "av";
            } else return "na";
        }

        /**
         * Runs on the main thread through onPostExecute. Example: the probe returns "av" after 2 s
         * while the state is "", so the state becomes "av" and the note opens online; at 5 s the
         * handler sees "av" and clears it. If the probe takes 7 s instead, the handler has already
         * opened the note offline at 5 s and set "na", so this call only clears it.
         */
        protected void handleResult(String result) {
            if (handlerState.equals("")) {
                handlerState = result;

                if (result.equals("na")) {
                    openNote(noteId, dialog, view);
                } else {

                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), ImageViewScroll.class);
                    // The online path takes the id from the row view's tag rather than from
                    // noteId; both were read from the same tag when the row was clicked.
                    intent.putExtra("id", ((TextView) view.findViewById(R.id.textView1)).getTag().toString());
                    startActivity(intent);
                    getActivity().finish();

                }


            } else {
                handlerState = "";
            }
        }

        @Override
        protected String doInBackground(Void[] params) {
            return checkConnectivity(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs the
     * fragment. When that is the main thread, its messages and onPostExecute both run there, and
     * handlerState is read and written on that one thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A state of "" means the probe has not answered within five seconds, so the note is
            // opened offline and "na" is recorded for the task to see. Any other state, "av" or
            // "na", was already acted on by the task, and clearing it leaves the state ready for
            // the next open.
            if (handlerState.equals("")) {
                handlerState = "na";
                // Uses the opening* fields set by the click, since the empty message carries no
                // note.
                openNote(openingNoteId, openingDialog, openingView);
            } else {
                handlerState = "";
            }
        }
    };

}
