/*
 * Draws strokes on the drawc view through synthetic touch events and reads pixels from its bitmap.
 * It then checks that BitmapScaler's FIT keeps the aspect ratio inside a bound.
 */
package com.obdero.manojprabahar.mangata;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The scribble note's canvas and the Drive upload's scaling. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    private static void touch(drawc view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Each event uses one timestamp for both its down time and event time; it is recycled once
        // the view has handled it.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void strokeBecomesPenColouredPixelsAndClearWipesThem() {
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        drawc view = new drawc(RuntimeEnvironment.getApplication(), attrs);
        // Gives the view its 200x200 size before any touch arrives.
        view.layout(0, 0, 200, 200);
        view.setpaint("#FF0000");
        view.setPenSize(12);

        touch(view, MotionEvent.ACTION_DOWN, 20, 100);
        touch(view, MotionEvent.ACTION_MOVE, 60, 110);
        touch(view, MotionEvent.ACTION_MOVE, 100, 120);
        touch(view, MotionEvent.ACTION_UP, 100, 120);

        // (40,103) lies inside the 12-pixel pen: the segment from (20,100) to (60,110) passes x=40
        // at y=105, 2 pixels away. (150,20) is far from the stroke and keeps the white background.
        assertEquals(Color.RED, view.bitmap.getPixel(40, 103));
        assertEquals(Color.WHITE, view.bitmap.getPixel(150, 20));

        view.clear();
        assertEquals(Color.WHITE, view.bitmap.getPixel(40, 103));

        // A stroke made after clear still draws, so clear leaves the view usable.
        touch(view, MotionEvent.ACTION_DOWN, 20, 50);
        touch(view, MotionEvent.ACTION_MOVE, 60, 50);
        touch(view, MotionEvent.ACTION_MOVE, 100, 50);
        touch(view, MotionEvent.ACTION_UP, 100, 50);
        assertEquals(Color.RED, view.bitmap.getPixel(50, 50));
    }

    @Test
    public void fitKeepsAspectRatioInsideTheBound() {
        Bitmap tall = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        // FIT scales by min(100/300, 100/400) = 0.25, turning 300x400 into 75x100.
        Bitmap fittedTall = BitmapScaler.scaleBitmap(tall, 100, 100, BitmapScaler.ScaleType.FIT);
        assertEquals(75, fittedTall.getWidth());
        assertEquals(100, fittedTall.getHeight());
    }
}
