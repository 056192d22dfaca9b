/*
 * Shows a list of notes and, when a row is tapped, animates an overlay of that row into a detail
 * screen where the title and description can be edited, saved or discarded. A tap stores the
 * note's id and row map, and populateEditor fills the two text fields and splits the stored
 * description. The save handler reuses those parts to rebuild the stored description, write it to
 * the local Realm note and, outside the FREE variant, queue it and push it to Parse. Opening runs
 * an overlay reveal and slide plus toolbar and details slides; closing runs one staggered
 * slide-out set and re-enables the list. The two text watchers set a changed flag, which decides
 * whether the back button asks before discarding.
 */
package com.obdero.manojprabahar.mangata;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.manojprabahar.mangata.free.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.SaveCallback;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply only the row adapter through createAdapter and may override the timing
 * getters. All open, edit, save and close logic lives here and needs onActivityCreated to have
 * found the views first.
 */
public abstract class NoteDetailFragment extends Fragment {
    Bitmap avatarBitmap;
    /**
     * Id of the note opened last, read from the tapped row's tag. It is static, so every instance
     * shares it, and it is the id the save handler looks up in Realm and Parse.
     */
    private static long selectedNoteId;
    private Animation buttonScaleAnimation;
    private AnimatorSet openAnimatorSet;
    private AnimatorSet closeAnimatorSet;
    static int screenWidth;
    private long updatedTime;
    /**
     * Row map of the opened note; the save handler writes the new name and full description back
     * into it so the list can show them without reloading.
     */
    private Map<String, Object> selectedNote;
    static int imageHeight;
    protected ListView listView;
    protected RelativeLayout toolbar;
    protected RelativeLayout profileToolbar;
    protected LinearLayout profileDetails;
    protected View profileButton;
    static Context appContext;
    static android.support.v4.app.FragmentActivity hostActivity;
    private LinearLayout footer;
    /**
     * Button x position captured after the first layout; the open and close animations both place
     * the button relative to it.
     */
    private float profileButtonX;
    protected com.raltaria.adapter.translate.TranslationAnimationAdapter notesAdapter;
    private View revealView;
    public static ShapeDrawable overlayBackground;
    static NotesActivity notesActivity;
    ImageView logoImage;
    /**
     * Where the transition stands: Opening on tap, Opened when the toolbar slide ends, Closing
     * when closeDetails starts and Closed when the close set ends.
     */
    private com.cloud.storage.TransitionState state = com.cloud.storage.TransitionState.Closed;
    protected EditText titleEditText, descriptionEditText;
    protected RelativeLayout wrapper;
    String shortDescription = "";
    String fullDescription;
    String flag;
    /**
     * Stored description of the opened note, split on the separator string by populateEditor. The
     * save handler picks how to rebuild the description from its length, so it must be set before
     * a save runs.
     */
    String[] descriptionParts;
    /**
     * Set by either text watcher on any edit and cleared by a save or a confirmed discard; while
     * it is true, the back button asks before leaving.
     */
    private boolean changed = false;
    private TextWatcher titleWatcher;
    private com.raltaria.adapter.AnimationManager animationManager;
    private TextWatcher descriptionWatcher;
    /**
     * Text the editor held when the note opened, which the discard path puts back; an empty value
     * means nothing is restored.
     */
    private String originalTitle = "";
    private String originalDescription = "";

    /**
     * Timing hooks in milliseconds that subclasses may override; the reveal radius further down is
     * in dp and goes through dpToPx.
     */
    protected int getRevealDuration() {
        return 1000;
    }

    protected int getSlideDuration() {
        return 500;
    }

    protected int getOpenDuration() {
        return 500;
    }

    protected int getStaggerDelay() {
        return 80;
    }

    protected int getCloseDuration() {
        return 500;
    }

    protected int getButtonAnimDuration() {
        return 300;
    }

    protected int getRevealRadiusDp() {
        return 50;
    }


    /**
     * Builds the row adapter; setupList wraps it in the translation adapter, which also supplies
     * the animation manager.
     */
    protected abstract BaseAdapter createAdapter();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Footer and logo come from the host activity's layout, the rest from this fragment's own
        // view, so both must be inflated by now. The cast requires the host to be a NotesActivity.
        footer = (LinearLayout) getActivity().findViewById(R.id.footer);
        notesActivity = (NotesActivity) getActivity();
        appContext = getActivity().getApplicationContext();
        hostActivity = getActivity();

