// Stand-in for the guillotine menu library (com.yalantis.guillotine), which no registry serves here.
// The menu view swings down over the screen around its close button when the open view is clicked,
// and swings back up out of sight when the close view is clicked.
package com.yalantis.guillotine.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class GuillotineAnimation {

    private static final float CLOSED_ROTATION = -90f;
    private static final long SWING_DURATION = 625;

    private final View guillotineView;
    private final View closingView;
    private final View actionBarView;
    private final long startDelay;

    private GuillotineAnimation(GuillotineBuilder builder) {
        guillotineView = builder.guillotineView;
        closingView = builder.closingView;
        actionBarView = builder.actionBarView;
        startDelay = builder.startDelay;

        // Opening and closing happen only through these two clicks, because open() and close() are
        // private here. The library makes them public and ignores a click while a swing is still
        // running. Here, every click starts a new swing from the current angle.
        builder.openingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        closingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        if (builder.closedOnStart) {
            guillotineView.setRotation(CLOSED_ROTATION);
            guillotineView.setVisibility(View.INVISIBLE);
        }
    }

    private void open() {
        pivotOnClosingView();
        guillotineView.setVisibility(View.VISIBLE);
        swing(0f).start();
    }

    private void close() {
        pivotOnClosingView();
        ObjectAnimator swing = swing(CLOSED_ROTATION);
        swing.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                guillotineView.setVisibility(View.INVISIBLE);
                // The action bar shown again gives a short nod as the menu leaves.
                if (actionBarView != null) {
                    actionBarView.setPivotX(0f);
                    actionBarView.setPivotY(0f);
                    ObjectAnimator.ofFloat(actionBarView, "rotation", 0f, 5f, 0f).setDuration(SWING_DURATION / 2).start();
                }
            }
        });
        swing.start();
    }

    private ObjectAnimator swing(float toRotation) {
        // Both swings keep ObjectAnimator's default interpolator. The library instead opens the
        // menu with its own interpolator, which overshoots and bounces at the end.
        ObjectAnimator swing = ObjectAnimator.ofFloat(guillotineView, "rotation", guillotineView.getRotation(), toRotation);
        swing.setStartDelay(startDelay);
        swing.setDuration(SWING_DURATION);
        return swing;
    }

    // The menu turns around the centre of its close button, in the menu's own coordinates.
    private void pivotOnClosingView() {
        float x = closingView.getWidth() / 2f;
        float y = closingView.getHeight() / 2f;
        for (View v = closingView; v != guillotineView && v.getParent() instanceof View; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        guillotineView.setPivotX(x);
        guillotineView.setPivotY(y);
    }

    public static class GuillotineBuilder {
        private final View guillotineView;
        private final View closingView;
        private final View openingView;
        private View actionBarView;
        private long startDelay;
        private boolean closedOnStart;

        public GuillotineBuilder(View guillotineView, View closingView, View openingView) {
            this.guillotineView = guillotineView;
            this.closingView = closingView;
            this.openingView = openingView;
        }

        public GuillotineBuilder setStartDelay(long startDelay) {
            this.startDelay = startDelay;
            return this;
        }

        public GuillotineBuilder setActionBarViewForAnimation(View actionBarView) {
            this.actionBarView = actionBarView;
            return this;
        }

        public GuillotineBuilder setClosedOnStart(boolean closedOnStart) {
            this.closedOnStart = closedOnStart;
            return this;
        }

        public GuillotineAnimation build() {
            return new GuillotineAnimation(this);
        }
    }
}
