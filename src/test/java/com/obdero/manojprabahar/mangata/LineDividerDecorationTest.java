/*
 * Checks through real pixel drawing that LineDividerDecoration paints its line only below a note
 * row followed by another note row. A bare RecyclerView with a NotesAdapter of one header and two
 * notes is measured and laid out by hand, drawn into a bitmap, and the pixel at each row's bottom
 * edge is compared with the divider colour. Native graphics mode is needed so Canvas drawing
 * reaches the bitmap's pixels.
 */
package com.obdero.manojprabahar.mangata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The notes lists' divider: drawn only between two consecutive note rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineDividerDecorationTest {

    @Test
    public void dividerOnlyBetweenTwoNoteRows() {
        // The activity only supplies a themed context for the adapter and decoration; the list is
        // never attached to it.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new NotesAdapter(Arrays.asList(
                new NoteItem("", 0, "", "1 Today", "", ""),
                new NoteItem("10:00", 1, "first", "2", "", ""),
                new NoteItem("11:00", 2, "second", "2", "", "")), activity, 1, 1));
        list.addItemDecoration(new LineDividerDecoration(activity));
        // The list has no window, so measure and layout are called directly; 2000 pixels is tall
        // enough for every row to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 2000);
        Bitmap bitmap = Bitmap.createBitmap(360, 2000, Bitmap.Config.ARGB_8888);
        // A magenta background means an unpainted pixel can never equal the divider colour.
        bitmap.eraseColor(Color.MAGENTA);
        list.draw(new Canvas(bitmap));

        // Sampled at x = 180, the middle of the 360-pixel width.
        int divider = Color.parseColor("#D5D8DC");
        // header | note | note | add row: a line under the first note only
        assertNotEquals(divider, bitmap.getPixel(180, list.getChildAt(0).getBottom()));
        assertEquals(divider, bitmap.getPixel(180, list.getChildAt(1).getBottom()));
        assertNotEquals(divider, bitmap.getPixel(180, list.getChildAt(2).getBottom()));
    }
}