        logoImage= (ImageView)getActivity().findViewById(R.id.logo);

        wrapper = (RelativeLayout) getView().findViewById(R.id.wrapper);
        listView = (ListView) getView().findViewById(R.id.list_view);
        toolbar = (RelativeLayout) getView().findViewById(R.id.toolbar_prof);
        profileToolbar = (RelativeLayout) getView().findViewById(R.id.toolbar_profile);
        profileDetails = (LinearLayout) getView().findViewById(R.id.wrapper_profile_details);
        titleEditText = (EditText) getView().findViewById(R.id.text_view_profile_name);
        titleEditText.setHint("Add Title");

        descriptionEditText = (EditText) getView().findViewById(R.id.text_view_profile_description);

        // Both watchers only raise changed. populateEditor attaches them after setting the text,
        // so loading a note does not count as an edit.
        titleWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changed = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        descriptionWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changed = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        profileButton = getView().findViewById(R.id.button_profile);

        // getX is read in a posted runnable so that it runs after layout, when the button has its
        // laid-out position.
        profileButton.post(new Runnable() {
            @Override
            public void run() {
                profileButtonX = profileButton.getX();
            }
        });

        // Back button: when changed is set it asks for confirmation before discarding the edits;
        // otherwise it closes straight away.
        getView().findViewById(R.id.toolbar_profile_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortDescription = "";
                if (changed) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Exit");
                    builder.setIcon(R.drawable.ic_warning);
                    builder.setMessage("Do you wanna exit without saving changes?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            footer.setVisibility(LinearLayout.VISIBLE);
                            // Puts back the text the note opened with. Empty originals are
                            // skipped, so a field whose original was empty keeps what was typed.
                            if (!originalTitle.equals("")) {
                                titleEditText.setText(originalTitle);
                                originalTitle = "";
                            }
                            if (!originalDescription.equals("")) {
                                descriptionEditText.setText(originalDescription);
                                originalDescription = "";
                            }
                            changed = false;
                            closeDetails();
                        }

                    });

                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
                    builder.show();

                } else {
                    footer.setVisibility(LinearLayout.VISIBLE);
                    closeDetails();
                }
                // show returns without waiting for an answer, so these removals run as soon as the
                // dialog appears. The watchers are therefore detached on both branches, and the
                // YES path's setText calls do not raise changed again.
                titleEditText.removeTextChangedListener(titleWatcher);
                descriptionEditText.removeTextChangedListener(descriptionWatcher);
            }
            });

        // Save button: requires a title with at least one non-space character, then writes the
        // edited note locally and, outside the FREE variant, to Parse, and then closes.
        getView().findViewById(R.id.euclid_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are looked up again by id; these are the same views held in titleEditText
                // and descriptionEditText.
                final String cDescription = ((EditText) getView().findViewById(R.id.text_view_profile_description)).getText().toString();
                final String cTitle = ((EditText) getView().findViewById(R.id.text_view_profile_name)).getText().toString();
                // A title of only whitespace, such as three spaces, trims to length 0 and leads to
                // the Title Missing dialog.
                if(cTitle.trim().length()!=0 && !cTitle.equals(" "))
                {
                    // The originals, changed and the watchers are cleared only for a save. A failed
                    // title check keeps them, so back still asks and can restore the note's text.
                    shortDescription = "";
                    originalDescription = "";
                    originalTitle = "";
                    changed = false;
                    // Outside the FREE variant this first records the current device. If the
                    // session query succeeds and the device number is non-zero, the single
                    // currentdevice row gets that number when it differs and is saved, with
                    // saveEventually used if the immediate save fails. Nothing is written when
                    // there are zero rows or several.
                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        ParseSession.getQuery().findInBackground(new FindCallback<ParseSession>() {
                            public void done(List<ParseSession> sesions, ParseException e) {
                                if (e == null) {
                                    final int deviceflag = LoginActivity.getDeviceNumber();
                                    if (deviceflag != 0) {
                                        ParseQuery query = ParseQuery.getQuery("currentdevice");
                                        query.findInBackground(new FindCallback<ParseObject>() {
                                            public void done(final List<ParseObject> devices, ParseException e) {
                                                if (e == null && devices.size() == 1) {
                                                    if (devices.get(0).getInt("currentdevice") != deviceflag) {
                                                        devices.get(0).put("currentdevice", LoginActivity.getDeviceNumber());
                                                    }
                                                    devices.get(0).saveInBackground(new SaveCallback() {
                                                        @Override
                                                        public void done(ParseException e) {
                                                            if (e != null) {
                                                                devices.get(0).saveEventually();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                    // Finds the note by the logged-in user and the id stored on tap. The note must
                    // exist locally, because its fields are read straight from the result.
                    Realm realm = Realm.getDefaultInstance();
                    RealmNote selectedRealmNote = realm.where(RealmNote.class)
                            .equalTo("userlogin", LoginActivity.userLogin)
                            .equalTo("id", selectedNoteId)
                            .findFirst();
                    fullDescription = selectedRealmNote.getDescription();
                    flag = selectedRealmNote.getFlag();
                    // One part means the stored text had no separator. The description is then
                    // taken from Realm and the new text is put in front: stored photo.jpg plus
                    // typed hi gives hi, the separator, then photo.jpg, and flag gets a leading 0.
                    // Empty or single-space input leaves both unchanged.
                    if (descriptionParts.length == 1) {
                        if(!cDescription.equals("") && !cDescription.equals(" ")) {
                            fullDescription = cDescription + "y2t4qm5az6d7q" + fullDescription;
                            flag = "0" + flag;
                        }
                        else
                            fullDescription = ""+fullDescription;
                    } else {
                        // Two or more parts: split drops trailing empty strings, so text,
                        // separator, photo.jpg, separator split into text and photo.jpg. Typing
                        // new gives new, separator, photo.jpg, separator, and flag is kept.
                        // Clearing the text gives photo.jpg plus separator and sets flag to 1.
                        if(!cDescription.equals("") && !cDescription.equals(" "))
                            fullDescription = cDescription + "y2t4qm5az6d7q" + descriptionParts[1]+"y2t4qm5az6d7q";
                        else {
                            fullDescription = descriptionParts[1]+"y2t4qm5az6d7q";
                            flag = "1";
                        }
                    }
                    // One timestamp serves the pending record, the Realm note and the Parse note,
                    // so all three carry the same update time.
                    Calendar c = Calendar.getInstance();
                    updatedTime = c.getTimeInMillis();
                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Queues the change as a pending Parse record. Any existing pending rows
                        // for this note and user are deleted in the same transaction, so only one
                        // stays queued; both branches build the replacement from identical
                        // arguments.
                        RealmResults<RealmPendingParse> pendingParseNote = realm.where(RealmPendingParse.class)
                                .equalTo("id", selectedNoteId)
                                .equalTo("userlogin", LoginActivity.userLogin)
                                .findAll();
                        if (pendingParseNote.size() > 0) {
                            RealmPendingParse realmPendingParse = new RealmPendingParse(selectedRealmNote.getId(), "u", cTitle, fullDescription, cTitle + " " + cDescription, flag, selectedRealmNote.getType(), selectedRealmNote.getSavein(), selectedRealmNote.getDate(), updatedTime, " ", " ", "n", "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(), selectedRealmNote.getAlarmid(), "d", 0);
                            realm.beginTransaction();
                            pendingParseNote.deleteAllFromRealm();
                            realm.copyToRealm(realmPendingParse);
                            realm.commitTransaction();
                        }
                        else {
                            RealmPendingParse realmPendingParse = new RealmPendingParse(selectedRealmNote.getId(), "u", cTitle, fullDescription, cTitle + " " + cDescription, flag, selectedRealmNote.getType(), selectedRealmNote.getSavein(), selectedRealmNote.getDate(), updatedTime, " ", " ", "n", "", LoginActivity.userLogin, LoginActivity.getDeviceNumber(), selectedRealmNote.getAlarmid(), "d", 0);
                            realm.beginTransaction();
                            realm.copyToRealm(realmPendingParse);
                            realm.commitTransaction();
                        }
                    }
                    // The local note is updated in one transaction, and the Realm instance is
                    // closed right after; selectedRealmNote is not read again past this point.
                    realm.beginTransaction();
                    selectedRealmNote.setDescription(fullDescription);
                    selectedRealmNote.setDescriptionwithoutlink(cTitle + " " + cDescription);
                    selectedRealmNote.setFlag(flag);
                    selectedRealmNote.setUpdatedate(updatedTime);
                    selectedRealmNote.setTitle(cTitle);
                    realm.commitTransaction();
                    realm.close();
                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Pushes the same fields to the Parse note whose ImageID matches. Only the
                        // first match is updated, and saveEventually is the fallback when the
                        // immediate save fails.
                        ParseQuery<ParseObject> query1 = ParseQuery.getQuery("ParseNote");
                        query1.whereEqualTo("ImageID", selectedNoteId);
                        // A later save changes the fields before this callback runs, so it takes
                        // this save's values as captured finals, as it does cTitle and cDescription.
                        final String savedDescription = fullDescription, savedFlag = flag;
                        final long savedTime = updatedTime;
                        query1.findInBackground(new FindCallback<ParseObject>() {
                            public void done(final List<ParseObject> parseNotes, ParseException e) {
                                if (e == null && parseNotes.size() > 0) {
                                    parseNotes.get(0).put("description", savedDescription);
                                    parseNotes.get(0).put("descriptionwithoutlink", cTitle + " " + cDescription);
                                    parseNotes.get(0).put("flag", savedFlag);
                                    parseNotes.get(0).put("updatedate", savedTime);
                                    parseNotes.get(0).put("title", cTitle);
                                    parseNotes.get(0).saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e != null) {
                                                parseNotes.get(0).saveEventually();

                                            }
                                        }
                                    });
                                }
                            }

                        });
                    }
                    // Updates the in-memory row so the list redraws with the new name and full
                    // description.
                    selectedNote.put("description_full", fullDescription);
                    selectedNote.put("name", cTitle);
                    notesAdapter.notifyDataSetChanged();
                    notesAdapter.notifyDataSetInvalidated();
                    // The footer hidden on tap is shown again just before the close animation
                    // starts.
                    footer.setVisibility(LinearLayout.VISIBLE);
                    closeDetails();
                    titleEditText.removeTextChangedListener(titleWatcher);
                    descriptionEditText.removeTextChangedListener(descriptionWatcher);
                }
                else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Title Missing");
                    builder.setIcon(R.drawable.ic_warning);
                    builder.setMessage("Please add a title before you save!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }

                    });
                    builder.show();
                }
            }
            });


        // Screen width and image height must be known before createOverlayBackground, which uses
        // both, and before any row opens, because openItem divides by screenWidth.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        imageHeight = getResources().getDimensionPixelSize(R.dimen.height_profile_image);
        overlayBackground = createOverlayBackground();
        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_euclid, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupList() {
        // Wraps the raw adapter so the list gets translation animations. The manager gets the
        // close duration and stays disabled except while the close set runs.
        notesAdapter = new com.raltaria.adapter.translate.TranslationAnimationAdapter(createAdapter());
        notesAdapter.setAbsListView(listView);
        animationManager = notesAdapter.getManager();
        if (animationManager != null) {
            animationManager.setAnimationDuration(getCloseDuration());
            animationManager.disable();
        }

        // Builds the empty-list message. The span at offsets 33 to 34 replaces the lone b in the
        // text with the add icon, so moving that letter means changing both offsets.
        TextView emptyText = new TextView(getContext());
        ImageSpan span=new ImageSpan(getActivity(), R.drawable.ic_add);
        emptyText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setTextSize(20);
        emptyText.setPadding(10,10,10,10);
        emptyText.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        SpannableString spannableString=new SpannableString ("No Notes Available. Please click b below to add notes...");
        spannableString.setSpan(span, 33, 34, 0);
        emptyText.setText (spannableString);
        ((ViewGroup)listView.getParent()).addView(emptyText);
        listView.setEmptyView(emptyText);
        listView.setAdapter(notesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the row's avatar bitmap for the overlay, which requires the drawable to be
                // a BitmapDrawable. When the row has no image yet, a toast is shown and
                // avatarBitmap keeps whatever it held before.
                ImageView holderView=(ImageView) view.findViewById(R.id.image_view_avatar);
                if(holderView.getDrawable()!=null) {
                    Drawable drawable = holderView.getDrawable();
                    avatarBitmap = ((BitmapDrawable) drawable).getBitmap();
                }
                else{
                    Toast.makeText(getActivity(),"Image Loading from Google Drive",Toast.LENGTH_LONG).show();
                }
                state = com.cloud.storage.TransitionState.Opening;
                TextView textView=(TextView) view.findViewById(R.id.text_view_name);
                // The note id comes from the Long tag on the row's name view, so the row adapter
                // must set that tag.
                selectedNoteId=(Long) textView.getTag();
                selectedNote = (Map<String, Object>) parent.getItemAtPosition(position);
                footer.setVisibility(LinearLayout.GONE);
                openItem((Map<String, Object>) parent.getItemAtPosition(position), view);
            }
        });

    }

    /**
     * Disables the list so no second row can open mid-transition; the close set's end re-enables
     * it.
     */
    private void openItem(Map<String, Object> item, View view) {
        listView.setEnabled(false);

        // Slide time scales with the row's distance from the top. For example, a top of 540 px on
        // a 1080 px wide screen gives 500 * 540 / 1080 = 250 ms. Multiplying before dividing stops
        // integer division from rounding small ratios to 0. The same value also delays the toolbar
        // and details slides.
        int slideDuration = getSlideDuration() * Math.abs(view.getTop()) / screenWidth;
        showOverlay(item, view);
        startOverlayAnimation(slideDuration);
        startOpenAnimations(slideDuration);
    }

    private void showOverlay(Map<String, Object> item, View view) {
        // The overlay view is inflated once and reused; on later opens it is removed first so that
        // addView below does not add it twice.
        if (revealView == null) {
            revealView = getActivity().getLayoutInflater().inflate(R.layout.overlay_list_item, wrapper, false);
        } else {
            wrapper.removeView(revealView);
        }
        revealView.findViewById(R.id.view_avatar_overlay).setBackground(overlayBackground);
        String description=(String) item.get("description_full");
        // Split on the same separator as populateEditor; a trailing separator leaves no empty last
        // part.
        String[] overlayParts=description.split("y2t4qm5az6d7q");
        // Image name picked from the stored description; it is not used further
        String imageName;
        if(overlayParts.length==1){
            int partLength=overlayParts[0].length();
            if(partLength>=4 && (overlayParts[0].substring(partLength-4,partLength).equals(".jpg")||overlayParts[0].substring(partLength-4,partLength).equals(".png")))
                imageName=overlayParts[0];
        }
        else
            imageName=overlayParts[1];

        // The first two characters of savein pick the logo: db, gd, or anything else for the
        // device logo, so the tag needs at least two characters. The avatar is set the same way in
        // all three cases.
        String saveintag=(String) item.get("savein");
        String savein=saveintag.substring(0,2);
        ImageView revealAvatar = (ImageView) revealView.findViewById(R.id.image_view_reveal_avatar);

        TextView revealName = (TextView)revealView.findViewById(R.id.text_view_name);
        revealName.setText((String) item.get("name"));
        TextView revealDescription = (TextView) revealView.findViewById(R.id.text_view_description);
        revealDescription.setText((String) item.get("description_short"));
        revealDescription.setTypeface(StarterApplication.boldFont);
        revealDescription.setTextSize(22);
        // Fills the editor fields and attaches the watchers before the overlay is added.
        populateEditor(item);
        if(savein.equals("db")){
            logoImage.setImageResource(R.drawable.ic_dropboxforlogo);
            revealAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            revealAvatar.setImageBitmap(avatarBitmap);
        }
        else if(savein.equals("gd")){
            revealAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            revealAvatar.setImageBitmap(avatarBitmap);
            logoImage.setImageResource(R.drawable.ic_gdriveforlogo);
        }
        else{
            revealAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            revealAvatar.setImageBitmap(avatarBitmap);
            logoImage.setImageResource(R.drawable.ic_deviceforlogo);

        }


        // Places the overlay over the tapped row: the top margin is the row's top plus the toolbar
        // height, and the negative bottom margin lets it run past the list's bottom edge without
        // being squeezed.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = view.getTop() + toolbar.getHeight();
        layoutParams.bottomMargin = -(view.getBottom() - listView.getHeight());
        wrapper.addView(revealView, layoutParams);
        // Keeps the toolbar drawn above the newly added overlay.
        toolbar.bringToFront();
    }

    /**
     * Sets the title and description fields from the row map and records the originals that the
     * discard path restores. If the separator is present, the first part is the user text. A
     * single part ending in .jpg or .png makes shortDescription one space, so the field shows the
     * hint. Any other single part leaves shortDescription as it was; back and save reset it to
     * empty.
     */
    private void populateEditor(Map<String, Object> item){
        titleEditText.setText((String)item.get("name"));
        originalTitle = (String)item.get("name");
        titleEditText.addTextChangedListener(titleWatcher);

        descriptionParts=((String) item.get("description_full")).split("y2t4qm5az6d7q");
        if(descriptionParts.length==1) {
            Log.d("Notelog--->",descriptionParts[0]);
            int partLength=descriptionParts[0].length();
            if(partLength>=4 && (descriptionParts[0].substring(partLength-4,partLength).equals(".jpg")||descriptionParts[0].substring(partLength-4,partLength).equals(".png")))
                shortDescription=" ";
        }
        else
            shortDescription=descriptionParts[0];

        originalDescription = shortDescription;
        if(shortDescription.equals("") || shortDescription.equals(" ")){
            descriptionEditText.setHint("Add Description");
            descriptionEditText.setHintTextColor(Color.parseColor("#B2BABB"));
            descriptionEditText.setText("");
        }
        else{
            descriptionEditText.setText(shortDescription);
        }
        descriptionEditText.addTextChangedListener(descriptionWatcher);
    }

    private void startOverlayAnimation(final int slideDuration) {
        // Posted so revealView is laid out first: the reveal radius uses its width and height, and
        // the slide starts from its top.
        revealView.post(new Runnable() {
            @Override
            public void run() {
                createRevealAnimator().start();
                createMoveAnimator(slideDuration).start();
            }
        });
    }

    private Animator createRevealAnimator() {
        final LinearLayout revealDetails = (LinearLayout) revealView.findViewById(R.id.wrapper_list_item_reveal);
        // Starts from a circle of twice the reveal radius in dp; 100 dp at density 2 is 200 px.
        // The circle is centred mid-screen at half the image height and grows to the overlay's
        // larger side, so the whole view gets covered.
        int finalRadius = Math.max(revealView.getWidth(), revealView.getHeight());
        Animator revealAnimator = android.view.ViewAnimationUtils.createCircularReveal(revealDetails, screenWidth / 2, imageHeight / 2, dpToPx(getRevealRadiusDp() * 2), finalRadius);
        revealAnimator.setDuration(getRevealDuration());
        revealAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The overlay is shown and moved back to x 0 only when the reveal starts, undoing
                // the previous close's slide to the right.
                revealDetails.setVisibility(View.VISIBLE);
                revealView.setX(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return revealAnimator;
    }

    private Animator createMoveAnimator(int slideDuration) {
        // Slides the overlay from its laid-out top to the bottom of the detail toolbar, over the
        // open duration plus the row-dependent slide time.
        Animator slideUpAnimator = ObjectAnimator.ofFloat(revealView, View.Y, revealView.getTop(), profileToolbar.getBottom());
        slideUpAnimator.setDuration(getOpenDuration() + slideDuration);
        slideUpAnimator.setInterpolator(new DecelerateInterpolator());
        return slideUpAnimator;
    }

    private void startOpenAnimations(int slideDuration) {
        initButtonAnimation();

        buildOpenAnimatorSet(slideDuration).start();
    }

    private AnimatorSet buildOpenAnimatorSet(int slideDuration) {
        // Built once and reused; only the start delay, which depends on the tapped row, and the
        // interpolator are set again on each open.
        if (openAnimatorSet == null) {
            List<Animator> animators = new ArrayList<>();
            animators.add(createToolbarSlideAnimator());
            animators.add(createDetailsSlideAnimator());
            openAnimatorSet = new AnimatorSet();
            openAnimatorSet.playTogether(animators);
            openAnimatorSet.setDuration(getOpenDuration());
        }
        openAnimatorSet.setStartDelay(slideDuration);
        openAnimatorSet.setInterpolator(new DecelerateInterpolator());
        return openAnimatorSet;
    }

    private void initButtonAnimation() {
        // Loaded once. Its listener makes the button visible as the scale-in starts, since the
        // close set left it invisible.
        if (buttonScaleAnimation == null) {
            buttonScaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.profile_button_scale);
            buttonScaleAnimation.setDuration(getButtonAnimDuration());
            buttonScaleAnimation.setInterpolator(new AccelerateInterpolator());
            buttonScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    profileButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private Animator createToolbarSlideAnimator() {
        // Drops the detail toolbar in from one toolbar height above the top.
        Animator slideToolbarAnimator = ObjectAnimator.ofFloat(profileToolbar, View.Y, -profileToolbar.getHeight(), 0);
        slideToolbarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Resets x on the toolbar, details and button because the close set slides them
                // off to the right; the button returns to the x captured after layout.
                profileToolbar.setX(0);
                profileToolbar.bringToFront();
                profileToolbar.setVisibility(View.VISIBLE);
                profileDetails.setX(0);
                profileDetails.bringToFront();
                profileDetails.setVisibility((View.VISIBLE));
                profileButton.setX(profileButtonX);
                profileButton.bringToFront();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The button's scale-in is chained to the end of the toolbar slide instead of
                // being part of the set.
                profileButton.startAnimation(buttonScaleAnimation);
                state = com.cloud.storage.TransitionState.Opened;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        return slideToolbarAnimator;
    }

    private Animator createDetailsSlideAnimator() {
        // Slides the details panel up from the bottom of the screen to just below the picture and
        // toolbar.
        Animator slideDetailsAnimator = ObjectAnimator.ofFloat(profileDetails, View.Y, getResources().getDisplayMetrics().heightPixels, getResources().getDimensionPixelSize(R.dimen.height_profile_picture_with_toolbar));
        return slideDetailsAnimator;
    }

    private void closeDetails() {
        // Back and save both close through here, and every close reuses the set built on the first
        // one.
        state = com.cloud.storage.TransitionState.Closing;
        buildCloseAnimatorSet().start();
    }

    private AnimatorSet buildCloseAnimatorSet() {
        if (closeAnimatorSet == null) {
            // Widths are read when the set is first built, so later closes reuse those distances.
            // All four views slide right: the toolbar at once, the overlay after one stagger delay
            // (80 ms by default), and the button and details after two (160 ms).
            Animator slideToolbarAnimator = ObjectAnimator.ofFloat(profileToolbar, View.X, 0, profileToolbar.getWidth());
            Animator slideDetailsAnimator = ObjectAnimator.ofFloat(revealView, View.X, 0, revealView.getWidth());
            slideDetailsAnimator.setStartDelay(getStaggerDelay());
            Animator slideProfileButtonAnimator = ObjectAnimator.ofFloat(profileButton, View.X, profileButtonX, revealView.getWidth() + profileButtonX);
            slideProfileButtonAnimator.setStartDelay(getStaggerDelay() * 2);
            Animator slideProfileDetailsAnimator = ObjectAnimator.ofFloat(profileDetails, View.X, 0, profileToolbar.getWidth());
            slideProfileDetailsAnimator.setStartDelay(getStaggerDelay() * 2);
            List<Animator> animators = new ArrayList<>();
            animators.add(slideToolbarAnimator);
            animators.add(slideDetailsAnimator);
            animators.add(slideProfileButtonAnimator);
            animators.add(slideProfileDetailsAnimator);
            closeAnimatorSet = new AnimatorSet();
            closeAnimatorSet.playTogether(animators);
            closeAnimatorSet.setDuration(getCloseDuration());
            closeAnimatorSet.setInterpolator(new AccelerateInterpolator());
            closeAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The manager is reset and the list refreshed as the slide-out starts, and the
                    // manager is disabled again at the end, so it is active only while the detail
                    // view closes.
                    if (animationManager != null) {
                        animationManager.reset();
                        notesAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    profileToolbar.setVisibility(View.INVISIBLE);
                    profileButton.setVisibility(View.INVISIBLE);
                    profileDetails.setVisibility(View.INVISIBLE);
                    // Re-enables the list that openItem disabled; only from here can another row
                    // be opened.
                    listView.setEnabled(true);
                    animationManager.disable();
                    state = com.cloud.storage.TransitionState.Closed;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        return closeAnimatorSet;
    }

    private ShapeDrawable createOverlayBackground() {
        // Square-cornered shape, since the outer radii are null. Its inset rect is built from the
        // reveal centre minus twice the reveal radius, so screenWidth and imageHeight must be set
        // first. Painted light grey, it becomes the overlay avatar background in showOverlay.
        RoundRectShape rectShape = new RoundRectShape(null, new RectF(screenWidth / 2 - dpToPx(getRevealRadiusDp() * 2), imageHeight / 2 - dpToPx(getRevealRadiusDp() * 2), screenWidth / 2 - dpToPx(getRevealRadiusDp() * 2), imageHeight / 2 - dpToPx(getRevealRadiusDp() * 2)), new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        shapeDrawable.getPaint().setColor(Color.parseColor("#F8F9F9"));
        return shapeDrawable;
    }

    public int dpToPx(int dp) {
        // Rounds to the nearest pixel: 100 dp at density 2.625 is 262.5, which becomes 263.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }


}
