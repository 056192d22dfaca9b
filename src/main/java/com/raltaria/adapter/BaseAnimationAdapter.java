package com.raltaria.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltaria.list.AdapterWrapper;
import com.raltaria.util.AnimationHost;
import com.raltaria.util.AnimatorArrays;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Adapter wrapper that animates each row it returns by combining the wrapped adapter's animators,
 * its own and a trailing alpha animator, then passing them to its AnimationManager.
 */
public abstract class BaseAnimationAdapter extends AdapterWrapper {
    private boolean canAnimate = true;
    private int lastAnimatedPosition = -1;
    private AnimationManager manager;
    private boolean animationEnabled = true;

    protected BaseAnimationAdapter(final BaseAdapter baseAdapter) {
        super(baseAdapter);
        // The outer adapter collects the wrapped adapter's animators itself in animateItem, so the
        // inner one must not start its own.
        if (baseAdapter instanceof BaseAnimationAdapter) { // a new AnimationAdapter wraps another AnimationAdapter, so we
            // disable the wrapped adapter's animations, since we are creating new animators
            ((BaseAnimationAdapter) baseAdapter).disableAnimations();
        }
    }

    /**
     * Called when the AnimationHost this adapter manages is assigned to it;
     * creates the AnimationManager for it.
     *
     * @param host host
     */
    @Override
    public void setAnimationHost(final AnimationHost host) {
        super.setAnimationHost(host);
        // Each call replaces the manager, dropping any recorded positions and running animations.
        manager = new AnimationManager(host);
    }

    private void disableAnimations() {
        animationEnabled = false;
    }

    /**
     * Gives access to the AnimationManager, e.g. to change the animation duration or disable it.
     *
     * @return The AnimationAdapter's AnimationManager
     */
    public AnimationManager getManager() {
        // Null until setAnimationHost has been called.
        return manager;
    }

    /*
    Responsible for animating each row as it's being displayed.
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final View itemView;

        if (animationEnabled) {
            if (getAnimationHost() == null) {
                throw new IllegalStateException("Call setAbsListView() on this AnimationAdapter first!");
            }
            assert manager != null;
            // Cancelled before the wrapped adapter rebinds the recycled view, so the old animation
            // cannot keep running on the new row.
            if (convertView != null) {  // is a recycled view, so we should cancel any animation set on it
                manager.cancelAnimation(convertView);
            }
        }
        itemView = super.getView(position, convertView, parent);
        if (animationEnabled) {
            animateItem(position, itemView, parent);
        }
        return itemView;
    }

    private void animateItem(final int position, final View view, final ViewGroup parent) {
        assert manager != null;

        // Once a position other than the first animated one arrives, canAnimate stays false for
        // good. With first position 0, another 0 keeps it true and a 1 ends it.
        canAnimate = canAnimate &&
                (lastAnimatedPosition == -1 || lastAnimatedPosition == position);
        if (canAnimate) {
            // The manager only animates positions above its last one, so -1 lets the same
            // position, e.g. 0, pass 0 > -1 again.
            lastAnimatedPosition = position;
            // reseting lastAnimatedPosition to -1 in manager, so that it knows a new animation series has started
            manager.setLastAnimatedPosition(-1);
        }
        final Animator[] childAnimators;
        if (getWrappedAdapter() instanceof BaseAnimationAdapter) {
            childAnimators = ((BaseAnimationAdapter) getWrappedAdapter()).
                    getAnimators(parent, view);
        } else {
            childAnimators = new Animator[0];
        }
        // Order is fixed: wrapped adapter's animators, then this adapter's, then alpha from 0 to 1
        // last.
        final Animator[] animators = AnimatorArrays.concatAnimators(
                childAnimators,
                getAnimators(parent, view),
                ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}) // the alpha animator always comes last
        );

        // The manager may skip this, e.g. when disabled or when the position was already passed.
        manager.animateView(position, view, animators);
    }

    /**
     * Subclasses implement this and return an Animator array containing animations to be set on the given view
     *
     * @param parent parent view
     * @param view   this child of the parent will be animated
     * @return array of animators
     */
    public abstract Animator[] getAnimators(final ViewGroup parent, final View view);
}
