package com.obdero.manojprabahar.mangata;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import io.realm.Realm;
import io.realm.RealmResults;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Activity that saves the item being viewed either as a plain note or as a reminder, writing
 * locally to Realm and, outside the FREE variant, to a pending queue and to Parse.
 */
public class ImageViewScroll extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    LinearLayout.LayoutParams layoutParams;
    int columnCount = 2;
    /**
     * Static, so every instance shares one time label; the Parse callbacks in saveItem read it
     * when they run, not when they are queued.
     */
    private static TextView timeText;
    private static String alarmDate;
    LinearLayout contentLayout;
    private String alarmDateText, noteType2, noteSaveIn;
    private long noteDate;
    String noteCategory = "";
    String viewMode = "n", defaultSaveIn = "de", flag = "";
    String contentData = "";
    private int pendingCount;
    Long noteId = 0L, archiveId = 0L;
    long lastUpdate;
    private int alarmId;
    private String archiveFlag;
    boolean editMode;
    private boolean hasReminder = false;
    private long itemId;

    /*
     * Saves the current item: kept as a note when no time is set, otherwise stored in the
     * trash archive with an alarm. Updates the local Realm store and, outside the free
     * variant, the pending queue and the Parse backend.
     */
    private void saveItem() {
        // Check if a new note or edit existing note
        Calendar c = Calendar.getInstance();
        // This one timestamp is the update date, the creation date of new items and the base of a
        // new item id, so all three agree.
        lastUpdate = c.getTimeInMillis();

        // Status of noteId or archiveId, need to get the latest one
        Realm realm = Realm.getDefaultInstance();

        // Picks the larger of the two ids; when both keep their default 0 the pending lookup uses
        // id 0.
        Long getId = Math.max(noteId, archiveId);

        // Get pending parse
        RealmResults<RealmPendingParse> fromPendingParse = realm.where(RealmPendingParse.class)
                .equalTo("id", getId).equalTo("userlogin", LoginActivity.userLogin).findAll();
        // Whether queued rows already exist for this id decides if they are replaced or a first
        // row is added.
        pendingCount = fromPendingParse.size();

        // Edit mode
        if (editMode == true) {
            // With a reminder the item lives in RealmTrashArchive under archiveId; otherwise it
            // lives in RealmNote under noteId.
            if (hasReminder == true) {
                // Get from DB
                RealmResults<RealmTrashArchive> realmTrashArchive = realm.where(RealmTrashArchive.class)
                        .equalTo("id", archiveId).equalTo("userlogin", LoginActivity.userLogin).findAll();

                // Expects a row for archiveId and the current login to exist.
                RealmTrashArchive retrieveFromDb = realmTrashArchive.get(0);
                noteDate = retrieveFromDb.getDate();
                noteType2 = retrieveFromDb.getType();
                noteSaveIn = retrieveFromDb.getSavein();

                // The literal "No Time" must match the label text exactly; it turns the reminder
                // back into a plain note and cancels its alarm.
                if (timeText.getText().toString().equals("No Time")) {
                    // Save to RealmNote
                    final RealmNote realmNote = new RealmNote(retrieveFromDb.getId(), noteCategory, contentData,
                            alarmDateText, flag, retrieveFromDb.getType(), retrieveFromDb.getSavein(), retrieveFromDb.getDate(),
                            lastUpdate,
                            "", "", retrieveFromDb.getStarred(), LoginActivity.userLogin, LoginActivity.getDeviceId(), retrieveFromDb.getAlarmid(), "", 0);

                    // Parse save
                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Save to pending parse
                        if (pendingCount == 0) {
                            // In this method "a" goes with creating a new remote row and "u" with
                            // an in-place update; here the item moves from the archive class to
                            // the note class.
                            RealmPendingParse realmPendingParse = new RealmPendingParse(retrieveFromDb.getId(),"a",
                                    noteCategory, contentData, alarmDateText, flag, retrieveFromDb.getType(),
                                    retrieveFromDb.getSavein(), retrieveFromDb.getDate(), lastUpdate, retrieveFromDb.getaDate(),
                                    retrieveFromDb.getaTime() ,"n",
                                    retrieveFromDb.getStarred() ,LoginActivity.userLogin, LoginActivity.getDeviceId(), retrieveFromDb.getAlarmid(), "e",
                                    0);

                            realm.beginTransaction();
                            realm.copyToRealm(realmPendingParse);
                            realm.commitTransaction();
                        } else {
                            RealmPendingParse realmPendingParse = new RealmPendingParse(retrieveFromDb.getId(),"a",
                                    noteCategory, contentData, alarmDateText, flag, retrieveFromDb.getType(),
                                    retrieveFromDb.getSavein(), retrieveFromDb.getDate(), lastUpdate, retrieveFromDb.getaDate(),
                                    retrieveFromDb.getaTime() ,"n",
                                    retrieveFromDb.getStarred() ,LoginActivity.userLogin, LoginActivity.getDeviceId(), retrieveFromDb.getAlarmid(), "e"
                                    ,0);

                            // Adds the new queue row and drops the old ones in one transaction, so
                            // the queue never holds zero or two versions of the item in between.
                            realm.beginTransaction();
                            realm.copyToRealm(realmPendingParse);
                            fromPendingParse.deleteAllFromRealm();
                            realm.commitTransaction();
                        }

                        // response code after saving
                        ParseObject uploadToParse = new ParseObject("ParseNote");
                        // ParseNote is keyed by "ImageID" while ParseTrashArchive is keyed by
                        // "id"; the queries further down must use the matching key.
                        uploadToParse.put("ImageID", retrieveFromDb.getId());
                        uploadToParse.put("title", noteCategory);
                        uploadToParse.put("description", contentData);
                        uploadToParse.put("descriptionwithoutlink", alarmDateText);
                        uploadToParse.put("flag", flag);
                        uploadToParse.put("type", retrieveFromDb.getType());
                        uploadToParse.put("savein", retrieveFromDb.getSavein());
                        uploadToParse.put("date", retrieveFromDb.getDate());
                        uploadToParse.put("updatedate", lastUpdate);
                        uploadToParse.put("aDate", "");
                        uploadToParse.put("aTime", "");
                        uploadToParse.put("starred", retrieveFromDb.getStarred());
                        uploadToParse.put("userlogin", LoginActivity.userLogin);
                        uploadToParse.put("reserveStr", "");
                        uploadToParse.put("reserveInt", 0);
                        uploadToParse.put("alarmid", retrieveFromDb.getAlarmid());
                        uploadToParse.put("deviceid", LoginActivity.getDeviceId());

                        uploadToParse.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    Log.d("save", "save Successful");
                                } else {
                                    // saveEventually keeps the object and retries it later, so a
                                    // failed upload is not lost when offline.
                                    uploadToParse.saveEventually();
                                }
                            }
                        });

                        // Parse delete
                        ParseQuery<ParseObject> deleteParseObjects = ParseQuery.getQuery("ParseTrashArchive");
                        // Only the first matching row is deleted; any further rows with the same
                        // id are left.
                        deleteParseObjects.whereEqualTo("id", archiveId);

                        deleteParseObjects.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(final List<ParseObject> list, ParseException e) {
                                if (e == null) {
                                    if (list.size() > 0) {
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
                            }
                        });
                    }

                    // Cancel alarm
                    Intent intentCancelAlarm = new Intent(getBaseContext(), AlarmReceiver.class);
                    intentCancelAlarm.setFlags(65536);
                    // Cancelling only matches an alarm whose PendingIntent has the same request
                    // code and an equal intent, so this must be the item's alarmid, the same value
                    // passed to scheduleAlarm for it.
                    PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(getApplicationContext(), retrieveFromDb.getAlarmid(),
                            intentCancelAlarm, PendingIntent.FLAG_CANCEL_CURRENT);
                    pendingIntentCancel.cancel();
                    AlarmManager alarmManagerCancel = (AlarmManager) getSystemService(ALARM_SERVICE);
                    alarmManagerCancel.cancel(pendingIntentCancel);

                    // Remove from db and insert into DB
                    realm.beginTransaction();
                    // The archive rows are removed and the note inserted in one transaction, so
                    // the item is never in both tables or in neither.
                    realmTrashArchive.deleteAllFromRealm();
                    realm.copyToRealm(realmNote);
                    realm.commitTransaction();
                } else {
                    // content added in alarm and time
                    // Convert alarm text to number; the result is not kept
                    String gettingAlarm = timeText.getText().toString();
                    if (gettingAlarm.length() == 4) {
                        String firstAlarm = gettingAlarm.substring(0, 1);
                        String secondAlarm = gettingAlarm.substring(2, 4);
                        Integer.parseInt(firstAlarm + secondAlarm);
                    } else if (gettingAlarm.length() == 5) {
                        String firstAlarm = gettingAlarm.substring(0, 2);
                        String secondAlarm = gettingAlarm.substring(3, 5);
                        Integer.parseInt(firstAlarm + secondAlarm);
                    }

                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Save to pending parse
                        if (pendingCount > 0) {
                            // The old queue rows are removed before the new one is added, all
                            // within the same transaction.
                            RealmPendingParse realmPendingParse = new RealmPendingParse(retrieveFromDb.getId(),"u",
                                    noteCategory, contentData, alarmDateText, flag, retrieveFromDb.getType(),
                                    retrieveFromDb.getSavein(), retrieveFromDb.getDate(), lastUpdate, alarmDate,
                                    timeText.getText().toString(), "r",
                                    retrieveFromDb.getStarred() ,LoginActivity.userLogin, LoginActivity.getDeviceId(), retrieveFromDb.getAlarmid(), "e"
                                    ,0);

                            realm.beginTransaction();
                            fromPendingParse.deleteAllFromRealm();
                            realm.copyToRealm(realmPendingParse);
                            realm.commitTransaction();
                        } else {
                            RealmPendingParse realmPendingParse = new RealmPendingParse(retrieveFromDb.getId(),"u",
                                    noteCategory, contentData, alarmDateText, flag, retrieveFromDb.getType(),
                                    retrieveFromDb.getSavein(), retrieveFromDb.getDate(), lastUpdate, alarmDate,
                                    timeText.getText().toString(), "r",
                                    retrieveFromDb.getStarred() ,LoginActivity.userLogin, LoginActivity.getDeviceId(), retrieveFromDb.getAlarmid(), "e"
                                    ,0);

                            realm.beginTransaction();
                            realm.copyToRealm(realmPendingParse);
                            realm.commitTransaction();
                        }
                    }

                    // Base content to update
                    realm.beginTransaction();
                    retrieveFromDb.setTitle(noteCategory);
                    retrieveFromDb.setDescription(contentData);
                    retrieveFromDb.setDescriptionwithoutlink(alarmDateText);
                    retrieveFromDb.setFlag(flag);
                    retrieveFromDb.setUpdatedate(lastUpdate);
                    retrieveFromDb.setaDate(alarmDate);
                    retrieveFromDb.setaTime(timeText.getText().toString());
                    realm.commitTransaction();

                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Parse call
                        ParseQuery<ParseObject> getParseArchive = ParseQuery.getQuery("ParseTrashArchive");
                        getParseArchive.whereEqualTo("id", archiveId);

                        getParseArchive.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(final List<ParseObject> list, ParseException e) {
                                if (e == null) {
                                    if (list.size() > 0) {
                                        // These values are read when the query returns, not when
                                        // it was started, so later edits to the fields in the
                                        // meantime are the ones uploaded.
                                        list.get(0).put("title", noteCategory);
                                        list.get(0).put("description", contentData);
                                        list.get(0).put("descriptionwithoutlink", alarmDateText);
                                        list.get(0).put("flag",flag);
                                        list.get(0).put("updatedate", lastUpdate);
                                        list.get(0).put("aDate", alarmDate);
                                        list.get(0).put("aTime", timeText.getText().toString());

                                        list.get(0).saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e == null) {
                                                } else {
                                                    list.get(0).saveEventually();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    Log.d("ImageViewScrollTag", "Check error in retrieving trashorarchive");
                                }
                            }
                        });
                    }

                    // Update alarm
                    scheduleAlarm(retrieveFromDb.getAlarmid(), retrieveFromDb.getId());
                }
            } else {
                // Get from DB
                final RealmNote realmNote = realm.where(RealmNote.class).equalTo("id", noteId)
                        .equalTo("userlogin", LoginActivity.userLogin).findFirst();

                // Expects the note for noteId and the current login to exist.
                noteDate = realmNote.getDate();
                noteType2 = realmNote.getType();
                noteSaveIn = realmNote.getSavein();

                if (timeText.getText().toString().equals("No Time")) {

                    // The local note is updated first, so the queue row and the upload below
                    // reflect the saved state.
                    realm.beginTransaction();
                    realmNote.setTitle(noteCategory);
                    realmNote.setDescription(contentData);
                    realmNote.setDescriptionwithoutlink(alarmDateText);
                    realmNote.setUpdatedate(lastUpdate);
                    realmNote.setFlag(flag);
                    realm.commitTransaction();

                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Save to pending parse
                        if (pendingCount > 0) {
                            // Queue fields aDate and aTime are empty because a plain note carries
                            // no reminder.
                            RealmPendingParse pendingParse = new RealmPendingParse(realmNote.getId(),"u",noteCategory,contentData, alarmDateText, flag, realmNote.getType(),
                                    realmNote.getSavein(), realmNote.getDate(), lastUpdate, "", "", "n",
                                    realmNote.getStarred(),LoginActivity.userLogin, LoginActivity.getDeviceId(), realmNote.getAlarmid(), "e",0);

                            realm.beginTransaction();
                            fromPendingParse.deleteAllFromRealm();
                            realm.copyToRealm(pendingParse);
                            realm.commitTransaction();
                        } else {
                            RealmPendingParse pendingParse = new RealmPendingParse(realmNote.getId(),"u",noteCategory,contentData, alarmDateText, flag, realmNote.getType(),
                                    realmNote.getSavein(), realmNote.getDate(), lastUpdate, "", "", "n",
                                    realmNote.getStarred(),LoginActivity.userLogin, LoginActivity.getDeviceId(), realmNote.getAlarmid(), "e",0);

                            realm.beginTransaction();
                            realm.copyToRealm(pendingParse);
                            realm.commitTransaction();
                        }

                        // Parse call
                        ParseQuery<ParseObject> parseNoteDate = ParseQuery.getQuery("ParseNote");
                        // Queries by noteId, which equals realmNote's id because the lookup above
                        // filtered on it.
                        parseNoteDate.whereEqualTo("ImageID", noteId);

                        parseNoteDate.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(final List<ParseObject> list, ParseException e) {
                                if (e == null) {
                                    if (list.size() > 0) {
                                        list.get(0).put("title", noteCategory);
                                        list.get(0).put("description", contentData);
                                        list.get(0).put("descriptionwithoutlink", alarmDateText);
                                        list.get(0).put("flag",flag);
                                        list.get(0).put("updatedate", lastUpdate);
                                        list.get(0).saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e == null) {
                                                    Log.d("offlineTest Save", "33333 exception--->" + e);
                                                } else {
                                                    list.get(0).saveEventually();
                                                }

                                            }
                                        });
                                    }
                                } else {
                                    Log.d("ImageViewScrollTag", "Check error in retrieving parsenote");
                                }
                            }
                        });
                    }
                } else {
                    // Built while realmNote can still be read, since that note is deleted further
                    // down.
                    RealmTrashArchive realmTrashArchive = new RealmTrashArchive(realmNote.getId(), noteCategory, contentData,
                            alarmDateText, flag, realmNote.getType(), realmNote.getSavein(),
                            realmNote.getDate(), lastUpdate, alarmDate, timeText.getText().toString(),
                            "r", realmNote.getStarred(), LoginActivity.userLogin, LoginActivity.getDeviceId(), realmNote.getAlarmid(), "", 0);

                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Save to pending parse
                        if (pendingCount > 0) {
                            RealmPendingParse pendingParse = new RealmPendingParse(realmNote.getId(),"a",noteCategory,contentData, alarmDateText, flag, realmNote.getType(), realmNote.getSavein(), realmNote.getDate(), lastUpdate,
                                    alarmDate, timeText.getText().toString(),"r",
                                    realmNote.getStarred() , LoginActivity.userLogin, LoginActivity.getDeviceId(), realmNote.getAlarmid(), "e",0);

                            realm.beginTransaction();
                            fromPendingParse.deleteAllFromRealm();
                            realm.copyToRealm(pendingParse);
                            realm.commitTransaction();
                        } else {
                            RealmPendingParse pendingParse = new RealmPendingParse(realmNote.getId(),"a",noteCategory,contentData, alarmDateText, flag, realmNote.getType(), realmNote.getSavein(), realmNote.getDate(), lastUpdate,
                                    alarmDate, timeText.getText().toString(),"r",
                                    realmNote.getStarred() , LoginActivity.userLogin, LoginActivity.getDeviceId(), realmNote.getAlarmid(), "e",0);

                            realm.beginTransaction();
                            realm.copyToRealm(pendingParse);
                            realm.commitTransaction();
                        }

                        // response code after saving
                        ParseObject noteArchiveTable = new ParseObject("ParseTrashArchive");
                        // Keeps the note's id, so the queue row, the new archive row and the
                        // remote row all share one id.
                        noteArchiveTable.put("id", realmNote.getId());
                        noteArchiveTable.put("title", noteCategory);
                        noteArchiveTable.put("description", contentData);
                        noteArchiveTable.put("descriptionwithoutlink", alarmDateText);
                        noteArchiveTable.put("flag", flag);
                        noteArchiveTable.put("type", realmNote.getType());
                        noteArchiveTable.put("savein", realmNote.getSavein());
                        noteArchiveTable.put("date", realmNote.getDate());
                        noteArchiveTable.put("updatedate", lastUpdate);
                        noteArchiveTable.put("aDate", alarmDate);
                        noteArchiveTable.put("aTime", timeText.getText().toString());
                        noteArchiveTable.put("archortra", "r");
                        noteArchiveTable.put("starred", realmNote.getStarred());
                        noteArchiveTable.put("userlogin", LoginActivity.userLogin);
                        noteArchiveTable.put("alarmid", realmNote.getAlarmid());
                        noteArchiveTable.put("reserveStr", "");
                        noteArchiveTable.put("reserveInt", 0);
                        noteArchiveTable.put("deviceid", LoginActivity.getDeviceId());

                        noteArchiveTable.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    Log.d("save", "save Successful");
                                } else {
                                    noteArchiveTable.saveEventually();
                                }
                            }
                        });
                    }

                    // Update alarm
                    scheduleAlarm(realmNote.getAlarmid(), realmNote.getId());

                    // Remove from db and insert into DB
                    realm.beginTransaction();
                    // After this, realmNote is invalid and must not be read; every value needed
                    // was copied out above.
                    realmNote.deleteFromRealm();
                    realm.copyToRealm(realmTrashArchive);
                    realm.commitTransaction();

                    if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                        // Parse call
                        ParseQuery<ParseObject> deleteQueryNote = ParseQuery.getQuery("ParseNote");
                        // Uses noteId rather than realmNote because the managed note has been
                        // deleted by the time the callback runs.
                        deleteQueryNote.whereEqualTo("ImageID", noteId);

                        deleteQueryNote.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(final List<ParseObject> list, ParseException e) {
                                if (e == null) {
                                    if (list.size() > 0) {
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
                                } else {
                                    Log.d("Imageviewscrolltag2", "Deleted");
                                }
                            }
                        });
                    }
                }
            }
            finishSave(getId);
        } else {
            // save as new entry

            // Get max alarm
            RealmResults<RealmNote> numberOfRows = realm.where(RealmNote.class)
                    .equalTo("deviceid", LoginActivity.getDeviceId()).findAll();

            // Both tables are counted per device id, so alarm ids are allocated per device rather
            // than per login.
            RealmResults<RealmTrashArchive> numberOfRows2 = realm.where(RealmTrashArchive.class)
                    .equalTo("deviceid", LoginActivity.getDeviceId()).findAll();

            alarmId = 0;
            int maxAlarm = 1, maxAlarm2 = 1;
            // max is only queried when rows exist, so its result is read only for a non-empty
            // table.
            if (numberOfRows.size() != 0) {
                // This local Number shadows the field noteId inside this block.
                Number noteId = realm.where(RealmNote.class).equalTo("deviceid", LoginActivity.getDeviceId())
                        .max("alarmid");
                maxAlarm = noteId.intValue();
                maxAlarm++;
            }
            if (numberOfRows2.size() != 0) {
                Number archiveId2 = realm.where(RealmTrashArchive.class)
                        .equalTo("deviceid", LoginActivity.getDeviceId()).max("alarmid");
                maxAlarm2 = archiveId2.intValue();
                maxAlarm2++;
            }

            // Both tables empty, or holding only alarmid 0, gives the device's starting alarm id
            // instead of max plus one.
            if (maxAlarm == 1 && maxAlarm2 == 1) {
                int userLoginAlarm = LoginActivity.getDeviceId();
                if (userLoginAlarm == 1) {
                    // Device 1 starts at 1; the formula would give 0 for it.
                    alarmId = 1;
                } else {
                    int defaultNum = 200000;
                    int countNum = LoginActivity.getDeviceId();
                    // Each device starts in its own block of 200000 ids: device 2 starts at
                    // 200000, device 3 at 400000.
                    alarmId = (defaultNum * countNum) - defaultNum;
                }
            } else {
                // Next alarm id is one past the highest alarmid in either table, e.g. maxima 41
                // and 57 give 58.
                alarmId = Math.max(maxAlarm, maxAlarm2);
            }

            // Generate random item id
            Random gen = new Random();
            // The two bounds give 1..199 and 1..299 per draw.
            int n = gen.nextInt(199) + 1;
            int n1 = gen.nextInt(299) + 1;
            int n2 = gen.nextInt(199) + 1;
            int n3 = gen.nextInt(299) + 1;
            int n4 = gen.nextInt(199) + 1;

            // Adds between 5 and 1195 to the timestamp (3 × 199 + 2 × 299 at most), e.g.
            // 1700000000000 + 12 + 250 + 3 + 99 + 40 = 1700000000404.
            itemId = lastUpdate + n + n1 + n2 + n3 + n4;

            // Same "No Time" rule as in edit mode: no time makes a plain note, any other text
            // makes a reminder.
            if (timeText.getText().toString().equals("No Time")) {
                // Stored in the queue row below, "n" for a note and "r" for a reminder.
                archiveFlag = "n";
                // Insert into DB
                RealmNote realmNote = new RealmNote(itemId, noteCategory, contentData, alarmDateText, flag, viewMode, defaultSaveIn,
                        lastUpdate, lastUpdate, "", "", "", LoginActivity.userLogin, LoginActivity.getDeviceId(),
                        alarmId, "", 0);

                realm.beginTransaction();
                realm.copyToRealm(realmNote);
                realm.commitTransaction();

                if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                    // Save to pending parse
                    RealmPendingParse realmPendingParse = new RealmPendingParse(itemId, "a", noteCategory, contentData, alarmDateText, flag,
                            viewMode, defaultSaveIn, lastUpdate, lastUpdate, "", "", archiveFlag, "",
                            LoginActivity.userLogin, LoginActivity.getDeviceId(), alarmId, "", 0);

                    realm.beginTransaction();
                    realm.copyToRealm(realmPendingParse);
                    realm.commitTransaction();

                    // The queue row is written before the upload starts, so it exists even if the
                    // upload callback never runs.
                    Log.d("save", "save11111");

                    // response code after saving
                    final ParseObject noteTable = new ParseObject("ParseNote");
                    noteTable.put("ImageID", itemId);
                    noteTable.put("title", noteCategory);
                    noteTable.put("description", contentData);
                    noteTable.put("descriptionwithoutlink", alarmDateText);
                    noteTable.put("flag", flag);
                    noteTable.put("type", viewMode);
                    noteTable.put("savein", defaultSaveIn);
                    noteTable.put("date", lastUpdate);
                    noteTable.put("updatedate", lastUpdate);
                    noteTable.put("aDate", "");
                    noteTable.put("aTime", "");
                    noteTable.put("starred", "");
                    noteTable.put("userlogin", LoginActivity.userLogin);
                    noteTable.put("alarmid", alarmId);
                    noteTable.put("reserveStr", "");
                    noteTable.put("reserveInt", 0);
                    noteTable.put("deviceid", LoginActivity.getDeviceId());

                    noteTable.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                Log.d("save", "save Successful");
                            } else {
                                Log.d("save", "save not Successful" );
                                noteTable.saveEventually();
                            }
                        }
                    });
                }
            } else {
                archiveFlag = "r";
                // Insert into DB
                RealmTrashArchive realmTrashArchive = new RealmTrashArchive(itemId, noteCategory, contentData,
                        alarmDateText, flag, viewMode, defaultSaveIn, lastUpdate, lastUpdate, alarmDate,
                        timeText.getText().toString(), "r", "", LoginActivity.userLogin, LoginActivity.getDeviceId(), alarmId, "", 0);

                // Start Alarm
                scheduleAlarm(alarmId, itemId);

                realm.beginTransaction();
                realm.copyToRealm(realmTrashArchive);
                realm.commitTransaction();

                if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
                    // Save to pending parse
                    RealmPendingParse realmPendingParse = new RealmPendingParse(itemId, "a",
                            noteCategory, contentData, alarmDateText, flag, viewMode, defaultSaveIn, lastUpdate, lastUpdate, alarmDate,
                            timeText.getText().toString(), archiveFlag, "", LoginActivity.userLogin, LoginActivity.getDeviceId(),
                            alarmId, "", 0);

                    realm.beginTransaction();
                    realm.copyToRealm(realmPendingParse);
                    realm.commitTransaction();

                    // Parse code
                    ParseObject noteArchiveTable = new ParseObject("ParseTrashArchive");
                    noteArchiveTable.put("id", itemId);
                    noteArchiveTable.put("title", noteCategory);
                    noteArchiveTable.put("description", contentData);
                    noteArchiveTable.put("descriptionwithoutlink", alarmDateText);
                    noteArchiveTable.put("flag", flag);
                    noteArchiveTable.put("type", viewMode);
                    noteArchiveTable.put("savein", defaultSaveIn);
                    noteArchiveTable.put("date", lastUpdate);
                    noteArchiveTable.put("updatedate", lastUpdate);
                    noteArchiveTable.put("aDate", alarmDate);
                    noteArchiveTable.put("aTime", timeText.getText().toString());
                    noteArchiveTable.put("archortra", "r");
                    noteArchiveTable.put("starred", "");
                    noteArchiveTable.put("userlogin", LoginActivity.userLogin);
                    noteArchiveTable.put("reserveStr", "");
                    noteArchiveTable.put("reserveInt", 0);
                    noteArchiveTable.put("alarmid", alarmId);
                    noteArchiveTable.put("deviceid", LoginActivity.getDeviceId());

                    noteArchiveTable.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                Log.d("save", "save Successful");
                            } else {
                                noteArchiveTable.saveEventually();
                            }
                        }
                    });
                }
            }

            // Fall back alarm
            if (AppConfig.buildVariant == AppConfig.BuildVariant.FREE) {
                // New items get one more alarm keyed by itemId; FREE builds take the fallback
                // route, others schedule the send of the pending queue.
                scheduleFallbackAlarm(itemId);
            } else {
                // schedule to send to pending parse
                scheduleAlarmAt(itemId);
            }
        }
        // Callbacks queued above touch only fields and Parse objects, not this Realm, so it can be
        // closed before they run.
        realm.close();
        navigateToSource();
    }
}
