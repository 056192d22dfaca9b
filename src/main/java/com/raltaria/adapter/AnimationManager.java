package com.raltaria.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;
import com.raltaria.util.AnimationHost;

/**
 * Animates the item views handed to it by {@link BaseAnimationAdapter} and records
 * the first and last animated positions.
 * Regarding delays, if the initial delay and the delay per item were 0,
 * the animations for all items in the current viewport would start simultaneously.
 */
public class AnimationManager {

    private final AnimationHost host;
    private final SparseArray<Animator> animators;
    private int initialDelay;
    private int delayPerItem;
    private int animationDuration;
    private boolean active;
    private long startTime;
    private int lastAnimatedPosition;
    private int firstAnimatedPosition;

    public AnimationManager(final AnimationHost host) {
        animators = new SparseArray<Animator>();
        // initialDelay and delayPerItem are milliseconds, since getDelay compares them with
        // SystemClock.uptimeMillis.
        initialDelay = 150;
        delayPerItem = 100;
        animationDuration = 300;
        active = true;

        this.host = host;

        startTime = -1;
        firstAnimatedPosition = AdapterView.INVALID_POSITION;
        lastAnimatedPosition = AdapterView.INVALID_POSITION;
    }

    /**
     * Stops all running animations and resets startTime, firstAnimatedPosition and lastAnimatedPosition.
     */
    public void reset() {
        // Keys are view hash codes, not positions, so entries are walked by index.
        for (int i = 0; i < animators.size(); ++i) {
            (animators.get(animators.keyAt(i))).cancel();
        }
        animators.clear();

        firstAnimatedPosition = AdapterView.INVALID_POSITION;
        lastAnimatedPosition = AdapterView.INVALID_POSITION;
        startTime = -1;
        active = true;
    }

    void setLastAnimatedPosition(final int position) {
        // Called with -1 by BaseAnimationAdapter to start a new series.
        lastAnimatedPosition = position;
    }

    public void setAnimationDuration(final int duration) {
        animationDuration = duration;
    }

    public void disable() {
        // Stays off until reset() sets active again.
        active = false;
    }

    /**
     * When {@link BaseAnimationAdapter} is handling a recycled view,
     * the animation still attached to it is stopped and forgotten.
     *
     * @param view view
     */
    void cancelAnimation(final View view) {
        // Animators are keyed by view hash code; a view with no entry is left as is.
        final int hashCode = view.hashCode();
        final Animator oldAnimator = animators.get(hashCode);
        if (oldAnimator != null) {
            oldAnimator.end();
            animators.remove(hashCode);
        }
    }

    /**
     * @param position  view position
     * @param view      view
     * @param animators animators
     */
    public void animateView(final int position, final View view, final Animator[] animators) {
        if (!active) {
            return;
        }
        // Only positions beyond the last animated one start an animation, so rows scrolled back
        // into view, or the same position again, stay still.
        if (position > lastAnimatedPosition) {
            // Set once per series; later rows measure their delay from here until reset.
            if (firstAnimatedPosition == AdapterView.INVALID_POSITION) {
                firstAnimatedPosition = position;
            }
            startAnimation(position, view, animators);
            lastAnimatedPosition = position;
        }
    }

    private void startAnimation(final int position, final View view, final Animator[] animators) {
        if (startTime == -1) { // the first animation of a series sets the reference time for the delays
            startTime = SystemClock.uptimeMillis();
        }
        ViewHelper.setAlpha(view, 0.0F);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setStartDelay(getDelay(position));
        set.setDuration(animationDuration);
        set.start();
        // Keyed by the view's hash code, so a new animation on the same view replaces its old
        // entry.
        this.animators.put(view.hashCode(), set);
    }

    /**
     * Decides how much delay to set for the given view it's animator.
     * <p/>
     * If the user scrolled very fast, the available views which are brand new and can be animated
     * might be just enough/too few to fill the viewable area,
     * so their animations will inevitably be one after the other no matter what the delay (unless 0).
     * <p/>
     * If there's more brand new items than can fill the viewport,
     * then the first ones should have a delay based on the elapsed time,
     * but the 'batches' after that should only get the delay per item,
     * or they'll seem like they're lagging the UI.
     *
     * @param position view position
     * @return delay
     */
    @SuppressLint("NewApi")
    private int getDelay(final int position) {
        int delay;
        // Example: first 0, position 12, 10 visible rows gives 11 animated items, more than 10, so
        // the fixed delay branch is used.
        final int animatedItems = position - 1 - firstAnimatedPosition; // -1 because we're assuming a new item has come into view
        final int totalViewableItems = host.getLastVisiblePosition() - host.getFirstVisiblePosition() + 1;
        if (totalViewableItems < animatedItems) { // all the items on the current viewport have been animated

            delay = delayPerItem;
            // unnecessary for pre-HoneyComb devices
            if (host.getAbsListView() instanceof GridView &&    // if it's a GridView with more than 1 column, we want to stagger the delays for each batch
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // getNumColumns needs Honeycomb, hence the SDK check. With 3 columns and 100 ms
                // per item, position 12 gets 100 ms and 13 gets 200 ms.
                delay += (position % ((GridView) host.getAbsListView()).getNumColumns()) * delayPerItem;
            }
        } else { // calculate the view's delay based on total delay time - time elapsed so far
            final int totalDelay = (position - firstAnimatedPosition) * delayPerItem;
            // Example: first 0, position 3 gives 300 ms total; 200 ms after startTime the delay is
            // 150 + 300 - 200 = 250. Rows already overdue get 0.
            delay = Math.max(0, (int) (-SystemClock.uptimeMillis() + startTime + initialDelay + totalDelay));
        }

        return delay;
    }


}
