/*
 * Draws a horizontal divider drawable under a RecyclerView row only when that row and the next
 * laid-out child both hold NotesAdapter.NoteViewHolder, so header, footer and empty rows get no
 * line. Drawing happens in onDrawOver, after the children are drawn.
 */
package com.obdero.manojprabahar.mangata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdero.manojprabahar.mangata.free.R;

public class LineDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /**
     * Default divider will be used
     */
    public LineDividerDecoration(Context context) {
        divider = ContextCompat.getDrawable(context,R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts just past the child's bottom margin and is as tall as the drawable's
            // intrinsic height, spanning the parent's padded width.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);

            RecyclerView.ViewHolder holder1 = parent.getChildViewHolder(parent.getChildAt(i));

            // Only draw between two consecutive note rows
            if (holder1 instanceof NotesAdapter.NoteViewHolder && i<childCount-1) {
                RecyclerView.ViewHolder holder2 = parent.getChildViewHolder(parent.getChildAt(i+1));

                if(holder2 instanceof NotesAdapter.NoteViewHolder) {
                    divider.draw(c);
                }
            }


        }
    }

}
