/*
 * Checks which rows AnimationManager.animateView starts animating, with a fake AnimationHost that
 * reports rows 0 to 9 as visible and no list view. A start is detected by the row's alpha dropping
 * to 0. JUnit builds a new instance for each test, so each test starts with a fresh manager.
 */
package com.raltaria.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.raltaria.util.AnimationHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The row animations of the photo and scribble lists: which rows AnimationManager animates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnimationManagerTest {

    private final AnimationManager manager = new AnimationManager(new AnimationHost() {
        @Override
        public int getFirstVisiblePosition() {
            return 0;
        }

        @Override
        public int getLastVisiblePosition() {
            return 9;
        }

        @Override
        public AbsListView getAbsListView() {
            return null;
        }
    });

    /** Offers a fresh row view at the position; true when the manager started its animation. */
    private boolean animates(int position) {
        View row = new View(RuntimeEnvironment.getApplication());
        // A started animation first makes the row transparent, then fades it in after its delay.
        manager.animateView(position, row, new Animator[]{ObjectAnimator.ofFloat(row, "alpha", 0f, 1f)});
        // A new View has alpha 1, so 0 here can only mean the manager started the fade; a row that
        // is skipped keeps alpha 1.
        return row.getAlpha() == 0f;
    }

    @Test
    public void onlyPositionsPastTheLastAnimatedOneAnimate() {
        assertTrue(animates(0));
        // Trace: after 0 has animated, 0 is not past it and is refused; 3 is past it and moves the
        // mark to 3, so 2 is then refused while 4 passes.
        assertFalse(animates(0));
        assertTrue(animates(3));
        assertFalse(animates(2));
        assertTrue(animates(4));
    }

    @Test
    public void nothingAnimatesWhileDisabledUntilReset() {
        assertTrue(animates(0));
        manager.disable();
        assertFalse(animates(1));
        assertFalse(animates(5));

        manager.reset();
        // Position 0 animates again even though it was already done, so reset clears both the
        // disabled state and the last animated position.
        assertTrue(animates(0));
        assertTrue(animates(1));
    }
}
