package com.raltaria.util;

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
    public static com.nineoldandroids.a.a_2[] concatAnimators(final com.nineoldandroids.a.a_2[] animators1,
                                                              final com.nineoldandroids.a.a_2[] animators2,
                                                              final com.nineoldandroids.a.a_2 animator) {
        // Length is the two array lengths plus one. Example: 2 and 1 give 4, with the single
        // animator at index 3. A null array throws on length.
        final com.nineoldandroids.a.a_2[] animators = new com.nineoldandroids.a.a_2[animators1.length + animators2.length + 1];
        int i = 0;

        for (final com.nineoldandroids.a.a_2 item : animators1) {
            animators[i] = item;
            i++;
        }

        for (final com.nineoldandroids.a.a_2 item : animators2) {
            animators[i] = item;
            i++;
        }
        // The single animator always takes the last slot, after both arrays in their given order.
        animators[animators.length - 1] = animator;

        return animators;
    }
}
