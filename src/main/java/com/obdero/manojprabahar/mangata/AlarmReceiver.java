/*
 * Turns an alarm broadcast into a notification for a stored archive entry and marks that entry as
 * archived. onReceive passes the entry id to handleAlarm. handleAlarm reads the RealmTrashArchive
 * row, posts a notification that opens ImageViewScroll for it, then sets its archortra field to
 * "a". Outside the FREE build, with a Parse user signed in, it also queues a RealmPendingParse
 * record and updates the matching ParseTrashArchive and ImageHolder objects online; the queued
 * record is deleted once the ImageHolder save succeeds. The fields carry values from handleAlarm
 * into those asynchronous callbacks.
 */
package com.obdero.manojprabahar.mangata;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.obdero.manojprabahar.mangata.free.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver{
    /**
     * A single space marks "no signed-in user"; handleAlarm compares against it to decide whether
     * to sync online.
     */
    private String userName= " ";
    /**
     * Set to the moment the alarm is handled, not to the scheduled time, and stored in the pending
     * sync record.
     */
    private long alarmTimeMillis;
    /**
     * Copied from the entry so the ImageHolder save callback can still find the pending record
     * after handleAlarm has returned.
     */
    private long archiveId;
/**This class receives the alarm as broadcast and trigerres a Push notification
 *
 */
    @Override
    public void onReceive(final Context context, Intent intent) {

         // The extra must hold the entry id as a decimal string; a missing or non-numeric value
         // makes parseLong throw.
         handleAlarm(context,Long.parseLong(intent.getStringExtra("alexid")));
    }
    private void handleAlarm(Context context,long id)
    {
        Realm realm= Realm.getDefaultInstance();
        // Expects an entry with this id to exist: on an empty result get(0) throws before any
        // notification is built.
        RealmTrashArchive archiveEntry = realm.where(RealmTrashArchive.class).equalTo("id",id).findAll().get(0);
        String myDate=archiveEntry.getaDate()+" "+archiveEntry.getaTime();
        if(archiveEntry.getType().equals("l"))
        {

        }
        // The notification text shows when the alarm fired, formatted as day/month/year with a
        // 24-hour time.
        Calendar c = Calendar.getInstance();
        alarmTimeMillis = c.getTimeInMillis();
        SimpleDateFormat sdf=   new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String strDate=sdf.format(c.getTime());
        // Tapping the notification opens ImageViewScroll for this entry; both extras are passed as
        // strings, with the id turned into text by concatenation.
        Intent myIntent = new Intent(context, ImageViewScroll.class);
        myIntent.putExtra("Archives", id + "");
        myIntent.putExtra("source", "0");
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(myIntent);
        // The entry's alarm id is the request code, so each notification keeps its own
        // PendingIntent and opens its own entry.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(archiveEntry.getAlarmid(),PendingIntent.FLAG_UPDATE_CURRENT);
        // The full-screen and content intents share one PendingIntent, so either path opens the
        // same entry, and auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_alerts)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_alarmlogo))
                .setFullScreenIntent(pendingIntent, true)
                .setAutoCancel(true)
                .setContentTitle(archiveEntry.getTitle())
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentText(strDate);

        notBuilder.setContentIntent(pendingIntent);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the alarm id as the notification id means a later alarm for the same entry
        // replaces the earlier notification instead of stacking.
        nm.notify(archiveEntry.getAlarmid(), notBuilder.build());
        archiveId=archiveEntry.getId();
        //Parse code to sync the alarm archives into online

        if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
        // userName stays " " when the build is FREE or nobody is signed in, and the check below
        // then skips every online step.
        if (ParseUser.getCurrentUser()==null) {
            userName = " ";

        }
        else
        {
            userName = ParseUser.getCurrentUser().getUsername().toString();
        }
        }
        else {
            userName = " ";
        }
        if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
            if (userName.equals(" ")) {
                Log.d("no valid sesssion", "no valid session");
            } else {
                // The pending record mirrors the entry and is queued before any network call, so
                // the change is kept locally even if both online updates below fail.
                RealmPendingParse rp = new RealmPendingParse(archiveEntry.getId(),
                        "a", archiveEntry.getTitle(), archiveEntry.getDescription(),
                        archiveEntry.getDescriptionwithoutlink(), archiveEntry.getFlag(), archiveEntry.getType(), archiveEntry.getSavein(),
                        archiveEntry.getDate(), alarmTimeMillis, archiveEntry.getaDate(), archiveEntry.getaTime(),
                        "r", archiveEntry.getStarred(), userName, LoginActivity.readDeviceNumber(context), archiveEntry.getAlarmid(),
                        "a", 0);

                // Marking the entry archived and storing the pending record share one transaction,
                // so both are written or neither is.
                realm.beginTransaction();
                archiveEntry.setArchortra("a");
                realm.copyToRealm(rp);
                realm.commitTransaction();
                realm.close();

                ParseQuery<ParseObject> query = ParseQuery.getQuery("ParseTrashArchive");
                query.whereEqualTo("id", id);
                query.findInBackground(new FindCallback<ParseObject>() {
                    public void done(final List<ParseObject> objects, ParseException e) {
                        // Only the first object matching the id is updated; an error or an empty
                        // result leaves the online data unchanged.
                        if (e == null && (objects.size() > 0)) {
                            objects.get(0).put("archortra", "a");
                            objects.get(0).saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e != null) {
                                        // A failed immediate save is handed to saveEventually,
                                        // which retries it later when a connection is available.
                                        objects.get(0).saveEventually();
                                    }
                                }
                            });

                        }
                    }
                });
                ParseQuery<ParseObject> query1 = ParseQuery.getQuery("ImageHolder");
                query1.whereEqualTo("ImageNo", id);
                query1.findInBackground(new FindCallback<ParseObject>() {
                    public void done(final List<ParseObject> objects, ParseException e) {
                        if (e == null && (objects.size() > 0)) {
                            objects.get(0).put("trashorarchive", "a");
                            objects.get(0).saveInBackground(new SaveCallback() {

                                @Override
                                public void done(ParseException e) {
                                    if (e != null) {
                                        objects.get(0).saveEventually();
                                    } else if (e == null) {
                                        // Synced online, so the pending entry is no longer needed
                                        Realm realm = Realm.getDefaultInstance();
                                        // A fresh Realm is opened because the one above was closed
                                        // before this callback runs; matching both the current
                                        // user and archiveId removes only this entry's pending
                                        // records.
                                        final RealmResults<RealmPendingParse> realmPP = realm.where(RealmPendingParse.class).equalTo("userlogin", ParseUser.getCurrentUser().getUsername().toString()).equalTo("id", archiveId).findAll();
                                        realm.beginTransaction();
                                        realmPP.deleteAllFromRealm();
                                        realm.commitTransaction();
                                        realm.close();
                                    }

                                }
                            });

                        }
                    }
                });
            }
        }
        else
        {
            // The FREE build only marks the entry archived locally; nothing is queued for sync.
            realm.beginTransaction();
            archiveEntry.setArchortra("a");
            realm.commitTransaction();
            realm.close();
        }
    }
}
