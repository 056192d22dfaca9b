/*
 * Runs when the pause timer fires with no resume in between: it marks the session as backgrounded,
 * turns off the proxy selector, notifies the flusher, and then stores a flag so the next resume
 * can tell the app came back from background.
 */
package com.ixmelor.metrics;

import android.app.Activity;

import java.util.TimerTask;

final class BackgroundTask extends TimerTask {
    final BackgroundTracker owner;
    final Activity activity;

    BackgroundTask(BackgroundTracker owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.owner.session.onBackground();
        this.owner.proxySelector.enabled = false;
        this.owner.metricsFlusher.onBackground();
        this.activity.getSharedPreferences("com.ixmelor.NMActivityLifeCycleCallbacks", 0).edit().putBoolean("WAS_IN_BACKGROUND", true).apply();
    }
}
