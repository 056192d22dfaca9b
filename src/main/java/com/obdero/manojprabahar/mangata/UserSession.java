package com.obdero.manojprabahar.mangata;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Session helpers for Google Drive images: the context given to init, time-stamped names for
 * uploads, file bytes, and (AccountHelper) the Google account chosen for Drive.
 */
public class UserSession {
    private static Context appContext;

    /**
     * Must run before AccountHelper is used; the application context is kept.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The given time, or now for null, as "yyyyMMdd_HHmmss_SSS", for use in file names.
     */
    public static String getTimestamp(Long millis) {
        long time = (millis == null) ? System.currentTimeMillis() : millis;
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(time));
    }

    /**
     * The whole content of the file, or null when it cannot be read.
     */
    public static byte[] readFile(File file) {
        try {
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            Log.e("UserSession", "Cannot read " + file, e);
            return null;
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * The Google account used for Drive. Its name is kept in preferences; the accounts themselves
     * come from the device's AccountManager.
     */
    public static class AccountHelper {
        private static final String PREFS = "GoogleAccount";
        private static final String KEY_NAME = "account_name";

        private static SharedPreferences prefs() {
            return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        private static Account[] deviceAccounts() {
            return AccountManager.get(appContext).getAccountsByType("com.google");
        }

        /**
         * The stored account name, or null when none is stored.
         */
        public static String getAccountName() {
            return prefs().getString(KEY_NAME, null);
        }

        /**
         * Stores the name when it is a Google account on the device and returns 1; otherwise stores
         * nothing and returns 0.
         */
        public static int setAccountName(String name) {
            if (findAccount(name) == null) {
                return 0;
            }
            prefs().edit().putString(KEY_NAME, name).apply();
            return 1;
        }

        public static void clearAccount() {
            prefs().edit().remove(KEY_NAME).apply();
        }

        /**
         * The device account of the stored name, or null when no name is stored or the account is
         * gone from the device.
         */
        public static Account getSelectedAccount() {
            return findAccount(getAccountName());
        }

        /**
         * With onlyIfSingle, the device's Google account when it has exactly one (usable without
         * asking); otherwise its first Google account, as a preselection for the picker. Null when
         * there is none to give.
         */
        public static Account getAccount(boolean onlyIfSingle) {
            Account[] accounts = deviceAccounts();
            if (accounts.length == 0 || (onlyIfSingle && accounts.length > 1)) {
                return null;
            }
            return accounts[0];
        }

        private static Account findAccount(String name) {
            if (name == null) {
                return null;
            }
            for (Account account : deviceAccounts()) {
                if (account.name.equals(name)) {
                    return account;
                }
            }
            return null;
        }
    }
}
