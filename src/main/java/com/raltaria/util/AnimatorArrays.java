package com.raltaria.util;

import com.nineoldandroids.animation.Animator;

public class AnimatorArrays {
    /**
     * concatenates all animators inside given array into a new array, and adds the given animator
     * in the end.
     * The new array has to have 1 extra item, the given AnimationAdapter's view's alpha animator
     *
     * @param animators1 animators1
     * @param animators2 animators2
     * @param animator   animator
     * @return individial animation array
     */
    public static Animator[] concatAnimators(final Animator[] animators1,
                                                              final Animator[] animators2,
                                                              final Animator animator) {
        // Length is the two array lengths plus one. Example: 2 and 1 give 4, with the single
        // animator at index 3. A null array throws on length.
        final Animator[] animators = new Animator[animators1.length + animators2.length + 1];
        int i = 0;

        for (final Animator item : animators1) {
            animators[i] = item;
            i++;
        }

        for (final Animator item : animators2) {
            animators[i] = item;
            i++;
        }
        // The single animator always takes the last slot, after both arrays in their given order.
        animators[animators.length - 1] = animator;

        return animators;
    }
}
