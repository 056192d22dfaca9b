/*
 * Reads and writes app settings through Android SharedPreferences, with each value in its own
 * named preferences file under a fixed key. A getter and its setter must use the same file name
 * and key, as the image selection, drive id, upload folder and Drive auth flag pairs do. Getters
 * return 0, an empty string or false when nothing was stored. Several setters clear their file
 * before writing, so that file holds only the new key.
 */
package com.cloud.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences.
 */
public class PreferenceStore {

    /**
     * Returns 0 when nothing was stored.
     */
    public static int getImageSelection(Context context) {
        // Same file and key as setImageSelection, so changing either name in one place loses the
        // stored selection.
        SharedPreferences selection = context.getSharedPreferences("personal_notes_selection", Context.MODE_PRIVATE);
        return selection.getInt("image_selection_storage", 0);
    }
    public static void setImageSelection(Context context, int imageSelectionId) {
        SharedPreferences selection = context.getSharedPreferences("personal_notes_selection", Context.MODE_PRIVATE);
        // The clear is committed synchronously before the new editor writes, so the file ends up
        // holding only image_selection_storage.
        selection.edit().clear().commit();

        SharedPreferences.Editor editor = selection.edit();
        editor.putInt("image_selection_storage",imageSelectionId);
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }
    public static void setFolderEmailId(Context context, String id) {
        SharedPreferences folderemail = context.getSharedPreferences("folderemail", Context.MODE_PRIVATE);
        folderemail.edit().clear().commit();
        SharedPreferences.Editor editor = folderemail.edit();
        editor.putString("folderemailid",id);
        editor.apply();
    }
    public static void setGoogleDriveAuth(Context context, boolean authorized) {
        // The file is not cleared here, so other keys in GoogleAuth survive;
        // isGoogleDriveAuthorized reads this same key.
        SharedPreferences googlepref = context.getSharedPreferences("GoogleAuth",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = googlepref.edit();
        editor.putBoolean("google_drive_auth_bool",authorized);
        editor.apply();
    }
    public static String getDriveId(Context context) {
        SharedPreferences driveidpref = context.getSharedPreferences("drive_id",Context.MODE_PRIVATE);
        // Returns the empty string when no id was saved, so an unset id and a saved empty id look
        // the same.
        return driveidpref.getString("google_drive_id","");
    }
    public static void setDeviceId(Context context, String deviceId) {
        SharedPreferences devicepref = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        devicepref.edit().clear().commit();
        SharedPreferences.Editor editor = devicepref.edit();
        editor.putString("deviceid",deviceId);
        editor.apply();
    }
    public static String getGoogleDriveUploadDir(Context context) {
        SharedPreferences dirpref = context.getSharedPreferences("GooglePath",Context.MODE_PRIVATE);
        return dirpref.getString("google_drive_upload_dir", "");
    }

    public static void setInstallationId(Context context, String installationId) {
        SharedPreferences inst_id_pref = context.getSharedPreferences("installation", Context.MODE_PRIVATE);
        // The clear is committed first, so the installation file keeps only installationid.
        inst_id_pref.edit().clear().commit();
        SharedPreferences.Editor editor = inst_id_pref.edit();
        editor.putString("installationid",installationId);
        editor.apply();
    }

    public static void setParseEmailId(Context context, String parseEmailId) {
        SharedPreferences parseemailidPref = context.getSharedPreferences("ParseEmail",Context.MODE_PRIVATE);
        parseemailidPref.edit().clear().commit();

        SharedPreferences.Editor editor = parseemailidPref.edit();
        editor.putString("ParseEmailID",parseEmailId);
        // Uses commit rather than apply, so the value is on disk before the method returns.
        editor.commit();
    }

    public static boolean isGoogleDriveAuthorized(Context context) {
        SharedPreferences googlepref = context.getSharedPreferences("GoogleAuth",Context.MODE_PRIVATE);
        // Stays false until setGoogleDriveAuth has been called with true.
        return googlepref.getBoolean("google_drive_auth_bool", false);
    }
    public static void setDriveId(Context context, String driveId) {
        SharedPreferences driveidpref = context.getSharedPreferences("drive_id",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = driveidpref.edit();
        // SharedPreferences applies a clear before the puts of the same editor, whatever their
        // order, so the file keeps only google_drive_id.
        editor.clear();
        editor.putString("google_drive_id", driveId);
        editor.apply();
        editor.commit();
    }
    public static void setGoogleDriveUploadDir(Context context, String dir) {
        // Same GooglePath file and key that getGoogleDriveUploadDir reads; nothing is cleared, so
        // other keys are kept.
        SharedPreferences pathpref = context.getSharedPreferences("GooglePath",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pathpref.edit();
        editor.putString("google_drive_upload_dir",dir);
        editor.apply();
    }

    public static void setSortBy(Context context, String sortBy){
        // Any reader must use exactly the SortPreference file and the sortby key, since nothing
        // here maps them.
        SharedPreferences sortpref = context.getSharedPreferences("SortPreference", Context.MODE_PRIVATE);
        sortpref.edit().clear();
        sortpref.edit().putString("sortby",sortBy).apply();
        sortpref.edit().commit();
    }

    public static void setPopupPreference(Context context,String prefValue){
        SharedPreferences popuppref = context.getSharedPreferences("PopupPreference", Context.MODE_PRIVATE);
        popuppref.edit().clear();
        popuppref.edit().putString("popup",prefValue).apply();
        popuppref.edit().commit();
    }
    public static void setImageQuality(Context context, String imageQ){
        SharedPreferences imgquaPref = context.getSharedPreferences("ImagequalPreference", Context.MODE_PRIVATE);
        imgquaPref.edit().clear();
        imgquaPref.edit().putString("imagequal",imageQ).apply();
        imgquaPref.edit().commit();
    }
    public static void setSearchBy(Context context, String searchBy){
        SharedPreferences searchbypref = context.getSharedPreferences("SearchPreference", Context.MODE_PRIVATE);
        searchbypref.edit().clear();
        searchbypref.edit().putString("searchby",searchBy).apply();
        searchbypref.edit().commit();
    }

    public static void setCloudQuality(Context context, String cloudQ){
        // The value is stored as a plain string under cloudquality, with no check on its contents.
        SharedPreferences cloudqualPref = context.getSharedPreferences("CloudQualityPreference", Context.MODE_PRIVATE);
        cloudqualPref.edit().clear();
        cloudqualPref.edit().putString("cloudquality",cloudQ).apply();
        cloudqualPref.edit().commit();
    }

}
