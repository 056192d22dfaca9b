package com.cloud.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences.
 */
public class PreferenceStore {

    /**
     * Returns 0 when nothing was stored. Mode 0 is Context.MODE_PRIVATE.
     */
    public static int getImageSelection(Context context) {
        SharedPreferences selection = context.getSharedPreferences("personal_notes_selection", 0);
        return selection.getInt("image_selection_storage", 0);
    }
    public static void setImageSelection(Context context, int imageSelectionId) {
        SharedPreferences selection = context.getSharedPreferences("personal_notes_selection", 0);
        // Removes every key in this file synchronously before the new value is written, so the
        // file only ever holds the selection.
        selection.edit().clear().commit();

        SharedPreferences.Editor notes = selection.edit();
        notes.putInt("image_selection_storage",imageSelectionId);
        notes.apply();
    }
    public static void setFolderEmailId(Context context, String id) {
        SharedPreferences folderemail = context.getSharedPreferences("folderemail", 0);
        // Same pattern: the file is emptied first, so only the latest id remains.
        folderemail.edit().clear().commit();
        SharedPreferences.Editor email = folderemail.edit();
        email.putString("folderemailid",id);
        email.apply();
    }
    public static void setGoogleDriveAuth(Context context, boolean mStatus) {
        SharedPreferences googlepref = context.getSharedPreferences("GoogleAuth",0);
        SharedPreferences.Editor googleauth = googlepref.edit();
        googleauth.putBoolean("google_drive_auth_bool",mStatus);
        googleauth.apply();
    }
    public static String getDriveId(Context context) {
        SharedPreferences getdrive_id = context.getSharedPreferences("drive_id",0);
        // Returns an empty string until setDriveId has stored an id; file and key must match
        // setDriveId's.
        return getdrive_id.getString("google_drive_id","");
    }
    public static void setDeviceId(Context context, String deviceId) {
        SharedPreferences deviceid = context.getSharedPreferences("device", 0);
        deviceid.edit().clear().commit();
        SharedPreferences.Editor device = deviceid.edit();
        device.putString("deviceid",deviceId);
        device.apply();
    }
    public static String getGoogleDriveUploadDir(Context context) {
        SharedPreferences dirpref = context.getSharedPreferences("GooglePath",0);
        // Empty string when no directory was stored; file and key must match
        // setGoogleDriveUploadDir's.
        return dirpref.getString("google_drive_upload_dir", "");
    }

    public static void setInstallationId(Context context, String installationId) {
        SharedPreferences inst_id_pref = context.getSharedPreferences("installation", 0);
        inst_id_pref.edit().clear().commit();
        SharedPreferences.Editor id = inst_id_pref.edit();
        id.putString("installationid",installationId);
        id.apply();
    }

    public static void setParseEmailId(Context context, String parseEmailId) {
        SharedPreferences parseemailidPref = context.getSharedPreferences("ParseEmail",0);
        parseemailidPref.edit().clear().commit();

        SharedPreferences.Editor parseemil = parseemailidPref.edit();
        parseemil.putString("ParseEmailID",parseEmailId);
        // commit writes synchronously, unlike the apply calls elsewhere, so the id is on disk when
        // this returns.
        parseemil.commit();
    }

    public static boolean isGoogleDriveAuthorized(Context context) {
        SharedPreferences googlepref = context.getSharedPreferences("GoogleAuth",0);
        // False until setGoogleDriveAuth(true) has been stored.
        return googlepref.getBoolean("google_drive_auth_bool", false);
    }
    public static void setDriveId(Context context, String driveId) {
        SharedPreferences driveidpref = context.getSharedPreferences("drive_id",0);
        SharedPreferences.Editor drive_id = driveidpref.edit();
        drive_id.clear();
        drive_id.putString("google_drive_id", driveId);
        drive_id.apply();
        drive_id.commit();
    }
    public static void setGoogleDriveUploadDir(Context context, String dir) {
        SharedPreferences pathpref = context.getSharedPreferences("GooglePath",0);
        SharedPreferences.Editor drivepath = pathpref.edit();
        drivepath.putString("google_drive_upload_dir",dir);
        drivepath.apply();
    }

    public static void setSortBy(Context context, String sortBy){
        SharedPreferences sortpref = context.getSharedPreferences("SortPreference", 0);
        sortpref.edit().clear();
        // Value is stored under "sortby" in "SortPreference" with apply.
        sortpref.edit().putString("sortby",sortBy).apply();
        sortpref.edit().commit();
    }

    public static void setPopupPreference(Context context,String prefValue){
        SharedPreferences popuppref = context.getSharedPreferences("PopupPreference", 0);
        popuppref.edit().clear();
        popuppref.edit().putString("popup",prefValue).apply();
        popuppref.edit().commit();
    }
    public static void setImageQuality(Context context, String imageQ){
        SharedPreferences imgquaPref = context.getSharedPreferences("ImagequalPreference", 0);
        imgquaPref.edit().clear();
        imgquaPref.edit().putString("imagequal",imageQ).apply();
        imgquaPref.edit().commit();
    }
    public static void setSearchBy(Context context, String searchBy){
        SharedPreferences searchbypref = context.getSharedPreferences("SearchPreference", 0);
        searchbypref.edit().clear();
        searchbypref.edit().putString("searchby",searchBy).apply();
        searchbypref.edit().commit();
    }

    public static void setCloudQuality(Context context, String cloudQ){
        SharedPreferences cloudqualPref = context.getSharedPreferences("CloudQualityPreference", 0);
        cloudqualPref.edit().clear();
        cloudqualPref.edit().putString("cloudquality",cloudQ).apply();
        cloudqualPref.edit().commit();
    }

}
