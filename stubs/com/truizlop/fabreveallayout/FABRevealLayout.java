// Stand-in for FABRevealLayout (com.truizlop.fabreveallayout), which no registry serves here.
// A frame holding, from its XML children, a floating action button, a main view and a secondary
// view. A click on the button reveals the secondary view in a circle growing from the button;
// revealMainView() brings the main view and the button back.
package com.truizlop.fabreveallayout;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

public class FABRevealLayout extends FrameLayout {

    private static final long REVEAL_DURATION = 400;

    private FloatingActionButton fab;
    private View mainView;
    private View secondaryView;
    private OnRevealChangeListener onRevealChangeListener;

    public FABRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The button is found by type; the other two children are the main and the secondary
        // view, in that order.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton) {
                fab = (FloatingActionButton) child;
            } else if (mainView == null) {
                mainView = child;
            } else {
                secondaryView = child;
            }
        }
        secondaryView.setVisibility(GONE);
        fab.bringToFront();
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                revealSecondaryView();
            }
        });
    }

    public void setOnRevealChangeListener(OnRevealChangeListener listener) {
        onRevealChangeListener = listener;
    }

    private void revealSecondaryView() {
        fab.setVisibility(INVISIBLE);
        mainView.setVisibility(INVISIBLE);
        secondaryView.setVisibility(VISIBLE);
        if (secondaryView.isAttachedToWindow()) {
            int centerX = (fab.getLeft() + fab.getRight()) / 2 - secondaryView.getLeft();
            int centerY = (fab.getTop() + fab.getBottom()) / 2 - secondaryView.getTop();
            float endRadius = (float) Math.hypot(secondaryView.getWidth(), secondaryView.getHeight());
            Animator reveal = ViewAnimationUtils.createCircularReveal(secondaryView, centerX, centerY, fab.getWidth() / 2f, endRadius);
            reveal.setDuration(REVEAL_DURATION);
            reveal.start();
        }
        if (onRevealChangeListener != null) {
            onRevealChangeListener.onSecondaryViewAppeared(this, secondaryView);
        }
    }

    /**
     * Shows the main view and the button at once with no animation, unlike FABRevealLayout, which
     * animates them back.
     */
    public void revealMainView() {
        secondaryView.setVisibility(GONE);
        mainView.setVisibility(VISIBLE);
        fab.setVisibility(VISIBLE);
        if (onRevealChangeListener != null) {
            onRevealChangeListener.onMainViewAppeared(this, mainView);
        }
    }
}
