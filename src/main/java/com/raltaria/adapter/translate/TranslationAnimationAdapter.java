/*
 * Slides each list item in from the left. The animator moves translationX from minus the parent's
 * width to 0, and BaseAnimationAdapter plays it together with its fade-in.
 */
package com.raltaria.adapter.translate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltaria.adapter.SingleAnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class TranslationAnimationAdapter extends SingleAnimationAdapter {
    public TranslationAnimationAdapter(final BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    protected Animator getAnimator(final ViewGroup parent, final View view) {
        // For example, a 720-pixel-wide parent starts the view at -720, fully off screen to the
        // left.
        return ObjectAnimator.ofFloat(view, "translationX", new float[]{0 - parent.getWidth(), 0.0F});
    }
}
