package com.obdero.manojprabahar.mangata;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on rows into tap and long-press callbacks without consuming them. The children
 * still get every event.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    // Interface responsible for notifying the container
    // of a RecyclerView about a new event occurred on an item.
    private OnItemClickListener listener;

    // GestureDetector to intercept touch events.
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            // Returning true makes the detector report the UP of a tap. onInterceptTouchEvent
            // treats that as a click.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override public void onLongPress(MotionEvent e) {
                // The row is found from where the press happened. The position may be
                // RecyclerView.NO_POSITION (-1) if the adapter changed before layout.
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    // We can catch the event in different ways: onInterceptTouchEvent,
    // onTouchEvent or dispatchTouchEvent. The first one is the best place.


    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        View childView = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Because of short-circuiting, the detector only sees events over a child while a listener
        // is set. Touches in gaps never start a gesture.
        if (childView != null               // item is found
                && this.listener != null
                && gestureDetector.onTouchEvent(motionEvent)) {

            // Notify the listener
            listener.onItemClick(childView,  view.getChildAdapterPosition(childView));
        }

        // We never "steal" the event from RecyclerView's children views
        return false;
    }

    /**
     * Nothing arrives here because interception always returns false.
     */
    @Override public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    // The container form RecyclerView will implement this interface
    // method and react to click events.
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
