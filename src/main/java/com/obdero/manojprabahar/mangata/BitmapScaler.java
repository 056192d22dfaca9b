package com.obdero.manojprabahar.mangata;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {

    // Decode a file downsampled for the desired width and height
    public static Bitmap decodeSampledFile(String filePath, int reqWidth,int reqHeight, ScaleType scaleType) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inJustDecodeBounds = false;
        // The decoder rounds inSampleSize down to a power of two and treats values below 1 as 1.
        // Example: 4000x3000 to 800x600 with FIT gives 5, decoded as 4, i.e. 1000x750.
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight, scaleType);
        // RGB_565 uses two bytes per pixel and has no alpha. inScaled false stops density scaling
        // from changing the decoded size.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inScaled = false;
        return BitmapFactory.decodeFile(filePath, options);
    }


    // Scale and maintain aspect ratio given a desired width and height
    // and keep aspect ratio.
    // Either CROP to fit width and height exactly (in center)
    // or FIT entire bitmap into width and height while preserving ratio
    public static Bitmap scaleBitmap(Bitmap srcBmp, int newWidth, int newHeight, ScaleType scaleType) {
        Rect srcRect = computeCropRect(srcBmp.getWidth(), srcBmp.getHeight(), newWidth, newHeight, scaleType);
        Rect dstRect = computeFitRect(srcBmp.getWidth(), srcBmp.getHeight(), newWidth, newHeight, scaleType);
        // For CROP the output is exactly newWidth x newHeight. For FIT one side can be smaller to
        // keep the aspect ratio.
        Bitmap dstBmp = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dstBmp);
        // FILTER_BITMAP_FLAG smooths the image while it is resized.
        canvas.drawBitmap(srcBmp, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return dstBmp;
    }


    // Which scaling to use
    public enum ScaleType { CROP, FIT }

    // Figure out what ratio we can load our image into memory at while still being bigger than
    // our desired width and height
    public static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight,ScaleType scaleType) {
        // FIT divides along the side that limits the fit. CROP divides along the side that stays
        // whole after cropping. Either way the decoded image still covers the target. Example:
        // 4000x3000 to 1000x1000 with CROP gives 3000/1000 = 3, decoded as 2, i.e. 2000x1500.
        if (scaleType == ScaleType.FIT) {
            final float srcAspect = (float)srcWidth / (float)srcHeight;
            final float dstAspect = (float)dstWidth / (float)dstHeight;

            if (srcAspect > dstAspect) {
                return srcWidth / dstWidth;
            } else {
                return srcHeight / dstHeight;
            }
        } else {
            final float srcAspect = (float)srcWidth / (float)srcHeight;
            final float dstAspect = (float)dstWidth / (float)dstHeight;

            if (srcAspect > dstAspect) {
                return srcHeight / dstHeight;
            } else {
                return srcWidth / dstWidth;
            }
        }
    }

    // Maintain aspect ratio and crop to fit desired width / height exactly
    public static Rect computeCropRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleType scaleType) {
        Rect srcRect;
        if (scaleType == ScaleType.CROP) {
            final float srcAspect = (float)srcWidth / (float)srcHeight;
            final float dstAspect = (float)dstWidth / (float)dstHeight;

            // Keeps the full height or width and centres a slice of the target aspect. Example:
            // 4000x3000 to 1000x1000 gives width 3000, left 500, so Rect(500, 0, 3500, 3000).
            if (srcAspect > dstAspect) {
                final int srcRectWidth = (int)(srcHeight * dstAspect);
                final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
                srcRect = new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
            } else {
                final int srcRectHeight = (int)(srcWidth / dstAspect);
                final int srcRectTop = (srcHeight - srcRectHeight) / 2;
                srcRect = new Rect(0, srcRectTop, srcWidth, srcRectTop + srcRectHeight);
            }
        } else {
            // With FIT the whole source is drawn.
            srcRect = new Rect(0, 0, srcWidth, srcHeight);
        }
        return srcRect;
    }

    // Maintain aspect ratio and resize to fit within desired width / height
    public static Rect computeFitRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleType scaleType) {
        Rect dstRect;
        if (scaleType == ScaleType.FIT) {
            final float srcAspect = (float)srcWidth / (float)srcHeight;
            final float dstAspect = (float)dstWidth / (float)dstHeight;

            // The wider ratio is bounded by width, otherwise by height. Example: 4000x3000 into
            // 1000x1000 gives Rect(0, 0, 1000, 750).
            if (srcAspect > dstAspect) {
                dstRect = new Rect(0, 0, dstWidth, (int)(dstWidth / srcAspect));
            } else {
                dstRect = new Rect(0, 0, (int)(dstHeight * srcAspect), dstHeight);
            }
        } else {
            // With CROP the destination fills the requested size exactly.
            dstRect = new Rect(0, 0, dstWidth, dstHeight);
        }
        return dstRect;
    }

}
