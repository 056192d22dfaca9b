/*
 * Gives animation code the list's range of visible positions and the list itself, without tying it
 * to an adapter.
 */
package com.raltaria.util;

import android.widget.AbsListView;

/**
 * The list an animation adapter animates rows in: which positions are on screen, and the list
 * itself.
 */
public interface AnimationHost {

    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    AbsListView getAbsListView();
}
