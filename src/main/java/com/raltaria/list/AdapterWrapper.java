/*
 * Forwards every adapter call to the wrapped BaseAdapter, so a subclass overrides only the calls
 * it changes. It also records the list it is shown in as an AnimationHost. setAbsListView turns a
 * list into a host, and setAnimationHost hands that one host down through any chain of nested
 * wrappers. Observers register on the innermost adapter reached by delegation, and notifications
 * go there too, so the whole chain shares one observer set.
 */
package com.raltaria.list;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.raltaria.util.AnimationHost;

/**
 * A BaseAdapter that hands every call on to the adapter it wraps, and knows the list it is shown
 * in.
 */
public abstract class AdapterWrapper extends BaseAdapter {

    /**
     * Set once in the constructor and never replaced; every data and view call is answered by it.
     */
    private final BaseAdapter wrappedAdapter;
    /**
     * Null until setAbsListView or setAnimationHost is called; getAnimationHost returns it as it
     * is.
     */
    private AnimationHost animationHost;

    protected AdapterWrapper(final BaseAdapter baseAdapter) {
        wrappedAdapter = baseAdapter;
    }

    /**
     * Sets the list this adapter is shown in; call before the list asks for views.
     */
    public void setAbsListView(final AbsListView absListView) {
        // The host reads the positions from the list on each call, so callers get the current
        // scroll state rather than a copy taken here.
        setAnimationHost(new AnimationHost() {
            @Override
            public int getFirstVisiblePosition() {
                return absListView.getFirstVisiblePosition();
            }

            @Override
            public int getLastVisiblePosition() {
                return absListView.getLastVisiblePosition();
            }

            @Override
            public AbsListView getAbsListView() {
                return absListView;
            }
        });
    }

    /**
     * The recursion stops at the first wrapped adapter that is not an AdapterWrapper.
     */
    public void setAnimationHost(final AnimationHost host) {
        animationHost = host;
        // A wrapped wrapper is shown in the same list.
        if (wrappedAdapter instanceof AdapterWrapper) {
            ((AdapterWrapper) wrappedAdapter).setAnimationHost(host);
        }
    }

    public AnimationHost getAnimationHost() {
        return animationHost;
    }

    public BaseAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public Object getItem(final int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(final int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return wrappedAdapter.getView(position, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType also comes from the wrapped adapter, so the count and the per-position
        // types agree unless a subclass overrides just one of them.
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(final int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(final int position) {
        return wrappedAdapter.isEnabled(position);
    }

    // The list observes the wrapped adapter, so a change announced on either one reaches it.
    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        wrappedAdapter.notifyDataSetInvalidated();
    }
}
