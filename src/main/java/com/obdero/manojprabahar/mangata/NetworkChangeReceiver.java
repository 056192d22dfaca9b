/*
 * Reacts to connectivity broadcasts by checking real internet reachability on a background thread.
 * When that check succeeds for a logged-in user, it replays changes queued locally in Realm to the
 * Parse backend. onReceive resets the shared image lists and starts NetworkCheckTask, whose
 * onPostExecute calls syncPendingItems on the main thread. That method copies each
 * RealmPendingParse row into locals and issues chains of asynchronous Parse queries, deletes and
 * saves that rebuild the server's ParseNote or ParseTrashArchive row and its ImageHolder. It then
 * deletes all the pending rows in one transaction. The fields mediaFiles, imagePaths and
 * fileByPath are shared by the ImageHolder callbacks of a run and reloaded by them, so their
 * contents reflect whichever holder list was read last.
 */
package com.obdero.manojprabahar.mangata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
// Only non-FREE builds sync; in the FREE variant the broadcast is ignored entirely.
if(AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
    // Fresh lists for each broadcast; the ImageHolder callbacks of a sync run clear and replace
    // them, and the holder rebuild reads fileByPath to decide which images need uploading.
    mediaFiles=new ArrayList<>();
    imagePaths=new ArrayList<>();
    fileByPath=new HashMap<>();
               // Connectivity broadcasts carry their details as extras; without them no network
               // check is started.
               if (intent.getExtras() != null) {
                ConnectivityManager connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, which leaves all
                // three flags false and skips the check.
                final NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
                boolean wifiConnected=false;
                boolean mobileConnected=false;
                boolean isConnected=false;

                if (activeNetworkInfo != null) {
                    isConnected=true;

                    if (activeNetworkInfo != null) {
                        wifiConnected=activeNetworkInfo.getType()==ConnectivityManager.TYPE_WIFI;
                        mobileConnected=activeNetworkInfo.getType()==ConnectivityManager.TYPE_MOBILE;
                    }


                    // An active network only means a link exists, not that the internet answers,
                    // so a real HTTP check follows. It does blocking I/O, which Android forbids on
                    // the main thread where onReceive runs, so it goes through an AsyncTask.
                    new NetworkCheckTask().execute((Void) null);
                }



                // Logging only: the flags pick the message, and the network's type name is used
                // for anything that is neither Wi-Fi nor mobile.
                if (wifiConnected) {
                    if (isConnected) {
                        Log.d("APP_TAG", "Wi-Fi - CONNECTED");
                    }
                } else if (mobileConnected) {
                    if (isConnected) {
                        Log.d("APP_TAG", "Mobile - CONNECTED");
                    }
                } else {
                    if (isConnected) {
                        Log.d("APP_TAG", activeNetworkInfo.getTypeName() + " - CONNECTED");
                    }
                }
            }

            // EXTRA_NO_CONNECTIVITY defaults to false when the broadcast omits it, so this logs
            // only when the system explicitly reports no connectivity.
            if(intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                //There is no connectivity

                Log.d("app", "There's no network connectivity");
            }

        }

    }

    /**
     * Blocking check that returns true only when the request gets status 204 with a zero-length
     * body. A normal 200 page, such as a captive portal's login page, gives false, as does any
     * IOException including a timeout. Callers must run it off the main thread.
     */
    public static boolean hasInternetAccess() {
        try {
            HttpURLConnection urlConnection=(HttpURLConnection) new URL("http://clients3.google.com/generate_204").openConnection();
            urlConnection.setRequestProperty("User-Agent", "Android");
            // Asks for the connection to be closed after the reply, so it is not kept alive for
            // reuse after the check.
            urlConnection.setRequestProperty("Connection", "close");
            // Connecting gives up after 1.5 s and reading after 5 s, so a dead link returns false
            // within roughly 6.5 s.
            urlConnection.setConnectTimeout(1500);
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();
            // getContentLength is -1 when the length is unknown, so a reply without a
            // Content-Length header also fails this test.
            if(urlConnection.getResponseCode()==204 && urlConnection.getContentLength()==0) {
                return true;
            }
        } catch(IOException e) {
            // Failures are only printed; the method falls through to false.
            e.printStackTrace();
        }


        return false;
    }

    // Returns "av" when the internet is reachable, "na" otherwise
    private class NetworkCheckTask extends AsyncTask<Void, String, String> {
        /**
         * Runs on a worker thread and turns the boolean result into the codes onPostExecute
         * checks.
         */
        @Override
        protected String doInBackground(Void... params) {
                        return hasInternetAccess()? "av": "na";
                    }

                    /**
                     * Runs on the main thread after the check. As an inner class it calls the
                     * enclosing receiver's syncPendingItems, so the sync uses the same field lists
                     * that onReceive just reset.
                     */
                    @Override
                    protected void onPostExecute(String result) {
                        // Syncs only when the check returned "av" and LoginActivity.userLogin is
                        // non-empty, because the pending rows are selected by that user value.
                        if(result.equals("av") && !LoginActivity.userLogin.equals("")) {
                            syncPendingItems();
                        }
                    }
                }
    /**
     * Server-side files of the ImageHolder most recently read, index-aligned with imagePaths.
     */
    private List<ParseFile> mediaFiles;
    /**
     * imagepatharray of that same holder; entry i names the file at index i of mediaFiles.
     */
    private List<String> imagePaths;
    /**
     * Maps a local image path to the file already stored on the server, so an image whose path is
     * found here is reused instead of uploaded again.
     */
    private Map<String, ParseFile> fileByPath;
    /**
     * Number of pending rows selected at the start of a run.
     */
    private int pendingCount;
    /**
     * Replays every RealmPendingParse row of the current user. Each server call is asynchronous,
     * so the loop only issues requests, and none of them has finished when the pending rows are
     * removed at the end. Callbacks therefore depend only on the values copied into final locals.
     */
    private void syncPendingItems() {
          final   Realm realm=Realm.getDefaultInstance();
           // Filtering by userlogin leaves queued changes of other accounts untouched.
           final RealmResults<RealmPendingParse> pendingBacklist=realm.where(RealmPendingParse.class).equalTo("userlogin",LoginActivity.userLogin).findAll();
        pendingCount= pendingBacklist.size();
           for(final RealmPendingParse pendingItem:pendingBacklist)
           {
               // id is the key shared by the server rows: ParseNote.ImageID, ParseTrashArchive.id,
               // and ImageHolder.NoteID as a string.
               final long id=pendingItem.getId();

               pendingItem.getPendingaction();

                   final String title=pendingItem.getTitle();
                   final String description=pendingItem.getDescription();
                   final String descriptionWithoutLink=pendingItem.getDescriptionwithoutlink();
                   final String flag=pendingItem.getFlag();
                   final String type=pendingItem.getType();
                   final String saveIn=pendingItem.getSavein();
                   final Long updateDate=pendingItem.getUpdatedate();
                   final String archortra=pendingItem.getArchortra();
                   final Long date=pendingItem.getDate();
                   final String aDate=pendingItem.getaDate();
                   final String aTime=pendingItem.getaTime();
                   pendingItem.getReserveInt();
                   final String reserveStr=pendingItem.getReserveStr();
                   final String starred=pendingItem.getStarred();
                   pendingItem.getUserlogin();
                   pendingItem.getAlarmid();
                   pendingItem.getDeviceid();

                   // Marker entry: purge older trashed or archived items on the server
                   if(id == 99999L)
                   {

                       // The marker's reserveStr picks the server code to purge: "trash" becomes
                       // "t" and "archive" becomes "a", the same codes stored in archortra and
                       // trashorarchive.
                       String trash_or_archive="";
                       if(reserveStr.equals("trash")){
                           trash_or_archive="t";
                       }else if(reserveStr.equals("archive"))
                       {
                           trash_or_archive="a";
                       }
                       // Removes ParseTrashArchive rows with the marker's code that are older than
                       // the marker.
                       ParseQuery<ParseObject> trashArchiveQuery=ParseQuery.getQuery("ParseTrashArchive");
                       trashArchiveQuery.whereEqualTo("archortra",trash_or_archive);
                       // Raises the page size so up to 1000 matching rows are examined in one
                       // query; only those are considered in this run.
                       trashArchiveQuery.setLimit(1000);
                       trashArchiveQuery.findInBackground(new FindCallback<ParseObject>() {
                           @Override
                           public void done(List<ParseObject> list, ParseException e) {
                               if(e==null)
                               {
                                   for(final ParseObject parseObject:list)
                                   {
                                       // Only rows older than the marker's updatedate go: with a
                                       // marker value of 5000, a row at 4000 is deleted and one at
                                       // 6000 stays.
                                       if(parseObject.getLong("updatedate")<updateDate){
                                       parseObject.deleteInBackground(new DeleteCallback() {
                                           @Override
                                           public void done(ParseException e) {
                                               parseObject.deleteEventually();
                                           }
                                       });}
                                   }
                               }
                           }
                       });
                       // Same purge for image holders, filtered by their trashorarchive code.
                       ParseQuery<ParseObject> imageHolderQuery=ParseQuery.getQuery("ImageHolder");
                       imageHolderQuery.setLimit(1000);
                       imageHolderQuery.whereEqualTo("trashorarchive",trash_or_archive);
                           imageHolderQuery.findInBackground(new FindCallback<ParseObject>() {
                               @Override
                               public void done(List<ParseObject> list, ParseException e) {
                                   if(e==null)
                                   {
                                       for(final ParseObject parseObject:list)
                                       {
                                           // Image holders keep their date under updateDate.
                                           if(parseObject.getLong("updateDate")<updateDate) {

                                               parseObject.deleteInBackground(new DeleteCallback() {
                                                   @Override
                                                   public void done(ParseException e) {
                                                       // The delete is queued for a later retry only when
                                                       // the immediate delete fails.
                                                       if (e != null) {
                                                           parseObject.deleteEventually();
                                                       }
                                                   }
                                               });
                                           }
                                       }
                                   }
                               }
                           });

                   }else{

                   // An archortra of "n" sends the item to ParseNote, and any other value sends it
                   // to ParseTrashArchive. Each path first removes the item from the other class,
                   // so the id is not left in both.
                   if(archortra.equals("n")){
                       ParseQuery<ParseObject> trashArchiveQuery=ParseQuery.getQuery("ParseTrashArchive");
                       trashArchiveQuery.whereEqualTo("id",id);
                       trashArchiveQuery.findInBackground(new FindCallback<ParseObject>() {
                           @Override
                           public void done(List<ParseObject> list, ParseException e) {
                               // Deletes run only when rows with this id exist on the server.
                               if(e==null &&list.size()>0)
                               {
                                   for(final ParseObject parseObject:list)
                                   {
                                       parseObject.deleteInBackground(new DeleteCallback() {
                                           @Override
                                           public void done(ParseException e) {
                                               parseObject.deleteEventually();
                                           }
                                       });
                                   }
                               }
                           }
                       });
                       // Existing note rows for this id are deleted and a new one is created,
                       // rather than updating a row in place.
                       ParseQuery<ParseObject> noteQuery=ParseQuery.getQuery("ParseNote");
                       noteQuery.whereEqualTo("ImageID",id);
                       noteQuery.findInBackground(new FindCallback<ParseObject>() {
                           @Override
                          public void done(List<ParseObject> list, ParseException e) {
                               if(e==null)
                               {
                                   for(final ParseObject parseObject:list)
                                   {
                                       parseObject.deleteInBackground(new DeleteCallback() {
                                           @Override
                                           public void done(ParseException e) {
                                               parseObject.deleteEventually();
                                           }
                                       });
                                   }
                                   // The new row is built inside the query callback, after the old
                                   // rows were read, so it is not in list and the deletes just
                                   // issued cannot remove it. The save does not wait for those
                                   // deletes to finish.
                                   final ParseObject noteRow=new ParseObject("ParseNote");
                                   noteRow.put("ImageID",id);
                                   noteRow.put("title",title);
                                   noteRow.put("description",description);
                                   noteRow.put("descriptionwithoutlink",descriptionWithoutLink);
                                   noteRow.put("flag",flag);
                                   noteRow.put("type",type);
                                   noteRow.put("savein",saveIn);
                                   noteRow.put("date",date);
                                   noteRow.put("updatedate",updateDate);
                                   // Unlike the trash/archive row, the note row does not carry the
                                   // item's aDate, aTime, starred or reserveStr values.
                                   noteRow.put("aDate","");
                                   noteRow.put("aTime","");
                                   noteRow.put("starred","");
                                   noteRow.put("userlogin",LoginActivity.userLogin);
                                   noteRow.put("reserveStr","");
                                   noteRow.put("reserveInt",0);
                                   noteRow.put("deviceid", LoginActivity.getDeviceNumber());
                                   // If the immediate save fails, saveEventually queues it to be
                                   // sent once the backend can be reached.
                                   noteRow.saveInBackground(new SaveCallback() {
                                       @Override
                                       public void done(ParseException e) {
                                           if(e==null)
                                           {
                                               Log.d("save","save Successful");
                                           }
                                           else{
                                               noteRow.saveEventually();
                                           }
                                       }
                                   });

                                   // The image holder is rebuilt only after the note query has
                                   // succeeded, which is why it is nested in that callback.
                                   ParseQuery<ParseObject> imageHolderQuery=ParseQuery.getQuery("ImageHolder");
                                   imageHolderQuery.whereEqualTo("NoteID",String.valueOf(id));
                                   imageHolderQuery.findInBackground(new FindCallback<ParseObject>() {
                                       @Override
                                       public void done(List<ParseObject> list, ParseException e) {
                                           if(e==null) {
                                               // isFirst records that a holder's arrays have
                                               // already been loaded in this callback.
                                               boolean isFirst=false;
                                               for (final ParseObject parseObject : list) {

                                                   // mediaFiles here is the field, because the local of
                                                   // the same name is declared only after this loop.
                                                   // The first holder always loads its arrays; a later
                                                   // one reloads them only while the loaded list is
                                                   // empty. With holders of 3 and 2 files, the map
                                                   // comes from the 3-file holder; if the first had 0
                                                   // files, the second would replace it. Every holder
                                                   // is deleted either way.
                                                   if(!isFirst|| mediaFiles.size()==0) {

                                                       imagePaths.clear();
                                                       mediaFiles.clear();
                                                       fileByPath.clear();
                                                       imagePaths = parseObject.getList("imagepatharray");
                                                       mediaFiles = parseObject.getList("mediaFiles");
                                                       // Pairs entries by index, so imagepatharray and
                                                       // mediaFiles must be in the same order and
                                                       // imagepatharray must not be longer than mediaFiles.
                                                       for (int i = 0; i < imagePaths.size(); i++) {
                                                           fileByPath.put(imagePaths.get(i), mediaFiles.get(i));
                                                       }

                                                       isFirst=true;
                                                   }
                                                   parseObject.deleteInBackground(new DeleteCallback() {
                                                       @Override
                                                       public void done(ParseException e) {

                                                           parseObject.deleteEventually();
                                                       }
                                                   });

                                               }
                                               // A new local list that hides the field from here
                                               // on; it collects the files for the new holder.
                                               List<ParseFile> mediaFiles=new ArrayList<ParseFile>();
                                               // A separate Realm instance for this callback,
                                               // closed once the holder save has been issued.
                                               final Realm realm=Realm.getDefaultInstance();
                                               // Sorted by imageno ascending so mediaFiles and
                                               // imagepatharray of the new holder keep the same
                                               // index order.
                                               RealmResults<RealmImage> localImages=realm.where(RealmImage.class).equalTo("userlogin",LoginActivity.userLogin).equalTo("id",id).findAll().sort("imageno", Sort.ASCENDING);
                                               List<String> imagepatharray =new ArrayList<String>();
                                               long holderUpdateDate=0;
                                               for(final RealmImage realmImage:localImages){
                                                   // A path already known on the server reuses its
                                                   // ParseFile; otherwise the local bytes are uploaded
                                                   // as a new file named mediaFiles.png.
                                                   if(fileByPath.get(realmImage.getRealmimagepath())!=null) {
                                                       mediaFiles.add(fileByPath.get(realmImage.getRealmimagepath()));
                                                   }else{
                                                       final ParseFile photoFile=new ParseFile("mediaFiles"+".png",realmImage.getRealmimagebytearray());

                                                       photoFile.saveInBackground(new SaveCallback() {
                                                                                      @Override
                                                                                      public void done(ParseException e) {
                                                                                          if(e!=null){
                                                                                              Log.d("saveerror","saveerror");
                                                                                          }
                                                                                      }
                                                                                  }
                                                       );

                                                       mediaFiles.add(photoFile);
                                                   }
                                                   // Takes the first non-zero updatedate in imageno
                                                   // order: images with 0, 500 and 700 give 500. With
                                                   // no local images, the holder is saved with empty
                                                   // arrays and updateDate 0.
                                                   if(holderUpdateDate==0)
                                                   {
                                                       holderUpdateDate=realmImage.getUpdatedate();
                                                   }
                                                   imagepatharray.add(realmImage.getRealmimagepath());
                                               }
                                               // A new holder is always created here, because the
                                               // old ones were deleted in the loop above.
                                               final ParseObject imageHolder=new ParseObject("ImageHolder");
                                               imageHolder.addAll("mediaFiles",mediaFiles);
                                               imageHolder.put("NoteID",String.valueOf(id));
                                               imageHolder.put("ImageNo",id);
                                               imageHolder.put("NoteList",type);
                                               imageHolder.put("updateDate",holderUpdateDate);
                                               imageHolder.addAll("imagepatharray",imagepatharray);

                                               imageHolder.saveInBackground(new SaveCallback() {
                                                   @Override
                                                   public void done(ParseException e) {
                                                       if(e!=null) {

                                                           imageHolder.saveEventually();
                                                       }

                                                   }

                                               });
                                               realm.close();
                                           }
                                       }
                                   });

                               }
                           }
                       });

                   }else{




                       // Trash/archive path: drops any ParseNote rows for this id, then replaces
                       // the ParseTrashArchive row.
                       ParseQuery<ParseObject> noteQuery=ParseQuery.getQuery("ParseNote");
                       noteQuery.whereEqualTo("ImageID",id);
                       noteQuery.findInBackground(new FindCallback<ParseObject>() {
                           @Override
                          public void done(List<ParseObject> list, ParseException e) {
                               if(e==null && list.size()>0) {
                                   for(final ParseObject parseObject:list)
                                   {
                                       parseObject.deleteInBackground(new DeleteCallback() {
                                           @Override
                                           public void done(ParseException e) {
                                               parseObject.deleteEventually();
                                           }
                                       });
                                   }
                               }
                           }
                       });
                       ParseQuery<ParseObject> trashArchiveQuery=ParseQuery.getQuery("ParseTrashArchive");
                       trashArchiveQuery.whereEqualTo("id",id);
                       trashArchiveQuery.findInBackground(new FindCallback<ParseObject>() {
                           @Override
                          public void done(List<ParseObject> list, ParseException e) {
                               if(e==null)
                               {
                                   for(final ParseObject parseObject:list)
                                   {
                                       parseObject.deleteInBackground(new DeleteCallback() {
                                           @Override
                                           public void done(ParseException e) {
                                               parseObject.deleteEventually();
                                           }
                                       });
                                   }
                                   // As in the note path, the replacement row is created after the
                                   // old rows were read, so the deletes just issued cannot remove
                                   // it.
                                   final ParseObject trashArchiveRow=new ParseObject("ParseTrashArchive");
                                   trashArchiveRow.put("id",id);
                                   trashArchiveRow.put("title",title);
                                   trashArchiveRow.put("description",description);
                                   trashArchiveRow.put("descriptionwithoutlink",descriptionWithoutLink);
                                   trashArchiveRow.put("flag",flag);
                                   trashArchiveRow.put("type",type);
                                   trashArchiveRow.put("savein",saveIn);
                                   trashArchiveRow.put("date",date);
                                   trashArchiveRow.put("updatedate",updateDate);
                                   trashArchiveRow.put("aDate",aDate);
                                   trashArchiveRow.put("aTime",aTime);
                                   trashArchiveRow.put("starred",starred);
                                   // A reserveStr of "a" or "t" overrides the local archortra. For
                                   // example, archortra "t" with reserveStr "a" is stored as "a",
                                   // while any other reserveStr keeps "t".
                                   if(reserveStr.equals("a")){
                                       trashArchiveRow.put("archortra","a");
                                   }
                                   else if(reserveStr.equals("t")){
                                       trashArchiveRow.put("archortra","t");
                                   }else{
                                   trashArchiveRow.put("archortra",archortra);}
                                   trashArchiveRow.put("userlogin",LoginActivity.userLogin);
                                   trashArchiveRow.put("reserveStr","");
                                   trashArchiveRow.put("reserveInt",0);
                                   trashArchiveRow.put("deviceid", LoginActivity.getDeviceNumber());
                                   trashArchiveRow.saveInBackground(new SaveCallback() {
                                       @Override
                                       public void done(ParseException e) {
                                           if(e==null)
                                           {
                                               Log.d("save","save Successful");
                                           }
                                           else{
                                               trashArchiveRow.saveEventually();
                                           }
                                       }
                                   });

                                   ParseQuery<ParseObject> imageHolderQuery=ParseQuery.getQuery("ImageHolder");
                                   imageHolderQuery.whereEqualTo("NoteID",String.valueOf(id));
                                   imageHolderQuery.findInBackground(new FindCallback<ParseObject>() {
                                       @Override
                                       public void done(List<ParseObject> list, ParseException e) {
                                           if(e==null) {

                                               // Unlike the note path, every holder reloads the
                                               // shared arrays, so the map reflects the last holder
                                               // in the list.
                                               for (final ParseObject parseObject : list) {

                                                       imagePaths.clear();
                                                       mediaFiles.clear();
                                                       fileByPath.clear();
                                                       imagePaths = parseObject.getList("imagepatharray");
                                                       mediaFiles = parseObject.getList("mediaFiles");
                                                       for (int i = 0; i < imagePaths.size(); i++) {
                                                           fileByPath.put(imagePaths.get(i), mediaFiles.get(i));
                                                       }


                                                   parseObject.deleteInBackground(new DeleteCallback() {
                                                       @Override
                                                       public void done(ParseException e) {

                                                           parseObject.deleteEventually();
                                                       }
                                                   });

                                               }
                                               List<ParseFile> mediaFiles=new ArrayList<ParseFile>();
                                               final Realm realm=Realm.getDefaultInstance();
                                               RealmResults<RealmImage> localImages=realm.where(RealmImage.class).equalTo("userlogin",LoginActivity.userLogin).equalTo("id",id).findAll().sort("imageno", Sort.ASCENDING);
                                               List<String> imagepatharray =new ArrayList<String>();
                                               long holderUpdateDate=0;
                                               for(final RealmImage realmImage:localImages){
                                                   if(fileByPath.get(realmImage.getRealmimagepath())!=null) {
                                                       mediaFiles.add(fileByPath.get(realmImage.getRealmimagepath()));
                                                   }else{
                                                       final ParseFile photoFile=new ParseFile("mediaFiles"+".png",realmImage.getRealmimagebytearray());

                                                       photoFile.saveInBackground(new SaveCallback() {
                                                                                      @Override
                                                                                      public void done(ParseException e) {
                                                                                          if(e!=null){
                                                                                              Log.d("saveerror","saveerror");
                                                                                          }
                                                                                      }
                                                                                  }
                                                       );

                                                       mediaFiles.add(photoFile);
                                                   }
                                                   if(holderUpdateDate==0)
                                                   {
                                                       holderUpdateDate=realmImage.getUpdatedate();
                                                   }
                                                   imagepatharray.add(realmImage.getRealmimagepath());
                                               }
                                               final ParseObject imageHolder=new ParseObject("ImageHolder");
                                               imageHolder.addAll("mediaFiles",mediaFiles);
                                               imageHolder.put("NoteID",String.valueOf(id));
                                               imageHolder.put("ImageNo",id);
                                               imageHolder.put("NoteList",type);
                                               imageHolder.put("updateDate",holderUpdateDate);
                                               imageHolder.addAll("imagepatharray",imagepatharray);
                                               // The same override as for archortra, so the
                                               // holder's trashorarchive matches the row saved
                                               // above and a later marker purge filters on the same
                                               // code.
                                               if(reserveStr.equals("a")){
                                                   imageHolder.put("trashorarchive","a");
                                               }
                                               else if(reserveStr.equals("t")){
                                                   imageHolder.put("trashorarchive","t");
                                               }else{
                                                   imageHolder.put("trashorarchive",archortra);}

                                               imageHolder.saveInBackground(new SaveCallback() {
                                                   @Override
                                                   public void done(ParseException e) {
                                                       if(e!=null) {

                                                           imageHolder.saveEventually();
                                                       }

                                                   }

                                               });
                                               realm.close();
                                           }
                                       }
                                   });

                               }
                           }
                       });


                   }}

           }

               // As in LoginActivity, the pending rows go as soon as their uploads are queued;
               // left in place, each later broadcast sent them again over newer server copies.
               realm.beginTransaction();
               // Deleting the rows invalidates the RealmPendingParse objects, which is why the
               // loop copied their fields into locals first. The results hold exactly the rows
               // selected at the start of the method.
               pendingBacklist.deleteAllFromRealm();
               realm.commitTransaction();
               // Closes the instance opened at the start of this method; the holder callbacks open
               // and close their own.
               realm.close();

        // Each run also removes holders whose NoteID is the string "0", independent of the pending
        // rows; a failed delete is queued with deleteEventually.
        ParseQuery<ParseObject> imageHolderQuery=ParseQuery.getQuery("ImageHolder");
        imageHolderQuery.whereEqualTo("NoteID","0");
        imageHolderQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if(e==null)
                {
                    for(final ParseObject parseObject:list)
                    {
                        parseObject.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if(e!=null) {
                                    parseObject.deleteEventually();
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    }
