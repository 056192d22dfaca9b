/*
 * Detects the app going to background by debouncing activity pauses. Each pause starts a 2-second
 * timer that runs BackgroundTask, and a resume inside that window cancels it, so a quick switch
 * between activities does not count as backgrounding. When the timer does fire, the task writes a
 * flag to shared preferences. The next resume reads that flag, tells the session it is back in the
 * foreground, and clears the flag. BackgroundTask reads the session, proxy selector and flusher
 * fields directly.
 */
package com.ixmelor.metrics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class BackgroundTracker implements Application.ActivityLifecycleCallbacks {

    SessionController session;
    IxmelorProxySelector proxySelector;
    LocalProxyServer metricsFlusher;

    private final String logTag = BackgroundTracker.class.getSimpleName();

    /**
     * This key and the prefs name must match the literals that BackgroundTask writes, or the
     * resume check never sees the flag.
     */
    private final String backgroundKey = "WAS_IN_BACKGROUND";
    private final String prefsName = "com.ixmelor.NMActivityLifeCycleCallbacks";

    private final long backgroundTimeoutMs = 2000L;

    private Timer backgroundTimer;
    private TimerTask backgroundTask;


    public BackgroundTracker(SessionController session, IxmelorProxySelector proxySelector,
                             LocalProxyServer metricsFlusher) {
        this.session = session;
        this.proxySelector = proxySelector;
        this.metricsFlusher = metricsFlusher;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        // don't care
    }

    @Override
    public void onActivityStarted(Activity a) {
        // don't care
    }

    @Override
    public void onActivityResumed(Activity a) {
        SharedPreferences preferences = a.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        boolean was_sent_to_bg = preferences.getBoolean(backgroundKey, false);
        if (was_sent_to_bg) {
            session.onForeground();
        }

        if (backgroundTask != null) {
            backgroundTask.cancel();
        }

        if (backgroundTimer != null) {
            backgroundTimer.cancel();
        }

        // The flag is cleared on every resume, so one background period triggers onForeground only
        // once.
        preferences.edit().putBoolean(backgroundKey, false).apply();
    }

    @Override
    public void onActivityPaused(Activity a) {
        backgroundTimer = new Timer();
        backgroundTask = new BackgroundTask(this, a);
        backgroundTimer.schedule(backgroundTask, backgroundTimeoutMs);
    }

    @Override
    public void onActivityStopped(Activity a) {
        // don't care
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        // don't care
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        // don't care
    }
}
