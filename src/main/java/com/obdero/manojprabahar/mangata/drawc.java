/*
 * Finger-drawing view that builds each stroke as a smoothed Path and keeps an off-screen bitmap as
 * its background. While a finger is down, onTouchEvent extends currentPath; when the finger lifts,
 * the stroke is drawn into the bitmap and stored with its colour and width. onDraw paints the
 * bitmap, redraws each stored stroke with its own settings, then draws the in-progress stroke with
 * the current pen. setpaint, setPenSize and setbg change the pen and background, and getBitmap
 * copies the rendered view.
 */
package com.obdero.manojprabahar.mangata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class drawc extends View {

    public Path currentPath;
    private ArrayList<Path> paths = new ArrayList<Path>();
    /**
     * Each stroke's colour is stored as a hex string. A trailing "bg" marks a stroke drawn with a
     * translucent pen, which onDraw detects because the length is over 7.
     */
    private Map<Path, String> pathColors = new HashMap<Path, String>();
    /**
     * Stores the pen width each stroke had when it finished, which onDraw reads back.
     */
    private Map<Path, Integer> pathWidths = new HashMap<Path, Integer>();

    public Paint bitmapPaint;
    public Paint strokePaint;
    private float lastX;
    private float lastY;
    public Canvas canvas;
    public Bitmap bitmap;

    private ArrayList<Path> pendingPaths = new ArrayList<Path>();

    /**
     * Pen and background colours are #RRGGBB strings because every use passes them to
     * Color.parseColor.
     */
    String penColor = "#000000";

    String bgColor = "#ffffff";
    int penSize = 10;
    /**
     * Set to true when the last colour given to setpaint was longer than seven characters.
     */
    private boolean translucent = false;


    public drawc(Context context) {
        super(context);
    }

    /**
     * This constructor, used when the view is inflated from layout XML, creates currentPath and a
     * round-capped, anti-aliased black stroke paint 10 px wide.
     */
    public drawc(Context context, AttributeSet attrs) {
        super(context, attrs);

        currentPath = new Path();

        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(10);

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try
        {
            // Each size change replaces the bitmap with a new ARGB_8888 bitmap the size of the
            // view, so earlier bitmap content is not carried over.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch(OutOfMemoryError ex)
        {
            Toast.makeText(getContext(), "Something went wrong. Please try again!", Toast.LENGTH_SHORT).show();

        }

        canvas = new Canvas(bitmap);
        // The new bitmap starts white whatever bgColor holds.
        canvas.drawColor(Color.parseColor("#FFFFFF"));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pendingPaths.clear();

                currentPath.reset();
                // A touch-down starts a fresh path at the finger's position.
                currentPath.moveTo(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:

                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                // A segment is added once the finger moves at least 4 px on either axis.
                if (dx >= 4 || dy >= 4) {
                    // The curve uses the last point as its control and ends at the midpoint
                    // between the last and current points, which smooths corners. For example,
                    // moving from (0,0) to (10,0) ends the segment at (5,0).
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;

                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // On lift the path is finished at the last point, drawn into the bitmap with the
                // current paint, and then recorded so onDraw can redraw it.
                currentPath.lineTo(lastX, lastY);

                canvas.drawPath(currentPath, strokePaint);

                paths.add(currentPath);
                if(translucent == true) {
                    // Translucent strokes are tagged by appending "bg", so "#ff0000" becomes
                    // "#ff0000bg".
                    pathColors.put(currentPath, penColor + "bg");
                } else {
                    pathColors.put(currentPath, penColor);

                }
                pathWidths.put(currentPath, penSize);
                // A new Path object is needed because the finished path is now a key in both maps.
                currentPath = new Path();
                currentPath.reset();
                invalidate();

                break;
            default:
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    public Bitmap getBitmap()
    {
        Bitmap bitmap;
        // The drawing cache renders the whole view, including strokes drawn only in onDraw, and
        // createBitmap copies that cache.
        setDrawingCacheEnabled(true);
        buildDrawingCache();

        try
        {
            bitmap = Bitmap.createBitmap( getDrawingCache());
            setDrawingCacheEnabled(false);

        } catch(OutOfMemoryError ex)
        {
            // Returns null if the copy runs out of memory.
            bitmap = null;
        }


        return bitmap;
    }

    /**
     * Later strokes are drawn onto the supplied bitmap, which must be mutable for a Canvas to wrap
     * it.
     */
    public void setCanvasBitmap(Bitmap bm) {
        bitmap= bm;
        canvas = new Canvas(bitmap);
        invalidate();
    }

    public void clear(){
        // Wipes the bitmap to white and drops the stored strokes, whatever the current background
        // colour is.
        bitmap.eraseColor(Color.WHITE);

        paths.clear();
        invalidate();
        System.gc();
    }

    public void setpaint(String pcolor){
        translucent = false;
        // A seven-character colour such as "#00ff00" is treated as opaque. Anything longer is cut
        // to its first seven characters and marks the pen translucent, so "#00ff0080" sets the pen
        // to #00ff00.
        if(pcolor.length()==7) {
            strokePaint.setColor(Color.parseColor(pcolor));
            penColor = pcolor;
        } else {
            strokePaint.setColor(Color.parseColor(pcolor.substring(0,7)));
            penColor = pcolor.substring(0,7);
            translucent = true;

        }

        invalidate();
        System.gc();

    }

    public void setPenSize(int psize){

        strokePaint.setStrokeWidth(psize);
        penSize =psize;
        invalidate();
        System.gc();

    }

    public void setbg(String bgcolor){

        // Fills the whole bitmap, covering strokes already drawn into it, and records the colour
        // that onDraw uses for translucent strokes.
        canvas.drawColor(Color.parseColor(bgcolor));
        bgColor=bgcolor;
        invalidate();
        System.gc();

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        canvas.drawBitmap( bitmap, 0, 0, bitmapPaint);
            for (Path path : paths) {
               // paths drawn with a translucent pen are painted in the background colour
               if(pathColors.get(path).length() > 7) {
                    strokePaint.setColor(Color.parseColor(bgColor));
                } else {
                    strokePaint.setColor(Color.parseColor(pathColors.get(path)));
                }
                // Each stored stroke is redrawn at the width it had when it finished, not the
                // current pen size.
                strokePaint.setStrokeWidth(pathWidths.get(path));
                canvas.drawPath(path, strokePaint);

            }

        // The pen is reset after the loop because the loop leaves strokePaint set to the last
        // stroke's colour and width.
        strokePaint.setColor(Color.parseColor(penColor));
        strokePaint.setStrokeWidth(penSize);
            canvas.drawPath(currentPath, strokePaint);
        }
  }
