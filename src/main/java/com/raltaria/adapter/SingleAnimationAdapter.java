package com.raltaria.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;

/**
 * Convenience class for when you want to simply animate a view with a single animation,
 * instead of an Animator[].
 * Callers implement {@link SingleAnimationAdapter#getAnimator(android.view.ViewGroup, android.view.View)},
 * instead of {@link BaseAnimationAdapter#getAnimators(android.view.ViewGroup, android.view.View)}.
 */
public abstract class SingleAnimationAdapter extends BaseAnimationAdapter {

    protected SingleAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    public Animator[] getAnimators(final ViewGroup parent, final View view) {
        // Wraps the single animator in a one-element array, so subclasses of this class only ever
        // contribute one animator per row.
        return new Animator[]{getAnimator(parent, view)};
    }

    /**
     * Returns the one animator for the given row view.
     */
    protected abstract Animator getAnimator(final ViewGroup parent, final View view);

}
